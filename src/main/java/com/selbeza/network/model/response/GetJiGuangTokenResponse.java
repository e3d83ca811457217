/*
 * Wraps a UserToken under the "modelData" key on top of AbstractResponse, exposed through a
 * getter, a setter and toString.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class GetJiGuangTokenResponse extends AbstractResponse {
    @ParamName("modelData")
    UserToken modelData;

    public UserToken getModelData() {
        return modelData;
    }

    public void setModelData(UserToken modelData) {
        this.modelData = modelData;
    }

    @Override
    public String toString() {
        // Shows "null" for the token when modelData is unset.
        return "GetJiGuangTokenResponse{" +
                "modelData=" + modelData +
                '}';
    }
}
