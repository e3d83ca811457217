/*
 * Read-only collected item: id keys it, picUrl and desc are shown, and price stays text so it is
 * displayed as sent, without number formatting.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One collected goods item.
 */
public class CollectionGood {
    @ParamName("id")
    private String id;
    @ParamName("picUrl")
    private String picUrl;
    @ParamName("desc")
    private String desc;
    @ParamName("price")
    private String price;

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
