/*
 * Wraps a ModelData under modelData and exposes it through a getter only; there is no setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CollectStatusResponse extends AbstractResponse{
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }
}
