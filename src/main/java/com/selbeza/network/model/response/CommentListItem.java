/*
 * Holds one comment row: like flag, nickname, reply and like counts as text, id, time, head
 * picture, content and an attached CommentArticle. It can be built in one step through its
 * nine-argument constructor, and each field can then be read or changed through its accessors.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CommentListItem {
    /**
     * Declaring this constructor means the class has no no-argument constructor. Arguments run
     * isLike, nickName, totalReplied, id, commentTime, headPic, content, likeNum, article, an
     * order that differs from the field declarations below, so callers must match it by position;
     * passing likeNum in the totalReplied slot still compiles because both are Strings.
     */
    public CommentListItem(boolean isLike, String nickName, String totalReplied, String id, String commentTime, String headPic, String content, String likeNum, CommentArticle article) {
        this.isLike = isLike;

        this.nickName = nickName;
        this.totalReplied = totalReplied;
        this.id = id;
        this.commentTime = commentTime;
        this.headPic = headPic;
        this.content = content;
        this.likeNum = likeNum;
        this.article = article;
    }

    @ParamName("isLike")
    boolean isLike;
    @ParamName("nickName")
    String nickName;
    @ParamName("totalReplied")
    String totalReplied;
    @ParamName("id")
    String id;
    @ParamName("commentTime")
    String commentTime;
    @ParamName("headPic")
    String headPic;
    @ParamName("content")
    String content;
    @ParamName("likeNum")
    String likeNum;
    /**
     * The constructor stores whatever article is passed, including null.
     */
    @ParamName("article")
    CommentArticle article;

    public String getTotalReplied() {
        return totalReplied;
    }

    public void setTotalReplied(String totalReplied) {
        this.totalReplied = totalReplied;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }


    public CommentArticle getArticle() {
        return article;
    }

    public void setArticle(CommentArticle article) {
        this.article = article;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getId() {
        return id;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }
}
