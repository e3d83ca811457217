/*
 * One goods item of a farm. Unlike most models here the id is an int, 0 when unset, while the
 * price stays text so it is shown as sent.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One goods item of a farm.
 */
public class FarmSpecialty {
    @ParamName("id")
    private int id;
    @ParamName("goodsName")
    private String goodsName;
    @ParamName("goodsPrice")
    private String goodsPrice;
    @ParamName("mainImage")
    private String mainImage;

    public int getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getMainImage() {
        return mainImage;
    }
}
