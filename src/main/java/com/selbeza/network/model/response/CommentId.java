/*
 * Describes one subscribed channel: id and name identify it, and templateId must be split on
 * commas to get single template ids. type and extraData stay raw text for the caller to interpret.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A channel the user subscribes to, as returned with the login. templateId is a comma list.
 */
public class CommentId {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    @ParamName("templateId")
    private String templateId;
    @ParamName("type")
    private String type;
    @ParamName("extraData")
    private String extraData;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getType() {
        return type;
    }

    public String getExtraData() {
        return extraData;
    }
}
