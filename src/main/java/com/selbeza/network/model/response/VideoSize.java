/*
 * Holds one video size as a plain string, with a getter, a setter and toString; the field has no
 * @ParamName annotation.
 */
package com.selbeza.network.model.response;

/**
 * 视频大小
 */
public class VideoSize {

    private String videoSize;

    @Override
    public String toString() {
        return "VideoSize{" +
                "videoSize='" + videoSize + '\'' +
                '}';
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

}
