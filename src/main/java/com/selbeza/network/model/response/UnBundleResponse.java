/*
 * Response for unbinding an account: AbstractResponse plus one UnBundle payload under modelData.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 用户解绑响应类
 */
public class UnBundleResponse extends AbstractResponse {
    /**
     * 用户解绑
     */
    @ParamName("modelData")
    UnBundle unBundle;

    public UnBundle getUnBundle() {
        return unBundle;
    }

    public void setUnBundle(UnBundle unBundle) {
        this.unBundle = unBundle;
    }

    @Override
    public String toString() {
        // Prints only unBundle, not the inherited AbstractResponse state.
        return "UnBundleResponse{" +
                "unBundle=" + unBundle +
                '}';
    }
}
