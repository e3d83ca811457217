/*
 * Carries the details of one event under the data key. It holds the cover and other pictures,
 * name, title, description, notes, phone, districts, begin and end times, cost, status, limit
 * number, the related farm, and collect and reservation flags. EventDetailsData is a static nested
 * class, so unlike most nested types in this package it can be created without an enclosing
 * EventDetailsResponse. Each field has a getter and a setter that store and return the value
 * unchanged.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

public class EventDetailsResponse extends AbstractResponse {

	@ParamName("data")
	private EventDetailsData data;

	public EventDetailsData getData() {
		return data;
	}

	public void setData(EventDetailsData data) {
		this.data = data;
	}

	public static class EventDetailsData {

		@ParamName("coverPic")
		private String coverPic;
		/**
		 * Both flags default to false, so a record without them reads the same as one where they
		 * are false. Their getters are named isIsCollect and isIsReservation.
		 */
		@ParamName("isCollect")
		private boolean isCollect;
		@ParamName("createTime")
		private String createTime;
		/**
		 * The begin and end times are longs, while createTime above is a String. Any display
		 * formatting of these numbers is left to the caller.
		 */
		@ParamName("eventBgnDate")
		private long eventBgnDate;
		/**
		 * eventCost is a double, so an amount like 0.1 is held only approximately in binary. Round
		 * it when showing it, for example to two decimals.
		 */
		@ParamName("eventCost")
		private double eventCost;
		@ParamName("eventDesc")
		private String eventDesc;
		@ParamName("eventDetailDistrict")
		private String eventDetailDistrict;
		@ParamName("eventDistrict")
		private String eventDistrict;
		@ParamName("eventEndDate")
		private long eventEndDate;
		@ParamName("eventName")
		private String eventName;
		@ParamName("eventNotes")
		private String eventNotes;
		@ParamName("eventPhone")
		private String eventPhone;
		/**
		 * eventPics is a separate list from the single coverPic string. Its getter returns this
		 * same ArrayList, so a caller's edits change this record.
		 */
		@ParamName("eventPics")
		private ArrayList<String> eventPics;
		/**
		 * eventStatus and limitNum default to 0 when never set, so a 0 cannot be told apart from a
		 * missing value.
		 */
		@ParamName("eventStatus")
		private int eventStatus;
		/**
		 * farmId and farmName tie the event to a farm, once by id and once by display name.
		 */
		@ParamName("farmId")
		private String farmId;
		@ParamName("farmName")
		private String farmName;
		@ParamName("isReservation")
		private boolean isReservation;
		@ParamName("limitNum")
		private int limitNum;
		@ParamName("title")
		private String title;

		public String getCoverPic() {
			return coverPic;
		}

		public void setCoverPic(String coverPic) {
			this.coverPic = coverPic;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public long getEventBgnDate() {
			return eventBgnDate;
		}

		public void setEventBgnDate(long eventBgnDate) {
			this.eventBgnDate = eventBgnDate;
		}

		public double getEventCost() {
			return eventCost;
		}

		public void setEventCost(double eventCost) {
			this.eventCost = eventCost;
		}

		public String getEventDesc() {
			return eventDesc;
		}

		public void setEventDesc(String eventDesc) {
			this.eventDesc = eventDesc;
		}

		public String getEventDetailDistrict() {
			return eventDetailDistrict;
		}

		public void setEventDetailDistrict(String eventDetailDistrict) {
			this.eventDetailDistrict = eventDetailDistrict;
		}

		public String getEventDistrict() {
			return eventDistrict;
		}

		public void setEventDistrict(String eventDistrict) {
			this.eventDistrict = eventDistrict;
		}

		public long getEventEndDate() {
			return eventEndDate;
		}

		public void setEventEndDate(long eventEndDate) {
			this.eventEndDate = eventEndDate;
		}

		public String getEventName() {
			return eventName;
		}

		public void setEventName(String eventName) {
			this.eventName = eventName;
		}

		public String getEventNotes() {
			return eventNotes;
		}

		public void setEventNotes(String eventNotes) {
			this.eventNotes = eventNotes;
		}

		public String getEventPhone() {
			return eventPhone;
		}

		public void setEventPhone(String eventPhone) {
			this.eventPhone = eventPhone;
		}

		public ArrayList<String> getEventPics() {
			return eventPics;
		}

		public void setEventPics(ArrayList<String> eventPics) {
			this.eventPics = eventPics;
		}

		public int getEventStatus() {
			return eventStatus;
		}

		public void setEventStatus(int eventStatus) {
			this.eventStatus = eventStatus;
		}

		public String getFarmId() {
			return farmId;
		}

		public void setFarmId(String farmId) {
			this.farmId = farmId;
		}

		public String getFarmName() {
			return farmName;
		}

		public void setFarmName(String farmName) {
			this.farmName = farmName;
		}

		public boolean isIsCollect() {
			return isCollect;
		}

		public void setIsCollect(boolean isCollect) {
			this.isCollect = isCollect;
		}

		public boolean isIsReservation() {
			return isReservation;
		}

		public void setIsReservation(boolean isReservation) {
			this.isReservation = isReservation;
		}

		public int getLimitNum() {
			return limitNum;
		}

		public void setLimitNum(int limitNum) {
			this.limitNum = limitNum;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
