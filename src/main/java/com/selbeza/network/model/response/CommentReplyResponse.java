/*
 * Uses the same CommentContext page shape as the comment list response, but adds a setter so the
 * page can be replaced.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CommentReplyResponse extends AbstractResponse {
    @ParamName("modelData")
    CommentContext modelData;

    public CommentContext getModelData() {
        return modelData;
    }

    public void setModelData(CommentContext modelData) {
        this.modelData = modelData;
    }

}
