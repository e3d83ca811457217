/*
 * Models "modelData" → "result" as a list of RecommendGood, each holding id, name and mobileIcon
 * strings. RecommendGood is a static nested class, so it can be created without a response
 * instance. ModelData is non-static and needs one.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class RecommendGoodResponse extends AbstractResponse{
    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    ModelData modelData;
    public class ModelData{
        public List<RecommendGood> getRecommendGoodsList() {
            return RecommendGoodsList;
        }

        @ParamName("result")
        List<RecommendGood> RecommendGoodsList;
    }
    public static class RecommendGood{
        @ParamName("id")
        private String id;

        @ParamName("name")
        private String name;

        @ParamName("mobileIcon")
        private String mobileIcon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobileIcon() {
            return mobileIcon;
        }
    }
}
