/*
 * Parsed farm-owner summary with id, avatar, nickname and the int proxy flag that picks between
 * the two introduction layouts. Being an int, proxy is 0 when unset, which selects the plain
 * layout.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Owner of a farm. proxy 0 shows the farm's plain introduction and photos; any other value
 * shows its HTML introduction.
 */
public class CelebrityInfo {
    @ParamName("id")
    private String id;
    @ParamName("headPic")
    private String headPic;
    @ParamName("nickName")
    private String nickName;
    @ParamName("proxy")
    private int proxy;

    public String getId() {
        return id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getProxy() {
        return proxy;
    }
}
