/*
 * Holds one content item as a flat set of fields. These are author data (nickName, headPic,
 * celebrityId), the message text and pictures, two titles, counters for views, likes, comments,
 * messages and collections, follow and publish flags, an optional product id and price, tags and a
 * list of InfosComment entries. Each field is tied to a response key through @ParamName. The
 * getters return the stored values and lists as they are. Unlike most response classes in this
 * package, it does not extend AbstractResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class ContentInfos {
	/**
	 * buyerNum is kept as a String, unlike the int counters below, so parse it before doing any
	 * arithmetic with it.
	 */
	@ParamName("buyerNum")
	String buyerNum;

	@ParamName("areaName")
	String areaName;

	/**
	 * isFollow and isPublish are int flags, while isLike and isCollected further down are
	 * booleans. An int left unset stays 0.
	 */
	@ParamName("isFollow")
	int isFollow;

	@ParamName("collectNum")
	int collectNum;

	@ParamName("isPublish")
	int isPublish;

	@ParamName("farmId")
	String farmId;

	/**
	 * The field starts as null. getTags returns this same list object, so changes a caller makes
	 * to it show up here.
	 */
	@ParamName("tags")
	List<String> tags;

	public String getAreaName() {
		return areaName;
	}

	public String getBuyerNum() {
		return buyerNum;
	}

	public String getFarmId() {
		return farmId;
	}

	/**
	 * farmId is the only text field with a setter; the other text fields can only be read through
	 * this class.
	 */
	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}

	public int getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}

	@ParamName("celebrityId")
	String celebrityId;
	@ParamName("commentNum")
	int commentNum;
	@ParamName("createTimeText")
	String createTimeText;
	@ParamName("headPic")
	String headPic;
	@ParamName("likeNum")
	int likeNum;
	@ParamName("mainPic")
	String mainPic;
	@ParamName("messageContent")
	String messageContent;
	@ParamName("messageId")
	String messageId;
	@ParamName("msgNum")
	int msgNum;
	@ParamName("nickName")
	String nickName;
	@ParamName("type")
	int type;
	@ParamName("viewNum")
	int viewNum;
	@ParamName("title1")
	String title1;
	@ParamName("title2")
	String title2;

	@ParamName("productId")
	String productId;
	/**
	 * price is text, not a number, so convert it before comparing or summing prices.
	 */
	@ParamName("price")
	String price;

	@ParamName("comments")
	List<InfosComment> comments;

	/**
	 * This is a non-static inner class, so each instance is bound to an enclosing ContentInfos and
	 * cannot be created without one.
	 */
	public class InfosComment {
		@ParamName("content")
		String content;
		@ParamName("id")
		String id;
		@ParamName("nickName")
		String nickName;
		@ParamName("replyTime")
		String replyTime;
		@ParamName("userId")
		String userId;

		public String getContent() {
			return content;
		}

		public String getId() {
			return id;
		}

		public String getNickName() {
			return nickName;
		}

		public String getReplyTime() {
			return replyTime;
		}

		public String getUserId() {
			return userId;
		}

	}

	/**
	 * Both booleans default to false when never set. Changing them does not touch the likeNum or
	 * collectNum counters, which have their own setters.
	 */
	@ParamName("isLike")
	boolean isLike;
	@ParamName("isCollected")
	boolean isCollected;

	public boolean isCollected() {
		return isCollected;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean isLike) {
		this.isLike = isLike;
	}

	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public int getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(int collectNum) {
		this.collectNum = collectNum;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	/**
	 * Counter setters replace the value outright and do no arithmetic. For example, a likeNum of 4
	 * becomes 5 only when the caller passes 5.
	 */
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getProductId() {
		return productId;
	}

	public String getPrice() {
		return price;
	}

	public List<String> getTags() {
		return tags;
	}

	public String getCelebrityId() {
		return celebrityId;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getCreateTimeText() {
		return createTimeText;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public String getMainPic() {
		return mainPic;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getMessageId() {
		return messageId;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public String getNickName() {
		return nickName;
	}

	public int getType() {
		return type;
	}

	public int getViewNum() {
		return viewNum;
	}

	public String getTitle1() {
		return title1;
	}

	public String getTitle2() {
		return title2;
	}

	/**
	 * Returns the stored list itself, which is null when no comments were set.
	 */
	public List<InfosComment> getComments() {
		return comments;
	}
}
