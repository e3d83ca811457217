/*
 * Models a paged list under "modelData": ModelData carries pageNo, pageSize, rowCount and skip
 * alongside a "result" list of AgStarInfos. Each entry holds a head picture, id, like count, nick
 * name and tag, all as Strings, plus a local isClike flag. Both nested types are non-static.
 * Inside this class, ModelData shadows the package-level ModelData class.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class PersonalAttentionAgStar extends AbstractResponse {
    /**
     * The field is public as well as reachable through getModelData, so callers can also replace
     * it directly.
     */
    @ParamName("modelData")
    public ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class AgStarInfos {

        @ParamName("headPic")
        private String headPic;

        @ParamName("id")
        private String id;

        /**
         * likeNum is a String, so a count change needs parsing first: "12" must become 12 before
         * adding 1.
         */
        @ParamName("likeNum")
        private String likeNum;

        @ParamName("nickName")
        private String nickName;

        @ParamName("tag")
        private String tag;

        private boolean isClike =false;

        public boolean isClike() {
            return isClike;
        }

        public void setClike(boolean clike) {
            isClike = clike;
        }


        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }


        public String getHeadPic() {
            return headPic;
        }

        public String getId() {
            return id;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getNickName() {
            return nickName;
        }


        public String getTag() {
            return tag;
        }

    }

    public class ModelData {
        @ParamName("pageNo")
        private int pageNo;

        @ParamName("pageSize")
        private int pageSize;

        @ParamName("rowCount")
        private int rowCount;


        @ParamName("skip")
        private String skip;

        @ParamName("result")
        private List<AgStarInfos> result;

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getRowCount() {
            return rowCount;
        }


        public String getSkip() {
            return skip;
        }

        public List<AgStarInfos> getResult() {
            return result;
        }

    }
}
