/*
 * Gathers what a login returns: the UserInfo of the signed-in user, a success value, a category
 * list and the ThridToken third-party bindings. Each field is bound by its @ParamName key and has
 * a getter and setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * 用户信息相关
 */
public class User {
    /**
     * 用户登陆成功后信息
     */
    @ParamName("userInfo")
    UserInfo userInfo;
    /**
     * 是否登录成功
     */
    @ParamName("success")
    String success;
    /**
     * 分类id
     */
    @ParamName("categorys")
    List<CommentId> categorys;
    /**
     * 第三方登录Token
     */
    @ParamName("thirdToken")
    ThridToken thridToken;

    /**
     * success is a String, not a boolean, so compare its text rather than testing it as a flag.
     */
    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<CommentId> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CommentId> categorys) {
        this.categorys = categorys;
    }


    public ThridToken getThridToken() {
        return thridToken;
    }

    public void setThridToken(ThridToken thridToken) {
        this.thridToken = thridToken;
    }

    @Override
    public String toString() {
        // The label reads Login rather than User, which matters when searching logs for this
        // object.
        return "Login{" +
                "userInfo=" + userInfo +
                ", success='" + success + '\'' +
                ", categorys=" + categorys +
                ", thridToken=" + thridToken +
                '}';
    }
}
