/*
 * Read-only event subject from the response: id, name, picture and description, each tagged with
 * its key through ParamName, and each null until something fills it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Event subject shown in the events header; subjectId lists its events.
 */
public class ActivitiesChannelBean {
    @ParamName("subjectId")
    private String subjectId;
    @ParamName("subjectName")
    private String subjectName;
    @ParamName("pictureUrl")
    private String pictureUrl;
    @ParamName("describe")
    private String describe;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getDescribe() {
        return describe;
    }
}
