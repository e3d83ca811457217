/*
 * Holds one comment on an event: its text, the commenter's nickname and avatar, the comment time
 * and its pictures. Every field is private, tied to a response key through @ParamName, and has a
 * getter and a setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Description:活动评论的实体
 * <p>
 */
public class EventCommentInfo {

	@ParamName("cotent")
	private String cotent;

	@ParamName("headPic")
	private String headPic;

	@ParamName("nickName")
	private String nickName;

	@ParamName("commentTime")
	private String commentTime;

	/**
	 * commentPics is a single String, not a list, so splitting it into several pictures is up to
	 * the caller.
	 */
	@ParamName("commentPics")
	private String commentPics;

	public String getCommentPics() {
		return commentPics;
	}

	public void setCommentPics(String commentPics) {
		this.commentPics = commentPics;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCotent() {
		return cotent;
	}

	public void setCotent(String cotent) {
		this.cotent = cotent;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
