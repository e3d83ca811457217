/*
 * Same shape as LoginResponse: the user is read from modelData and added to AbstractResponse's
 * fields.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The user under modelData. Its success text tells whether the register went through.
 */
public class RegisterResponse extends AbstractResponse {
    @ParamName("modelData")
    private User user;

    public User getUser() {
        return user;
    }
}
