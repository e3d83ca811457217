/*
 * Response whose modelData holds cartGoodsCount; being an int, it reads 0 when nothing was
 * assigned.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AddGoodsResponse extends AbstractResponse{
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData{
        @ParamName("cartGoodsCount")
        int cartGoodsCount;

        public int getCartGoodsCount() {
            return cartGoodsCount;
        }
    }

}
