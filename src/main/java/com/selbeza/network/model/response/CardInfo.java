/*
 * Read-only profile card data. tags arrives as one comma-joined string, so it must be split on
 * commas to show the tags separately.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The user's own card: avatar, nickname and comma-joined tags.
 */
public class CardInfo {
    @ParamName("headPic")
    private String headPic;
    @ParamName("nickName")
    private String nickName;
    @ParamName("tags")
    private String tags;

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTags() {
        return tags;
    }
}
