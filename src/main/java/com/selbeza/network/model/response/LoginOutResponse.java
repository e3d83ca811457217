/*
 * Wraps a LoginOut under the "modelData" key. toString embeds loginOut through its own toString,
 * or prints loginOut=null when none is set.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class LoginOutResponse extends AbstractResponse{

    public LoginOut getLoginOut() {
        return loginOut;
    }

    public void setLoginOut(LoginOut loginOut) {
        this.loginOut = loginOut;
    }

    @ParamName("modelData")
    LoginOut loginOut;

    @Override
    public String toString() {
        return "LoginOutResponse{" +
                "loginOut=" + loginOut +
                '}';
    }
}
