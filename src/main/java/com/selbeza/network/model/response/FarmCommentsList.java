/*
 * One farm comment with the author's avatar and nickname, the time as text, and the body. photos
 * arrives as a single comma-separated string, so a caller splits it to get the picture URLs. It
 * starts null, so check it first.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One comment on a farm. photos is a comma-separated list of picture URLs.
 */
public class FarmCommentsList {
    @ParamName("headPic")
    private String headPic;
    @ParamName("userNickname")
    private String userNickname;
    @ParamName("createTime")
    private String createTime;
    @ParamName("content")
    private String content;
    @ParamName("photos")
    private String photos;

    public String getHeadPic() {
        return headPic;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getPhotos() {
        return photos;
    }
}
