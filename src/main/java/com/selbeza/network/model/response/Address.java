/*
 * Holds one delivery address read from the response, with getters only. Every value, the default
 * flag included, is kept as text, so a default check compares isDefault with the string "1" rather
 * than with a number.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * One delivery address. isDefault is "1" for the default address.
 */
public class Address {
    @ParamName("id")
    private String id;
    @ParamName("name")
    private String name;
    @ParamName("mobile")
    private String mobile;
    @ParamName("addrDetail")
    private String addrDetail;
    @ParamName("zipCode")
    private String zipCode;
    @ParamName("isDefault")
    private String isDefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
