/*
 * Summary of the commented article: id and title identify it, detailUrl is the page to open and
 * imgPath is its picture. All are read-only after parsing.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The article a comment belongs to.
 */
public class Detail {
    @ParamName("id")
    private String id;
    @ParamName("title")
    private String title;
    @ParamName("detailUrl")
    private String detailUrl;
    @ParamName("imgPath")
    private String imgPath;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getImgPath() {
        return imgPath;
    }
}
