/*
 * Holds the id, name and area of one suggested farm, read from keys of the same names; with only
 * getters, a suggestion cannot be edited.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A farm suggested while typing a search.
 */
public class SuggestFarm {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    @ParamName("area")
    private String area;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }
}
