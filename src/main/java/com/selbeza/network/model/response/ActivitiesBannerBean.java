/*
 * Keeps one banner's picture, type and target as parsed text, with getters only. Because type is a
 * String here, picking a screen means comparing text such as "2" rather than ints.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Event banner picture. type is numeric text (2 farm, 3 goods, 4 event, 20 web page);
 * relation is the id or URL it opens.
 */
public class ActivitiesBannerBean {
    @ParamName("imgPath")
    private String imgPath;
    @ParamName("type")
    private String type;
    @ParamName("relation")
    private String relation;

    public String getImgPath() {
        return imgPath;
    }

    public String getType() {
        return type;
    }

    public String getRelation() {
        return relation;
    }
}
