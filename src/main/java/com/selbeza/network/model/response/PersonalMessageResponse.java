/*
 * Holds coverPic and headPic strings under "modelData" → ModelData, with getters only. ModelData
 * is a non-static inner class that shadows the package-level ModelData here.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class PersonalMessageResponse extends AbstractResponse {

    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    ModelData modelData;
    public class ModelData{
        public String getCoverPic() {
            return coverPic;
        }

        public String getHeadPic() {
            return headPic;
        }

        @ParamName("coverPic")
        String coverPic;
        @ParamName("headPic")
        String headPic;
    }
}
