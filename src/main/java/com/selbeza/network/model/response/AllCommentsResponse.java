/*
 * Response wrapping one AllComments object under the "modelData" key, with a getter and a setter
 * for it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AllCommentsResponse extends AbstractResponse {

    @ParamName("modelData")
    AllComments allComments;

    public AllComments getAllComments() {
        return allComments;
    }

    public void setAllComments(AllComments allComments) {
        this.allComments = allComments;
    }

    /**
     * String concatenation calls AllComments.toString(), or prints "null" when the field is empty.
     */
    @Override
    public String toString() {
        return "AllCommentsResponse{" +
                "allComments=" + allComments +
                '}';
    }
}
