/*
 * One tag with a name and a checked flag, both read-only Strings with no setters.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CelebrityTag {

    @ParamName("isChecked")
    String isChecked;
    @ParamName("name")
    String name;

    public String getName() {
        return name;
    }

    public String getIsChecked() {
        return isChecked;
    }
}
