/*
 * Response for setting a new password: AbstractResponse plus a ResetPwd payload under modelData,
 * kept in a field named retrievePwd.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 用户设置新密码后返回实体类
 */
public class ResetPwdResponse extends AbstractResponse  {
    /**
     * 用户设置新密码后返回实体类
     */
    @ParamName("modelData")
    ResetPwd retrievePwd;

    public ResetPwd getRetrievePwd() {
        return retrievePwd;
    }

    public void setRetrievePwd(ResetPwd retrievePwd) {
        this.retrievePwd = retrievePwd;
    }

    @Override
    public String toString() {
        // Prints only the payload; inherited AbstractResponse state is not included.
        return "ResetPwdResponse{" +
                "retrievePwd=" + retrievePwd +
                '}';
    }
}
