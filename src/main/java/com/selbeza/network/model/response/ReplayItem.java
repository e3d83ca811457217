/*
 * Pairs one comment with its reply: commentInfo and replyInfo carry the @ParamName keys of the
 * same names and are read and replaced only through plain getters and setters.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 回复数据结合
 */
public class ReplayItem {
    /**
     * 评论信息
     */
    @ParamName("commentInfo")
    CommentInfo commentInfo;
    /**
     * 回复评论
     */
    @ParamName("replyInfo")
    ReplyInfo replyInfo;

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public ReplyInfo getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(ReplyInfo replyInfo) {
        this.replyInfo = replyInfo;
    }

    @Override
    public String toString() {
        // Builds the text from each field's own toString, so a field that was never set prints as
        // null.
        return "ReplayItem{" +
                "commentInfo=" + commentInfo +
                ", replyInfo=" + replyInfo +
                '}';
    }
}
