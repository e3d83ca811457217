/*
 * Reports how many goods are in the shopping cart: AbstractResponse plus a ModelData under
 * modelData that holds one int count.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 购物车数量
 */
public class ShopCartNumResponse extends AbstractResponse{
    /**
     * 购物车数量返回modelData
     */
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public void setModelData(ModelData modelData) {
        this.modelData = modelData;

    }


    public class ModelData{
        /**
         * 商品数
         */
        private int cartGoodsCount;

        public int getCartGoodsCount() {
            return cartGoodsCount;
        }

        public void setCartGoodsCount(int cartGoodsCount) {
            this.cartGoodsCount = cartGoodsCount;
        }
    }
}
