/*
 * Models a paged list of goods comments: the response holds one ModelData carrying paging values,
 * rating counts, a Celebrity and a list of Comment entries, and each Comment has Pics images.
 * Every nested class is an inner class exposing getters, and the only setters are for the cart
 * count and the follow flag. Paging and rating counts are Strings here, so they are not directly
 * usable as numbers.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class GoodsComments extends AbstractResponse {
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        /**
         * The only ModelData field with a setter, so the count can be changed in place after the
         * data is filled.
         */
        @ParamName("cartGoodsCount")
        int cartGoodsCount;
        @ParamName("celebrity")
        Celebrity celebrity;
        /**
         * currentPage, pageSize and total are Strings here, whereas GoodsDetails.EvaluateInfo
         * reads the same rating keys (highOP, middleOP, lowOP, total) as ints.
         */
        @ParamName("currentPage")
        String currentPage;
        @ParamName("highOP")
        String highOP;
        @ParamName("lowOP")
        String lowOP;
        @ParamName("middleOP")
        String middleOP;
        @ParamName("pageSize")
        String pageSize;
        @ParamName("result")
        List<Comment> result;
        @ParamName("total")
        String total;

        public Celebrity getCelebrity() {
            return celebrity;
        }

        public String getCurrentPage() {
            return currentPage;
        }

        public String getHighOP() {
            return highOP;
        }

        public String getLowOP() {
            return lowOP;
        }

        public String getMiddleOP() {
            return middleOP;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getTotal() {
            return total;
        }

        public List<Comment> getResult() {
            return result;
        }

        public int getCartGoodsCount() {
            return cartGoodsCount;
        }

        public void setCartGoodsCount(int cartGoodsCount) {
            this.cartGoodsCount = cartGoodsCount;
        }
    }

    public class Celebrity {
        @ParamName("followStatus")
        boolean followStatus;
        @ParamName("headPic")
        String headPic;
        @ParamName("id")
        String id;
        @ParamName("nickName")
        String nickName;

        /**
         * Lets the follow flag be changed in place after the data is filled, without replacing the
         * Celebrity object.
         */
        public void setFollowStatus(boolean followStatus) {
            this.followStatus = followStatus;
        }

        public boolean isFollowStatus() {
            return followStatus;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }
    }

    public class Comment {
        @ParamName("content")
        String content;
        @ParamName("date")
        String date;
        /**
         * A String here, whereas GoodsDetails.CommentsInfos holds the same key as an int.
         */
        @ParamName("evaluateLevel")
        String evaluateLevel;
        @ParamName("headPic")
        String headPic;
        @ParamName("id")
        String id;
        @ParamName("imgs")
        List<Pics> imgs;
        @ParamName("userName")
        String userName;

        public String getHeadPic() {
            return headPic;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getEvaluateLevel() {
            return evaluateLevel;
        }

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public List<Pics> getImgs() {
            return imgs;
        }
    }

    /**
     * A different class from GoodsDetails.Pics; both are nested, so the shared simple name does
     * not clash.
     */
    public class Pics {
        @ParamName("pic")
        String pic;

        public String getPic() {
            return pic;
        }
    }
}
