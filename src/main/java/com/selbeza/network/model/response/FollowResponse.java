/*
 * Wraps a FollowData read from the "modelData" key, with a plain getter and setter and no other
 * logic.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class FollowResponse extends AbstractResponse {
    @ParamName("modelData")
    FollowData followData;

    public FollowData getFollowData() {
        return followData;
    }

    public void setFollowData(FollowData followData) {
        this.followData = followData;
    }
}
