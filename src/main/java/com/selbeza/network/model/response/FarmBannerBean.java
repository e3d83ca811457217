/*
 * Same banner shape as ActivitiesBannerBean, but type is an int, so callers switch on numbers. An
 * unset type reads as 0, which matches none of the listed screens.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Farm home banner picture. type picks the screen relation opens (2 farm, 3 goods, 4 event,
 * 20 web page).
 */
public class FarmBannerBean {
    @ParamName("imgPath")
    private String imgPath;
    @ParamName("type")
    private int type;
    @ParamName("relation")
    private String relation;

    public String getImgPath() {
        return imgPath;
    }

    public int getType() {
        return type;
    }

    public String getRelation() {
        return relation;
    }
}
