/*
 * Holds a comment's attached article as a templateId and a Detail, and extends AbstractResponse so
 * it also carries that base class's members.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CommentArticle extends AbstractResponse {
    @ParamName("templateId")
    String templateId;
    @ParamName("detail")
    Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String toString() {
        // Prints detail before templateId and wraps templateId in single quotes.
        return "CommentArticle{" +
                "detail=" + detail +
                ", templateId='" + templateId + '\'' +
                '}';
    }
}
