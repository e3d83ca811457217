/*
 * Holds one comment: nickname and head picture, text, time, a like flag and like count, a reply
 * count, a CommentArticle, a list of CommentUserHeadPic under likeUsers and a nested
 * SubCommentAll. Each field is tagged with its key name and read and written through plain
 * accessors.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class Comment {
    /**
     * isLike is a boolean with accessor isLike() and setter setIsLike, so it reads false until
     * set.
     */
    @ParamName("isLike")
    boolean isLike;
    @ParamName("nickName")
    String nickName;
    /**
     * totalReplied and likeNum are Strings, so counts must be parsed before arithmetic, and a
     * changed count is written back as new text through its setter.
     */
    @ParamName("totalReplied")
    String totalReplied;
    @ParamName("commentTime")
    String commentTime;
    @ParamName("likeNum")
    String likeNum;
    @ParamName("headPic")
    String headPic;
    @ParamName("content")
    String content;
    @ParamName("article")
    CommentArticle article;
    /**
     * The field name headPics differs from its key likeUsers; the getter and setter follow the
     * field name.
     */
    @ParamName("likeUsers")
    List<CommentUserHeadPic> headPics;
    @ParamName("id")
    String id;
    @ParamName("subCommnets")
    SubCommentAll subCommnets;

    public SubCommentAll getSubCommnets() {
        return subCommnets;
    }

    public void setSubCommnets(SubCommentAll subCommnets) {
        this.subCommnets = subCommnets;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setTotalReplied(String totalReplied) {
        this.totalReplied = totalReplied;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getTotalReplied() {
        return totalReplied;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public CommentArticle getArticle() {
        return article;
    }

    public void setArticle(CommentArticle article) {
        this.article = article;
    }

    public List<CommentUserHeadPic> getHeadPics() {
        return headPics;
    }

    public void setHeadPics(List<CommentUserHeadPic> headPics) {
        this.headPics = headPics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
