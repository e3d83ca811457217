/*
 * Base for the response models below, holding the three status fields they share and reducing them
 * to one success flag.
 */
package com.selbeza.network.model.response;

import android.text.TextUtils;

import com.selbeza.network.annotate.ParamName;

public class AbstractResponse {
    @ParamName("businessCode")
    private String businessCode;

    @ParamName("code")
    private String code;

    @ParamName("description")
    private String description;

    /**
     * With businessCode null or empty, success means code is "0"; otherwise both businessCode "0"
     * and code "200" are needed. For example, businessCode "0" with code "0" gives false, while a
     * null businessCode with code "0" gives true.
     */
    public boolean getResult() {
        if(TextUtils.isEmpty(businessCode)) return code.equals("0");
        else return businessCode.equals("0") && code.equals("200");
    }

    public String getMessage() {
        return description;
    }

    /**
     * Same result as getResult(), offered under a second name.
     */
    public boolean succeed() {
        return getResult();
    }

}
