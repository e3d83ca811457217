/*
 * Models a goods detail page: the response holds one ModelData linking the Goods record, a User,
 * an EvaluateInfo rating summary with sample CommentsInfos, PicDetail detail images, and flags
 * such as selfGoods and isPublish. Goods in turn carries Label tags and Pic main images. All
 * nested classes are inner classes with private fields read through getters. The only setters are
 * for farmId, isPublish, celebrityId and followNum, so just those values can be changed in place
 * after filling. Field declarations are interleaved with methods, which affects neither the keys
 * nor behaviour.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class GoodsDetails extends AbstractResponse {
    @ParamName("modelData")
    private ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        @ParamName("selfGoods")
        private boolean selfGoods;
        /**
         * celebrityId is kept at ModelData level, separately from user.id, and this class never
         * compares the two.
         */
        @ParamName("celebrityId")
        private String celebrityId;
        public boolean isSelfGoods() {
            return selfGoods;
        }

        public EvaluateInfo getEvaluateInfo() {
            return evaluateInfo;
        }

        public Goods getGoods() {
            return goods;
        }

        public User getUser() {
            return user;
        }

        @ParamName("evaluateInfo")
        private EvaluateInfo evaluateInfo;
        @ParamName("goods")
        private Goods goods;

        public String getFarmId() {
            return farmId;
        }

        public void setFarmId(String farmId) {
            this.farmId = farmId;
        }

        /**
         * A String id with a setter, so it can be replaced in place once the data is filled.
         */
        @ParamName("farmId")
        private String farmId;
        @ParamName("user")
        private User user;
        /**
         * Each PicDetail carries its own width and height alongside its image key.
         */
        @ParamName("detailPic")
        private List<PicDetail> detailPic;

        public List<PicDetail> getDetailPic() {
            return detailPic;
        }

        @ParamName("cartGoodsCount")
        private int cartGoodsCount;

        public int getCartGoodsCount() {
            return cartGoodsCount;
        }

        /**
         * An int flag rather than a boolean; no range is checked, and it reads 0 when unset.
         */
        public int getIsPublish() {
            return isPublish;
        }

        public void setIsPublish(int isPublish) {
            this.isPublish = isPublish;
        }

        @ParamName("isPublish")
        private int isPublish;

        public String getCelebrityId() {
            return celebrityId;
        }

        public void setCelebrityId(String celebrityId) {
            this.celebrityId = celebrityId;
        }
    }

    public class EvaluateInfo {
        /**
         * The rating counts are ints here. Nothing ties total to highOP + middleOP + lowOP, so
         * counts such as 5, 2 and 1 may arrive with any total.
         */
        @ParamName("highOP")
        private int highOP;
        /**
         * No code here ties the length of this list to total.
         */
        @ParamName("list")
        private List<CommentsInfos> list;
        @ParamName("lowOP")
        private int lowOP;
        @ParamName("middleOP")
        private int middleOP;
        @ParamName("total")
        private int total;

        public int getHighOP() {
            return highOP;
        }

        public int getLowOP() {
            return lowOP;
        }

        public int getMiddleOP() {
            return middleOP;
        }

        public int getTotal() {
            return total;
        }

        public List<CommentsInfos> getList() {
            return list;
        }
    }

    public class CommentsInfos {
        @ParamName("content")
        private String content;
        @ParamName("date")
        private String date;
        @ParamName("evaluateLevel")
        private int evaluateLevel;
        @ParamName("headPic")
        private String headPic;
        @ParamName("id")
        private String id;
        @ParamName("imgs")
        private List<Pics> imgs;
        @ParamName("userName")
        private String userName;

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public int getEvaluateLevel() {
            return evaluateLevel;
        }

        public String getHeadPic() {
            return headPic;
        }
    }

    public class Pics {
        @ParamName("pic")
        private String pic;
    }

    public class Goods {
        /**
         * Read through isHaveCoupons; it stays false if the key is never filled.
         */
        @ParamName("haveCoupons")
        private boolean haveCoupons;

        public boolean isHaveCoupons() {
            return haveCoupons;
        }

        public String getOtherMsg() {
            return otherMsg;
        }

        @ParamName("otherMsg")
        private String otherMsg;

        public String getId() {
            return id;
        }

        @ParamName("id")
        private String id;
        /**
         * collection is an int, unlike monthSaleNum and price beside it, which are Strings.
         */
        @ParamName("collection")
        private int collection;
        @ParamName("desc")
        private String desc;
        @ParamName("monthSaleNum")
        private String monthSaleNum;
        @ParamName("notSendArea")
        private String notSendArea;
        @ParamName("price")
        private String price;
        @ParamName("weight")
        private String weight;
        @ParamName("labels")
        private List<Label> labels;
        @ParamName("title")
        private String title;
        /**
         * A list of Pic objects, whereas Good.mainPic in the list view is a single String.
         */
        @ParamName("mainPic")
        private List<Pic> mainPic;
        /**
         * checkStatus and status are separate ints, and nothing links one to the other.
         */
        @ParamName("checkStatus")
        private int checkStatus;
        @ParamName("status")
        private int status;

        public int getCollection() {
            return collection;
        }

        public String getDesc() {
            return desc;
        }

        public String getMonthSaleNum() {
            return monthSaleNum;
        }

        public String getNotSendArea() {
            return notSendArea;
        }

        public String getPrice() {
            return price;
        }

        public String getWeight() {
            return weight;
        }

        public String getTitle() {
            return title;
        }

        public List<Label> getLabels() {
            return labels;
        }

        public List<Pic> getMainPic() {
            return mainPic;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public int getStatus() {
            return status;
        }
    }

    public class User {
        @ParamName("celebrity")
        private String celebrity;
        /**
         * The only User field with a setter, so the follower count can be adjusted in place.
         */
        @ParamName("followNum")
        private int followNum;
        @ParamName("followed")
        private boolean followed;
        @ParamName("headPic")
        private String headPic;
        @ParamName("id")
        private String id;
        @ParamName("mobile")
        private String mobile;
        /**
         * The key is lowercase "nickname", unlike "nickName" in the other response classes, yet
         * the getter is still named getNickName.
         */
        @ParamName("nickname")
        private String nickname;

        /**
         * Builds a debug string of every field; a null String prints as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "User{" +
                    "followNum=" + followNum +
                    ", followed=" + followed +
                    ", headPic='" + headPic + '\'' +
                    ", id='" + id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", celebrity='" + celebrity + '\'' +
                    ", mobile='" + mobile + '\'' +
                    '}';
        }

        public boolean isFollowed() {
            return followed;
        }

        public String getCelebrity() {
            return celebrity;
        }

        public String getMobile() {
            return mobile;
        }

        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickname;
        }
    }

    public class Label {
        @ParamName("id")
        private String id;
        @ParamName("name")
        private String name;

        /**
         * The getter names add a Label prefix but simply return the plain id and name fields.
         */
        public String getLabelId() {
            return id;
        }

        public String getLabelName() {
            return name;
        }
    }

    public class Pic {
        @ParamName("pic")
        private String pic;

        public String getPic() {
            return pic;
        }
    }

    public class PicDetail {
        /**
         * Floats, so dividing width by height gives a fractional ratio: 750 / 1000 yields 0.75,
         * where int division would give 0.
         */
        @ParamName("height")
        private float height;
        @ParamName("pic")
        private String pic;
        @ParamName("width")
        private float width;

        public float getHeight() {
            return height;
        }

        public String getPic() {
            return pic;
        }

        public float getWidth() {
            return width;
        }

        @Override
        public String toString() {
            return "PicDetail{" +
                    "height=" + height +
                    ", pic='" + pic + '\'' +
                    ", width=" + width +
                    '}';
        }
    }
}
