/*
 * Wraps a CommentContext page under modelData, readable through a getter with no setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CommentListResponse extends AbstractResponse {
    @ParamName("modelData")
    CommentContext modelData;

    public CommentContext getModelData() {
        return modelData;
    }
}
