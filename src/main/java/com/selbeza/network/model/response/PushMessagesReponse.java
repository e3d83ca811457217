/*
 * Models "modelData" → "result" as a list of IMessage in messageList. The getter returns that list
 * itself, so setIsRead calls on its elements are visible through it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class PushMessagesReponse extends AbstractResponse {

    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    ModelData modelData;
    public class ModelData{
        @ParamName("result")
        List<IMessage> messageList;

        public List<IMessage> getMessageList() {
            return messageList;
        }
    }
}
