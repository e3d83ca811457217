/*
 * Banner data, read-only after parsing. type is an int, so a missing value reads as 0, and the
 * picture getter keeps the imgPth spelling of its key.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Goods home banner picture, keyed imgPth like HomeBanner's. type picks the screen relation opens.
 */
public class HotBannerBean {
    @ParamName("imgPth")
    private String imgPth;
    @ParamName("type")
    private int type;
    @ParamName("relation")
    private String relation;

    public String getImgPth() {
        return imgPth;
    }

    public int getType() {
        return type;
    }

    public String getRelation() {
        return relation;
    }
}
