/*
 * Response carrying the data of an application form: headPic, nickName, mobile, manifesto, intro,
 * remark, tags, area, status, cover picture fields and areaId, all held as Strings. Every field of
 * the inner model has both a getter and a setter, so a screen can load the returned values, let
 * the user change them and read them back. Status is also a String, so comparing it means
 * comparing text, not numbers.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AgStarApplyInfoResponse extends AbstractResponse{

    @ParamName("modelData")
    AgStarApplyInfoModelData agStarApplyInfoModelData;

    public AgStarApplyInfoModelData getAgStarApplyInfoModelData() {
        return agStarApplyInfoModelData;
    }

    public void setAgStarApplyInfoModelData(AgStarApplyInfoModelData agStarApplyInfoModelData) {
        this.agStarApplyInfoModelData = agStarApplyInfoModelData;
    }

    /**
     * Non-static inner class; every instance belongs to an enclosing AgStarApplyInfoResponse.
     */
    public class AgStarApplyInfoModelData{
        @ParamName("headPic")
        private String headPic;

        @ParamName("nickName")
        private  String nickName;

        @ParamName("mobile")
        private String mobile;

        @ParamName("manifesto")
        private String manifesto;

        @ParamName("intro")
        private String intro;

        @ParamName("remark")
        private String remark;

        @ParamName("tags")
        private String tags;

        /**
         * The Java field is named area but is bound to the key "areaName"; getArea and setArea
         * work on this value.
         */
        @ParamName("areaName")
        private String area;

        @ParamName("status")
        private String status;

        @ParamName("coverPic")
        private String coverPic;

        @ParamName("coverPicName")
        private String coverPicName;

        /**
         * areaId is a separate key from areaName, so setting one does not change the other.
         */
        @ParamName("areaId")
        private String areaId;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setManifesto(String manifesto) {
            this.manifesto = manifesto;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        /**
         * Writes the field bound to "areaName", not a field keyed "area".
         */
        public void setArea(String area) {
            this.area = area;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getManifesto() {
            return manifesto;
        }

        public String getIntro() {
            return intro;
        }

        public String getRemark() {
            return remark;
        }

        public String getTags() {
            return tags;
        }

        public String getArea() {
            return area;
        }

        public String getStatus() {
            return status;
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

        public String getCoverPicName() {
            return coverPicName;
        }

        public void setCoverPicName(String coverPicName) {
            this.coverPicName = coverPicName;
        }

    }
}
