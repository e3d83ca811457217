/*
 * Carries one farm's detail data under the data key: the farm, a celebrity, a comment count with a
 * list of comments, and a list of similar farms. FarmInfo, CelebrityInfo and SimilarFarmsInfo are
 * used without imports, so they come from this same package. Every field has a getter and a setter
 * that store and return values unchanged.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class FarmDetailsResponse extends AbstractResponse {
    @ParamName("data")
    private FarmDetailData farmDetailData;

    public FarmDetailData getFarmDetailData() {
        return farmDetailData;
    }

    public void setFarmDetailData(FarmDetailData farmDetailData) {
        this.farmDetailData = farmDetailData;
    }

    /**
     * This is a non-static inner class, so it needs an enclosing FarmDetailsResponse to exist.
     */
    public class FarmDetailData {
        @ParamName("farm")
        private FarmInfo farmInfo;

        @ParamName("celebrity")
        private CelebrityInfo celebrityInfo;

        /**
         * Nothing here keeps commentCount equal to commentList.size(). The two are set
         * independently and can disagree.
         */
        @ParamName("commentCount")
        private int commentCount;

        /**
         * commentList holds plain Strings, not structured comment objects such as
         * EventCommentInfo, so no author or time is attached to each entry.
         */
        @ParamName("commentList")
        private List<String> commentList;

        @ParamName("similarFarms")
        private List<SimilarFarmsInfo> similarFarms;

        public List<String> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<String> commentList) {
            this.commentList = commentList;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<SimilarFarmsInfo> getSimilarFarms() {
            return similarFarms;
        }

        public void setSimilarFarms(List<SimilarFarmsInfo> similarFarms) {
            this.similarFarms = similarFarms;
        }

        public FarmInfo getFarmInfo() {
            return farmInfo;
        }

        public void setFarmInfo(FarmInfo farmInfo) {
            this.farmInfo = farmInfo;
        }

        public CelebrityInfo getCelebrityInfo() {
            return celebrityInfo;
        }

        public void setCelebrityInfo(CelebrityInfo celebrityInfo) {
            this.celebrityInfo = celebrityInfo;
        }
    }
}
