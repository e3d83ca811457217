/*
 * Top of the CDN token chain: AbstractResponse plus a WcdData under modelData, which in turn holds
 * the WcdTokens.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * wcd CDN Token
 */
public class WcdResponese extends AbstractResponse {
    /**
     * wcd响应
     */
    @ParamName("modelData")
    WcdData modelData;

    public WcdData getModelData() {
        return modelData;
    }

    public void setModelData(WcdData modelData) {
        this.modelData = modelData;
    }

    @Override
    public String toString() {
        // Prints only modelData; inherited state is left out.
        return "wcdResponese{" +
                "modelData=" + modelData +
                '}';
    }
}
