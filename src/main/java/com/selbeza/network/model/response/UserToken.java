/*
 * Reads only the userToken key, as text, and exposes it through a single getter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Token the server returns for a reported push registration.
 */
public class UserToken {
    @ParamName("userToken")
    private String userToken;

    public String getUserToken() {
        return userToken;
    }
}
