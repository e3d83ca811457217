/*
 * Response whose modelData carries a single id string, read through getModelData().getId();
 * success and message come from AbstractResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AddAddressReponse extends AbstractResponse {

    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        @ParamName("id")
        String id;

        public String getId() {
            return id;
        }
    }
}
