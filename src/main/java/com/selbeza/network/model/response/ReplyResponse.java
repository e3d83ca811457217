/*
 * Extends AbstractResponse with one ReplyData payload held under the modelData key, read and
 * replaced through a getter and setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 评论保存及更新
 */
public class ReplyResponse extends AbstractResponse {
    @ParamName("modelData")
    ReplyData modelData;

    public ReplyData getModelData() {
        return modelData;
    }

    public void setModelData(ReplyData modelData) {
        this.modelData = modelData;
    }
}
