/*
 * Wraps a response whose modelData payload is a CelebrityModelData, reaching its three lists
 * through that object.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CelebrityResponse extends AbstractResponse {
    @ParamName("modelData")
    CelebrityModelData celebrityModelData;

    public CelebrityModelData getCelebrityModelData() {
        return celebrityModelData;
    }

    public void setCelebrityModelData(CelebrityModelData celebrityModelData) {
        this.celebrityModelData = celebrityModelData;
    }
}
