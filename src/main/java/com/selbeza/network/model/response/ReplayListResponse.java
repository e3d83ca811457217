/*
 * Extends AbstractResponse with one ReplayList payload held under the modelData key.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 评论数据列表实体类
 */
public class ReplayListResponse extends AbstractResponse {
    /**
     * 回复单多个实体
     */
    @ParamName("modelData")
    ReplayList replayList;

    public ReplayList getReplayList() {
        return replayList;
    }

    public void setReplayList(ReplayList replayList) {
        this.replayList = replayList;
    }

    @Override
    public String toString() {
        // Prints only replayList; fields inherited from AbstractResponse are left out of the
        // string.
        return "ReplayListResponse{" +
                "replayList=" + replayList +
                '}';
    }
}
