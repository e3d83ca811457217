/*
 * Holds a success flag, a comment count and a collect status as boxed Boolean and Integer. Each
 * reads null when unset, and unboxing it, as in if (getSuccess()), then throws
 * NullPointerException.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class ModelData {
    @ParamName("success")
    Boolean success;
    @ParamName("commentNum")
    Integer commentNum;
    @ParamName("collectStatus")
    Boolean collectStatus;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public Boolean getCollectStatus() {
        return collectStatus;
    }
}
