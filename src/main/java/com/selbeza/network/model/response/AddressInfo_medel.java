/*
 * One picker entry whose id and name come from the server. tag is the only mutable field; setTag
 * changes it to mark a selection before the list is passed on.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.io.Serializable;

/**
 * One area of the area picker. tag 1 marks a selected area; lists of these travel in Intent
 * extras, so the class is Serializable.
 */
public class AddressInfo_medel implements Serializable {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    /**
     * An int, so it stays 0, not marked, until setTag changes it.
     */
    @ParamName("tag")
    private int tag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
