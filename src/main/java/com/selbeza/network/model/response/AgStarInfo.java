/*
 * Response with one profile in modelData: pictures, counts, text fields, a follow flag and an isMy
 * flag. Counts such as fansNum and likeNum are Strings, so arithmetic needs parsing. Setters exist
 * for most fields so a profile can be edited locally after it is read. area, however, has only a
 * getter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AgStarInfo extends AbstractResponse {

    @ParamName("modelData")
    private modelData modelData;

    /**
     * The outer class prefix picks out the nested type modelData instead of the field of the same
     * name.
     */
    public AgStarInfo.modelData getModelData() {
        return modelData;
    }

    public class modelData {

        @ParamName("coverPic")
        private String coverPic;

        @ParamName("coverPicLink")
        private String coverPicLink;

        @ParamName("fansNum")
        private String fansNum;

        @ParamName("headPic")
        private String headPic;

        @ParamName("id")
        private String id;

        @ParamName("intro")
        private String intro;

        /**
         * isFollow is a Boolean wrapper, so getIsFollow can return null when no value was
         * assigned; unboxing that null into a boolean throws.
         */
        @ParamName("isFollow")
        private Boolean isFollow;

        @ParamName("likeNum")
        private String likeNum;

        @ParamName("manifesto")
        private String manifesto;

        @ParamName("nickName")
        private String nickName;

        @ParamName("tag")
        private String tag;

        @ParamName("area")
        private String area;

        /**
         * Bound to the key "isMy"; as a primitive it reads false when nothing was assigned.
         */
        @ParamName("isMy")
        boolean isMy;

        /**
         * Leaves out area and isMy. isFollow is printed in quotes, so a missing value shows as
         * 'null'.
         */
        @Override
        public String toString() {
            return "AgStarInfo{" +
                    "coverPic='" + coverPic + '\'' +
                    ", coverPicLink='" + coverPicLink + '\'' +
                    ", fansNum='" + fansNum + '\'' +
                    ", headPic='" + headPic + '\'' +
                    ", id='" + id + '\'' +
                    ", intro='" + intro + '\'' +
                    ", isFollow='" + isFollow + '\'' +
                    ", likeNum='" + likeNum + '\'' +
                    ", manifesto='" + manifesto + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public String getCoverPicLink() {
            return coverPicLink;
        }

        public void setCoverPicLink(String coverPicLink) {
            this.coverPicLink = coverPicLink;
        }

        public String getFansNum() {
            return fansNum;
        }

        public void setFansNum(String fansNum) {
            this.fansNum = fansNum;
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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public Boolean getIsFollow() {
            return isFollow;
        }

        /**
         * Takes a primitive and autoboxes it, so after this call getIsFollow never returns null.
         */
        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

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

        public boolean isMy() {
            return isMy;
        }

        public void setMy(boolean isMy) {
            this.isMy = isMy;
        }

        public String getArea() {
            return area;
        }
    }

}
