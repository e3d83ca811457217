/*
 * Holds one good as read from the keys named in @ParamName, read-only throughout. Pictures come as
 * a list of path strings and labels as Label objects, so each label name needs getLabelName.
 * status stays text, so checks against its codes compare strings, not numbers.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * One of the user's goods. checkStatus and status are text codes; status is "0" listed, "-1"
 * unlisted, "-2" removed for a violation.
 */
public class PersonalGood {
    @ParamName("id")
    private String id;
    @ParamName("title")
    private String title;
    @ParamName("describe")
    private String describe;
    @ParamName("pics")
    private List<String> pics;
    @ParamName("checkStatus")
    private String checkStatus;
    @ParamName("otherMsg")
    private String otherMsg;
    @ParamName("labelsList")
    private List<Label> labelsList;
    /**
     * A status such as "-2" is text, so the three states are told apart by string equality without
     * parsing an int.
     */
    @ParamName("status")
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getPics() {
        return pics;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    public List<Label> getLabelsList() {
        return labelsList;
    }

    public String getStatus() {
        return status;
    }
}
