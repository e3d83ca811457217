/*
 * Models one message's detail under the "modelData" key: author fields, counters, flags, a media
 * list and a list of recommended goods as GoodRecom. MessageDetailModelData and GoodRecom are
 * non-static inner classes. A GoodRecom therefore needs a MessageDetailModelData, which in turn
 * needs a MessageDetailReponse. Every field has both a setter and a getter, so counts and flags
 * can be updated in place.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class MessageDetailReponse extends AbstractResponse {
    public MessageDetailModelData getMessageDetailModelData() {
        return messageDetailModelData;
    }

    public void setMessageDetailModelData(MessageDetailModelData messageDetailModelData) {
        this.messageDetailModelData = messageDetailModelData;
    }

    @ParamName("modelData")
    MessageDetailModelData messageDetailModelData;

    public class MessageDetailModelData{
        /**
         * createTime, messageType, viewNum, isFollow, isPublish, isLike and likeNum are
         * primitives. An unset value reads as 0 or false, never null, so "absent" cannot be told
         * apart from zero or false.
         */
        @ParamName("createTime")
        private long createTime;

        @ParamName("messageType")
        private int messageType;

        @ParamName("viewNum")
        private int viewNum;

        /**
         * The flag getters are isIsFollow and isIsLike, because the field names already begin with
         * "is". Callers must use those exact names.
         */
        @ParamName("isFollow")
        private boolean isFollow;

        public String getFarmId() {
            return farmId;
        }

        public void setFarmId(String farmId) {
            this.farmId = farmId;
        }

        @ParamName("farmId")
        private String farmId;

        /**
         * isPublish is an int, not a boolean like isFollow and isLike, so it can hold more than
         * two states.
         */
        @ParamName("isPublish")
        private int isPublish;

        @ParamName("celebrityId")
        private String celebrityId;

        public int getIsPublish() {
            return isPublish;
        }

        public void setIsPublish(int isPublish) {
            this.isPublish = isPublish;
        }

        public List<GoodRecom> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodRecom> goodsList) {
            this.goodsList = goodsList;
        }

        @ParamName("goodsList")
        private List<GoodRecom> goodsList;


        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        public void setViewNum(int viewNum) {
            this.viewNum = viewNum;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCelebrityId(String celebrityId) {
            this.celebrityId = celebrityId;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        @ParamName("isLike")
        private boolean isLike;

        @ParamName("nickName")
        private String nickName;

        @ParamName("headPic")
        private String headPic;

        @ParamName("content")
        private String content;

        @ParamName("likeNum")
        private int likeNum;

        /**
         * contentMedia is null until it is set. The getter and setter pass the list reference
         * through without copying it.
         */
        @ParamName("contentMedia")
        private List<String> contentMedia;


        public boolean isIsFollow() {
            return isFollow;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getMessageType() {
            return messageType;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCelebrityId() {
            return celebrityId;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getContent() {
            return content;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public List<String> getContentMedia() {
            return contentMedia;
        }

        public void setContentMedia(List<String> contentMedia) {
            this.contentMedia = contentMedia;
        }

        /**
         * One recommended good. Its goodsId is an int, unlike the String goodsId in
         * HotGoodsReponse.HotGoods.
         */
        public class GoodRecom{
            @ParamName("goodsPic")
            private String goodsPic;

            @ParamName("goodsId")
            private int goodsId;

            @ParamName("goodsName")
            private String goodsName;

            /**
             * goodsPrice is a double, so summing 0.1 and 0.2 gives 0.30000000000000004, not 0.3.
             * Rounding for display is left to callers.
             */
            @ParamName("goodsPrice")
            private double goodsPrice;

            public void setGoodsPic(String goodsPic) {
                this.goodsPic = goodsPic;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsPrice(double goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsPic() {
                return goodsPic;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public double getGoodsPrice() {
                return goodsPrice;
            }
        }

    }
}
