/*
 * Only the name and avatar URL of one liker, enough to draw a row of head pictures.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A user who liked a comment.
 */
public class CommentUserHeadPic {
    @ParamName("userName")
    private String userName;
    @ParamName("headPic")
    private String headPic;

    public String getUserName() {
        return userName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
