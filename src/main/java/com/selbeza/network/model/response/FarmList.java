/*
 * Read-only card for one farm in a column: id to open it, name and area to label it, cover and
 * head pictures, and recReason, the recommendation text.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One farm of a feature column.
 */
public class FarmList {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    @ParamName("area")
    private String area;
    @ParamName("coverPic")
    private String coverPic;
    @ParamName("headPic")
    private String headPic;
    @ParamName("recReason")
    private String recReason;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getRecReason() {
        return recReason;
    }
}
