/*
 * Reads only the success key as text, in the same shape as ResetPwd and RetrievePwd.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Payload of the unbinding answer: success is the text "true" when it went through.
 */
public class UnBundle {
    @ParamName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
