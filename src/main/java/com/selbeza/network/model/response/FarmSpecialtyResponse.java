/*
 * Parses the farm owner's page in one response. data carries the header values and the goods list
 * side by side, so both come from the same FarmSpecialtyBean, reached through getData.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * A farm owner's header (follow state, contact, texts, pictures) and the goods list in result.
 */
public class FarmSpecialtyResponse extends AbstractResponse {
    @ParamName("data")
    private FarmSpecialtyBean data;

    public FarmSpecialtyBean getData() {
        return data;
    }

    public static class FarmSpecialtyBean {
        /**
         * A primitive boolean, so it reads false both when the user does not follow and when
         * nothing sets it.
         */
        @ParamName("isFollow")
        private boolean isFollow;
        @ParamName("mobile")
        private String mobile;
        @ParamName("farmName")
        private String farmName;
        @ParamName("recReason")
        private String recReason;
        @ParamName("area")
        private String area;
        /**
         * nickName and headPic describe the owner, while farmName and coverPic describe the farm.
         */
        @ParamName("nickName")
        private String nickName;
        @ParamName("headPic")
        private String headPic;
        @ParamName("coverPic")
        private String coverPic;
        /**
         * Starts null like the other fields; check it before iterating.
         */
        @ParamName("result")
        private List<FarmSpecialty> result;

        public boolean isFollow() {
            return isFollow;
        }

        public String getMobile() {
            return mobile;
        }

        public String getFarmName() {
            return farmName;
        }

        public String getRecReason() {
            return recReason;
        }

        public String getArea() {
            return area;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public List<FarmSpecialty> getResult() {
            return result;
        }
    }
}
