/*
 * Mutable pair of a cover picture and a video URL with no ParamName keys, so code fills it through
 * the setters. Both start null until set.
 */
package com.selbeza.network.model.response;

/**
 * Media of a video message, read from its media list: the cover picture and the video URL.
 */
public class AgStarVideo {
    private String imgPath;
    private String videoPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
