/*
 * Carries the two logout values, filled from the keys named in @ParamName; both are kept as text,
 * so success is not a boolean here.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Payload of the logout answer: success is the text "true", and userToken is the token to use
 * from now on.
 */
public class LoginOut {
    @ParamName("success")
    private String success;
    @ParamName("userToken")
    private String userToken;

    public String getSuccess() {
        return success;
    }

    public String getUserToken() {
        return userToken;
    }
}
