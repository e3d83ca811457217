/*
 * Plain model of one comment entry with content, nickName, replyTime, userId, headPic and id. It
 * does not extend AbstractResponse, so it carries no status fields. AgStarImageAndVideInfos uses
 * it as the element type of commentList, and its constructors and setters let code build or edit
 * entries locally.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AgStarCommentInfo {
    @ParamName("content")
    private String content;

    @ParamName("nickName")
    private String nickName;

    @ParamName("replyTime")
    private String replyTime;

    @ParamName("userId")
    private String userId;

    @ParamName("headPic")
    private String headPic;

    @ParamName("id")
    private String id;

    /**
     * Leaves every field null.
     */
    public AgStarCommentInfo() {
    }

    /**
     * id comes fifth and headPic sixth in the parameter list; each value is stored in the field of
     * the same name.
     */
    public AgStarCommentInfo(String content, String nickName, String replyTime, String userId, String id,String headPic) {
        this.content = content;
        this.nickName = nickName;
        this.replyTime = replyTime;
        this.userId = userId;
        this.headPic = headPic;
        this.id = id;
    }

    /**
     * Prints content, nickName, replyTime and userId only; headPic and id are not included.
     */
    @Override
    public String toString() {
        return "AgStarCommentInfo{" +
                "content='" + content + '\'' +
                ", nickName='" + nickName + '\'' +
                ", replyTime='" + replyTime + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
