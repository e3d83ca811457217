/*
 * Wraps one Comment under modelData, read through a getter only.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CommentResponse extends AbstractResponse {
    @ParamName("modelData")
    Comment comment;

    public Comment getComment() {
        return comment;
    }
}
