/*
 * Holds a celebrity search result in nested layers: the outer class extends AbstractResponse and
 * keeps a ModelData under modelData, and the result list of that ModelData carries one AgstarInfos
 * per hit. ModelData and AgstarInfos are inner, non-static classes, so an instance of either needs
 * an enclosing SearchAgstarResult.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * 达人搜索结果实体
 */
public class SearchAgstarResult extends AbstractResponse{

    @ParamName("modelData")
    private  ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        @ParamName("result")
        private List<AgstarInfos> result;

        public List<AgstarInfos> getResult() {
            return result;
        }
    }

    public class AgstarInfos {


        @ParamName("celebrityId")
        private String celebrityId;

        @ParamName("nickName")
        private String nickName;

        @ParamName("headPic")
        private String headPic;

        @ParamName("fansNum")
        private String fansNum;

        @ParamName("msgNum")
        private String msgNum;

        @ParamName("isFollow")
        private int isFollow;

        private int type;

        public void setIsFollow(int isFollow){
            this.isFollow = isFollow;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCelebrityId() {
            return celebrityId;
        }


        public String getNickName() {
            return nickName;
        }


        public String getHeadPic() {
            return headPic;
        }


        public String getFansNum() {
            return fansNum;
        }


        public String getMsgNum() {
            return msgNum;
        }


        /**
         * Returns the int flag, not a boolean, despite the is prefix; setIsFollow writes the same
         * field.
         */
        public int isFollow() {
            return isFollow;
        }
    }
}
