/*
 * Holds one label name read from the labelName key and exposes it only through its getter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * A label attached to one of the user's goods.
 */
public class Label {
    @ParamName("labelName")
    private String labelName;

    public String getLabelName() {
        return labelName;
    }
}
