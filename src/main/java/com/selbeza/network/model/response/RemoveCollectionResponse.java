/*
 * Models "modelData" → ModelData holding one primitive success flag. The flag reads false when
 * unset, so a missing value looks the same as a failure.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class RemoveCollectionResponse extends AbstractResponse {

    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    ModelData modelData;
    public class ModelData{

        public boolean getSuccess() {
            return success;
        }

        @ParamName("success")
        boolean success;
    }
}
