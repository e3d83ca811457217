/*
 * Adds the user object, read from the modelData key, to the fields inherited from
 * AbstractResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The user under modelData. Its success text tells whether the login went through.
 */
public class LoginResponse extends AbstractResponse {
    @ParamName("modelData")
    private User user;

    public User getUser() {
        return user;
    }
}
