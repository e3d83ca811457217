/*
 * Wraps one image-size string that has no @ParamName key. For imgSize "a", toString returns
 * ImageSize{imgSize='a'}.
 */
package com.selbeza.network.model.response;

public class ImageSize {
    private  String imgSize;

    @Override
    public String toString() {
        return "ImageSize{" +
                "imgSize='" + imgSize + '\'' +
                '}';
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }
}
