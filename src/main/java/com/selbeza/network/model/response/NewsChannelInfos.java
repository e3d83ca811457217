/*
 * Models a channel list nested as "modelData" → "result", where each entry is a ChannelInfo made
 * of string fields. Inside this class the name ModelData means the nested class, not the
 * package-level ModelData. Code here cannot reach the package-level class by its simple name.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class NewsChannelInfos extends AbstractResponse {
    @ParamName("modelData")
    private ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    /**
     * Keeps every value, including id and templateId, as a String, and exposes them only through
     * getters.
     */
    public class ChannelInfo{
        @ParamName("id")
        private String id;

        @ParamName("type")
        private String type;

        @ParamName("name")
        private String name;

        @ParamName("extraData")
        private String extraData;

        @ParamName("templateId")
        private String templateId;

        @ParamName("imgPath")
        private String imgPath;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExtraData() {
            return extraData;
        }

        public String getTemplateId() {
            return templateId;
        }


        public String getType() {
            return type;
        }
    }

    public class ModelData{
        @ParamName("result")
        private List<ChannelInfo> result;

        public List<ChannelInfo> getResult() {
            return result;
        }
    }
}
