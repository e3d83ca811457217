/*
 * Describes one item in a goods list and is the element type of the result list in
 * GoodsListResponse. All fields are package-private, read through getters only, and tagged with
 * @ParamName keys equal to their names. Counts and price are Strings, so any arithmetic needs
 * parsing first.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class Good {
    @ParamName("areaName")
    String areaName;
    @ParamName("buyerNum")
    String buyerNum;
    @ParamName("celebrityId")
    String celebrityId;
    @ParamName("createTime")
    String createTime;
    @ParamName("headPic")
    String headPic;
    @ParamName("isCoupon")
    boolean isCoupon;
    @ParamName("isNewProduct")
    boolean isNewProduct;
    @ParamName("isPost")
    boolean isPost;
    @ParamName("likeNum")
    String likeNum;
    @ParamName("mainPic")
    String mainPic;
    @ParamName("messageContent")
    String messageContent;
    @ParamName("messageId")
    String messageId;
    @ParamName("nickName")
    String nickName;
    @ParamName("price")
    String price;
    @ParamName("productId")
    String productId;
    @ParamName("tags")
    List<String> tags;

    /**
     * Named getIsPost, unlike isNewProduct and isCoupon, which use is-prefixed getters. It sits
     * between field declarations, and that placement has no effect on behaviour.
     */
    public boolean getIsPost() {
        return isPost;
    }

    @ParamName("type")
    String type;
    @ParamName("viewNum")
    String viewNum;

    public String getAreaName() {
        return areaName;
    }

    public String getProductId() {
        return productId;
    }

    public String getCelebrityId() {
        return celebrityId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getBuyerNum() {
        return buyerNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getType() {
        return type;
    }

    public String getMainPic() {
        return mainPic;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isNewProduct() {
        return isNewProduct;
    }

    public boolean isCoupon() {
        return isCoupon;
    }
}
