/*
 * One list row for a farm event, parsed into read-only text fields: names and title, the farm,
 * begin and end dates as strings, area, two head counts, a cover picture and an HTML status.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One farm event in the event lists. eventStatus is HTML text; peopleNum and personCount are
 * shown as they come.
 */
public class FarmActivitiesInfo {
    @ParamName("eventId")
    private String eventId;
    @ParamName("eventName")
    private String eventName;
    @ParamName("title")
    private String title;
    @ParamName("farmName")
    private String farmName;
    /**
     * Dates are kept as the server's text; nothing here parses or compares them.
     */
    @ParamName("eventBgnDate")
    private String eventBgnDate;
    @ParamName("eventEndDate")
    private String eventEndDate;
    @ParamName("area")
    private String area;
    /**
     * Both counts are strings, so any arithmetic on them needs parsing and a guard against
     * non-numeric text.
     */
    @ParamName("peopleNum")
    private String peopleNum;
    @ParamName("personCount")
    private String personCount;
    @ParamName("coverPic")
    private String coverPic;
    /**
     * Needs an HTML renderer, not plain setText, to show its markup.
     */
    @ParamName("eventStatus")
    private String eventStatus;

    public String getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getTitle() {
        return title;
    }

    public String getFarmName() {
        return farmName;
    }

    public String getEventBgnDate() {
        return eventBgnDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public String getArea() {
        return area;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public String getPersonCount() {
        return personCount;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getEventStatus() {
        return eventStatus;
    }
}
