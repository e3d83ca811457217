/*
 * Wraps one page of event comments. The data key holds the total comment count, the page number
 * and that page's EventCommentInfo entries.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

public class EventCommentsResponse extends AbstractResponse {

	@ParamName("data")
	private EventCommentsData eventCommentsData;

	public EventCommentsData getEventCommentsData() {
		return eventCommentsData;
	}

	public void setEventCommentsData(EventCommentsData eventCommentsData) {
		this.eventCommentsData = eventCommentsData;
	}

	/**
	 * This is a non-static inner class, so it can only exist inside an enclosing
	 * EventCommentsResponse.
	 */
	public class EventCommentsData {

		@ParamName("commentsNum")
		private int commentsNum;

		@ParamName("pageNo")
		private int pageNo;

		/**
		 * The key is list, while the field and its accessors are named result. getResult returns
		 * the stored ArrayList itself, which is null if never set.
		 */
		@ParamName("list")
		private ArrayList<EventCommentInfo> result;

		public int getPageNo() {
			return pageNo;
		}

		public void setPageNo(int pageNo) {
			this.pageNo = pageNo;
		}

		public ArrayList<EventCommentInfo> getResult() {
			return result;
		}

		public void setResult(ArrayList<EventCommentInfo> result) {
			this.result = result;
		}

		public int getCommentsNum() {
			return commentsNum;
		}

		public void setCommentsNum(int commentsNum) {
			this.commentsNum = commentsNum;
		}

	}
}
