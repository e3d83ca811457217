/*
 * Binds the "modelData" key directly to a list of CommentUserHeadPic, with no wrapper class. The
 * getter returns the stored list itself, not a copy.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class LikeUserResponse extends AbstractResponse {
    public List<CommentUserHeadPic> getModelData() {
        return modelData;
    }

    public void setModelData(List<CommentUserHeadPic> modelData) {
        this.modelData = modelData;
    }

    @ParamName("modelData")
    List<CommentUserHeadPic> modelData;

}
