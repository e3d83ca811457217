/*
 * Wraps a GoodsCollection under the "modelData" key, readable and replaceable through a getter and
 * setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class GooldsCollectionResponse extends AbstractResponse {
    @ParamName("modelData")
    GoodsCollection goodsCollection;

    public GoodsCollection getGoodsCollection() {
        return goodsCollection;
    }

    public void setGoodsCollection(GoodsCollection goodsCollection) {
        this.goodsCollection = goodsCollection;
    }
}
