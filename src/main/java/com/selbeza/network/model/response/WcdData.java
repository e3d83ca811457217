/*
 * Sits between WcdResponese and WcdTokens: WcdResponese binds it under modelData, and it binds its
 * WcdTokens under result.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * CDN Token返回类
 */
public class WcdData {
    /**
     * CDN Token
     */
    @ParamName("result")
    WcdTokens tokens;

    public WcdTokens getTokens() {
        return tokens;
    }

    public void setTokens(WcdTokens tokens) {
        this.tokens = tokens;
    }

    @Override
    public String toString() {
        // The label reads moduleData, not WcdData.
        return "moduleData{" +
                "tokens=" + tokens +
                '}';
    }
}
