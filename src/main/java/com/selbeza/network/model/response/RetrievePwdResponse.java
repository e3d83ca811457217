/*
 * Response for password retrieval: AbstractResponse plus one RetrievePwd payload held under the
 * modelData key.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 找回密码响应
 */
public class RetrievePwdResponse extends AbstractResponse {
    /**
     * 密码返回实体类
     */
    @ParamName("modelData")
    RetrievePwd retrievePwd;

    public RetrievePwd getRetrievePwd() {
        return retrievePwd;
    }

    public void setRetrievePwd(RetrievePwd retrievePwd) {
        this.retrievePwd = retrievePwd;
    }

    @Override
    public String toString() {
        // Prints only the payload; inherited AbstractResponse state is not included.
        return "RetrievePwdResponse{" +
                "retrievePwd=" + retrievePwd +
                '}';
    }
}
