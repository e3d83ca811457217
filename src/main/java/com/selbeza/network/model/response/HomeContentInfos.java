/*
 * Wraps a list of ContentInfos found under "modelData" and then "result", readable through two
 * getters and not settable here.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class HomeContentInfos extends AbstractResponse {
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        @ParamName("result")
        List<ContentInfos> result;

        public List<ContentInfos> getResult() {
            return result;
        }
    }
}
