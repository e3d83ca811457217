/*
 * Holds one farm read from keys of the same names, with all fields read-only text.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A nearby or recommended farm. tags is one comma-separated string.
 */
public class RecFarm {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    @ParamName("area")
    private String area;
    @ParamName("coverPic")
    private String coverPic;
    @ParamName("recReason")
    private String recReason;
    /**
     * tags stays one string; nothing in this class splits it, so each caller must split on commas
     * itself.
     */
    @ParamName("tags")
    private String tags;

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

    public String getRecReason() {
        return recReason;
    }

    public String getTags() {
        return tags;
    }
}
