/*
 * Shared by follow and like calls; success is a string to compare with "true".
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Payload of the follow or like answer: success is the text "true" when it went through.
 */
public class FollowData {
    @ParamName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
