/*
 * Holds one reply read from keys of the same names, with all fields read-only.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A reply to the user's comment. commentTime is milliseconds as text; type 0 is a comment, any
 * other type a like.
 */
public class ReplyInfo {
    @ParamName("id")
    private String id;
    @ParamName("content")
    private String content;
    @ParamName("headPic")
    private String headPic;
    @ParamName("nickName")
    private String nickName;
    /**
     * commentTime stays text. Turning it into a time needs Long.parseLong first, which throws on
     * an empty or non-numeric value.
     */
    @ParamName("commentTime")
    private String commentTime;
    /**
     * type is an int, so a single check against 0 separates comments from likes.
     */
    @ParamName("type")
    private int type;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getType() {
        return type;
    }
}
