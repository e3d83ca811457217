/*
 * Holds one message read from the keys named in @ParamName, with read-only getters for everything
 * except likeNum and isLike. Those two have setters so a row can show a new like state and count
 * once a like request is answered, without reloading the page.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One celebrity message on the picture wall. The big image size sets the row height; like state
 * and count change locally after a like request.
 */
public class MessageShowDetail {
    @ParamName("messageId")
    private String messageId;
    /**
     * celebrityId is a long while messageId is text, so the two ids are not interchangeable.
     */
    @ParamName("celebrityId")
    private long celebrityId;
    @ParamName("nickName")
    private String nickName;
    @ParamName("headPic")
    private String headPic;
    @ParamName("content")
    private String content;
    @ParamName("imgPath")
    private String imgPath;
    @ParamName("bigImgWidth")
    private int bigImgWidth;
    @ParamName("bigImgHeight")
    private int bigImgHeight;
    @ParamName("likeNum")
    private int likeNum;
    @ParamName("isLike")
    private boolean isLike;

    public String getMessageId() {
        return messageId;
    }

    public long getCelebrityId() {
        return celebrityId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getContent() {
        return content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getBigImgWidth() {
        return bigImgWidth;
    }

    public int getBigImgHeight() {
        return bigImgHeight;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Only the caller keeps likeNum and isLike in step; setting one never touches the other.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
