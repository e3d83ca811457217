/*
 * Minimal view of the parent comment: its id to link the reply, and its content to quote.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The comment a reply answers.
 */
public class CommentInfo {
    @ParamName("id")
    private String id;
    @ParamName("content")
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
