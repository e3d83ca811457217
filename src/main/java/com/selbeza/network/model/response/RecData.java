/*
 * Holds one recommended celebrity read from keys of the same names. Every field is read-only
 * except isFollow, whose setter lets the cover flow show a new follow state without fetching the
 * list again.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A recommended celebrity of the cover flow. isFollow is set again after a follow request.
 */
public class RecData {
    @ParamName("id")
    private String id;
    @ParamName("nickName")
    private String nickName;
    @ParamName("tag")
    private String tag;
    @ParamName("recReason")
    private String recReason;
    @ParamName("coverPic")
    private String coverPic;
    @ParamName("isFollow")
    private boolean isFollow;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTag() {
        return tag;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * The boolean getter is isFollow() while the setter is setIsFollow, following the field name.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
