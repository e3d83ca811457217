/*
 * One selectable bank: code identifies it to the server and name is shown. tag is the only field
 * changed after parsing; setTag sets it to move the selection.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.io.Serializable;

/**
 * One bank of the bank list. tag 1 marks the chosen bank; the list travels in Intent extras.
 */
public class BankInfo implements Serializable {
    @ParamName("code")
    private String code;
    @ParamName("name")
    private String name;
    @ParamName("tag")
    private int tag;

    public String getCode() {
        return code;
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
