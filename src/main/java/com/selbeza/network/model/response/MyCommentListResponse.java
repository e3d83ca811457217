/*
 * Binds the "modelData" key to a CommentContext and exposes it only through a getter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class MyCommentListResponse extends AbstractResponse{

    @ParamName("modelData")
    CommentContext modelData;
    public CommentContext getModelData() {
        return modelData;
    }
}
