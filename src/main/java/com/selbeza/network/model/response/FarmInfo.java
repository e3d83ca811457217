/*
 * Holds one farm's details as plain mutable fields, each tagged with a @ParamName key whose text
 * matches the field name. Every field has a public getter and setter, and nothing is derived or
 * checked, so a value read back is the one last set or filled in. Unset strings stay null, follow
 * stays false and recStatus stays 0.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class FarmInfo {
    @ParamName("area")
    private String area;
    @ParamName("coverPic")
    private String coverPic;
    @ParamName("follow")
    private boolean follow;
    @ParamName("introduction")
    private String introduction;
    @ParamName("name")
    private String name;
    @ParamName("photos")
    private String photos;
    @ParamName("proxyIntroduction")
    private String proxyIntroduction;
    @ParamName("recReason")
    private String recReason;
    @ParamName("recStatus")
    private int recStatus;
    @ParamName("telephone")
    private String telephone;

    public String getProxyIntroduction() {
        return proxyIntroduction;
    }

    public void setProxyIntroduction(String proxyIntroduction) {
        this.proxyIntroduction = proxyIntroduction;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(int recStatus) {
        this.recStatus = recStatus;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
