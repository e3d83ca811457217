/*
 * Holds the result of a head-picture change: success is a String, not a boolean, and sits next to
 * the new headPic. toString quotes both; success "true" and headPic "x" give
 * ModifyHead{success='true', headPic='x'}.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class ModifyHead {
    @ParamName("success")
    String success;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    @ParamName("headPic")
    String headPic;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ModifyHead{" +
                "success='" + success + '\'' +
                ", headPic='" + headPic + '\'' +
                '}';
    }
}
