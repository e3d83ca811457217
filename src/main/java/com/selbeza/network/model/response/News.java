/*
 * Keeps news and date as plain text from keys of the same name, read-only; date is never parsed
 * here.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One news line with its date.
 */
public class News {
    @ParamName("news")
    private String news;
    @ParamName("date")
    private String date;

    public String getNews() {
        return news;
    }

    public String getDate() {
        return date;
    }
}
