/*
 * One category entry with its id and name, and an isLowest flag telling whether it is a leaf to
 * pick or a node to open further. tag is the only mutable field; setTag sets it to mark the chosen
 * category.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.io.Serializable;

/**
 * One goods category. tag 1 marks the chosen one; isLowest is true for a category without
 * sub-categories. Travels in Intent extras.
 */
public class GoodCategory implements Serializable {
    @ParamName("cateId")
    private String cateId;
    @ParamName("name")
    private String name;
    @ParamName("isLowest")
    private boolean isLowest;
    @ParamName("tag")
    private int tag;

    public String getCateId() {
        return cateId;
    }

    public String getName() {
        return name;
    }

    public boolean isLowest() {
        return isLowest;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
