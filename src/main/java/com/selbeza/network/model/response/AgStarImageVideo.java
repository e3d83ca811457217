/*
 * A plain holder with no ParamName keys, filled through setImgPath rather than parsed directly.
 * The list is stored and returned as the same reference.
 */
package com.selbeza.network.model.response;

import java.util.List;

/**
 * Media of a picture message, read from its media list: the image URLs.
 */
public class AgStarImageVideo {
    private List<String> imgPath;

    public List<String> getImgPath() {
        return imgPath;
    }

    public void setImgPath(List<String> imgPath) {
        this.imgPath = imgPath;
    }
}
