/*
 * Holds one user's display data: mostly strings such as names, pictures, a tag and a like count,
 * plus a boolean follow flag. It extends nothing, and each field is package-private with a plain
 * getter and setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class TopData {
    /**
     * ID
     */
    @ParamName("id")
    String id;
    /**
     * 昵称
     */
    @ParamName("nickName")
    String nickName;
    /**
     * 标签
     */
    @ParamName("tag")
    String tag;
    /**
     * 点赞数
     */
    @ParamName("likeNum")
    String likeNum;
    /**
     * 个人宣言
     */
    @ParamName("manifesto")
    String manifesto;
    /**
     * 头像
     */
    @ParamName("headPic")
    String headPic;
    /**
     * 背景图
     */
    @ParamName("coverPic")
    String coverPic;
    /**
     * 背景外链
     */
    @ParamName("coverPicLink")
    String coverPicLink;
    /**
     * 是否关注
     */
    @ParamName("isFollow")
    boolean isFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * likeNum is a string, so parse it before doing arithmetic; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * coverPicLink is stored as a separate string next to coverPic; nothing here checks it or
     * builds it from coverPic.
     */
    public String getCoverPicLink() {
        return coverPicLink;
    }

    public void setCoverPicLink(String coverPicLink) {
        this.coverPicLink = coverPicLink;
    }

    /**
     * Here isFollow is a boolean, while SearchAgstarResult and SearchDynamicResult keep the same
     * key as an int, so convert it when moving data between them.
     */
    public boolean isFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
