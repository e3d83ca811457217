/*
 * Only the list of collected goods under the goods key, null until filled.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * The user's collected goods.
 */
public class GoodsCollection {
    @ParamName("goods")
    private List<CollectionGood> goods;

    public List<CollectionGood> getGoods() {
        return goods;
    }
}
