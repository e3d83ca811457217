/*
 * Records third-party login bindings for three providers, QQ, WeChat and Weibo; each provider has
 * a boolean bind flag and a token string, all with getters and setters. The class does not extend
 * AbstractResponse, and User holds it under the thirdToken key. The booleans default to false and
 * the strings to null until they are set.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * 第三方登陆Token
 */
public class ThridToken {

    /**
     * 是否绑定QQ
     */
    @ParamName("qq")
    boolean qq;

    /**
     * Bind flag for WeChat, paired with thirdTokenWechat in the same way that qq pairs with
     * thirdTokenQQ.
     */
    @ParamName("wechat")
    boolean wechat;
    /**
     * QQ Token
     */
    @ParamName("thirdTokenQQ")
    String thirdTokenQQ;
    /**
     * 微信 Token
     */
    @ParamName("thirdTokenWechat")
    String thirdTokenWechat;

    /**
     * Bind flag for Weibo, paired with thirdTokenWeibo.
     */
    @ParamName("weibo")
    boolean weibo;

    @ParamName("thirdTokenWeibo")
    String thirdTokenWeibo;

    public String getThirdTokenQQ() {
        return thirdTokenQQ;
    }

    public void setThirdTokenQQ(String thirdTokenQQ) {
        this.thirdTokenQQ = thirdTokenQQ;
    }

    public String getThirdTokenWeibo() {
        return thirdTokenWeibo;
    }

    public void setThirdTokenWeibo(String thirdTokenWeibo) {
        this.thirdTokenWeibo = thirdTokenWeibo;
    }

    public String getThirdTokenWechat() {
        return thirdTokenWechat;
    }

    public void setThirdTokenWechat(String thirdTokenWechat) {
        this.thirdTokenWechat = thirdTokenWechat;
    }

    public boolean isQq() {
        return qq;
    }

    public void setQq(boolean qq) {
        this.qq = qq;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public boolean isWeibo() {
        return weibo;
    }

    public void setWeibo(boolean weibo) {
        this.weibo = weibo;
    }

    @Override
    public String toString() {
        // Prints the three flags and then all three tokens, so the token values appear in any log
        // that prints this object.
        return "ThridToken{" +
                "qq=" + qq +
                ", weibo=" + weibo +
                ", wechat=" + wechat +
                ", thirdTokenQQ='" + thirdTokenQQ + '\'' +
                ", thirdTokenWechat='" + thirdTokenWechat + '\'' +
                ", thirdTokenWeibo='" + thirdTokenWeibo + '\'' +
                '}';
    }
}
