/*
 * Holds the profile read from the keys named in @ParamName. Every field except userToken has a
 * setter, so the object can be changed in place after it is parsed, while userToken can only come
 * from the parsed response. Most values are text, and celebrityId is the only number.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The logged-in user's profile. isCelebrity is the text "true" for a celebrity; tags is a comma
 * list; coverPath names the uploaded cover picture.
 */
public class UserInfo {
    @ParamName("userToken")
    private String userToken;
    @ParamName("nickName")
    private String nickName;
    @ParamName("headPic")
    private String headPic;
    /**
     * coverPic and coverPath are separate fields with separate setters; changing one leaves the
     * other as it was.
     */
    @ParamName("coverPic")
    private String coverPic;
    @ParamName("coverPath")
    private String coverPath;
    @ParamName("phoneNumber")
    private String phoneNumber;
    @ParamName("realName")
    private String realName;
    @ParamName("idCard")
    private String idCard;
    /**
     * area, areaId and areaInfo are three independent strings. Nothing here keeps them in step, so
     * a caller changing the area must set each one.
     */
    @ParamName("area")
    private String area;
    @ParamName("areaId")
    private String areaId;
    @ParamName("areaInfo")
    private String areaInfo;
    /**
     * celebrityId is a long and is 0 in a new object, while isCelebrity is text, so the two are
     * stored and set independently.
     */
    @ParamName("celebrityId")
    private long celebrityId;
    /**
     * isCelebrity must be compared with the text "true"; by that test, a null or any other value
     * means the user is not a celebrity.
     */
    @ParamName("isCelebrity")
    private String isCelebrity;
    @ParamName("intro")
    private String intro;
    @ParamName("manifesto")
    private String manifesto;
    /**
     * tags is one comma-separated string, and setTags replaces the whole list at once.
     */
    @ParamName("tags")
    private String tags;

    public String getUserToken() {
        return userToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public long getCelebrityId() {
        return celebrityId;
    }

    /**
     * Setting celebrityId does not touch isCelebrity.
     */
    public void setCelebrityId(long celebrityId) {
        this.celebrityId = celebrityId;
    }

    public String getIsCelebrity() {
        return isCelebrity;
    }

    public void setIsCelebrity(String isCelebrity) {
        this.isCelebrity = isCelebrity;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getManifesto() {
        return manifesto;
    }

    public void setManifesto(String manifesto) {
        this.manifesto = manifesto;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
