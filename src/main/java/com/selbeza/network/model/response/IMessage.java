/*
 * Holds one pushed message as plain strings, each tagged with its @ParamName key. isRead is the
 * only field with a setter, so it is the only value callers can change after the object is built.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class IMessage {
    @ParamName("detailPageUrl")
    String detailPageUrl;
    @ParamName("objId")
    String objId;
    @ParamName("messageId")
    String messageId;
    @ParamName("isRead")
    String isRead;
    @ParamName("type")
    String type;

    /**
     * pushTime stays a raw String, and nothing here parses it.
     */
    @ParamName("pushTime")
    String pushTime;
    @ParamName("content")
    String content;

    public String getMessageId() {
        return messageId;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public String getObjId() {
        return objId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getType() {
        return type;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getContent() {
        return content;
    }
}
