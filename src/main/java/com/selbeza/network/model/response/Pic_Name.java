/*
 * Pairs a picture string with a name. It is Serializable but declares no serialVersionUID, so the
 * stream id is computed from the class shape. Changing its members then stops older serialized
 * instances from being read.
 */
package com.selbeza.network.model.response;

import java.io.Serializable;

public class Pic_Name implements Serializable {
    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    private  String pic;
    private  String picName;

    public String getPic() {
        return pic;
    }

    public String getPicName() {
        return picName;
    }
}
