/*
 * Carries a list of Channel entries: modelData holds a ModelData whose result key holds the list,
 * and each Channel exposes five String fields through getters only.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class ChannelResponse extends AbstractResponse {
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }


    public class Channel {
        String id;
        String name;
        String templateId;
        String type;
        String extraData;

        public String getExtraData() {
            return extraData;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTemplateId() {
            return templateId;
        }
    }

    /**
     * Both inner classes here are non-static, so each instance belongs to an enclosing
     * ChannelResponse.
     */
    public class ModelData {
        @ParamName("result")
        List<Channel> list;

        public List<Channel> getList() {
            return list;
        }

    }
}
