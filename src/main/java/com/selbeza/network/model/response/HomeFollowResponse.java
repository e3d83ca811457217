/*
 * Reads a follow result nested two levels deep, under "modelData" and then "result", ending in a
 * Follow with celebrityIds and isFollow.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class HomeFollowResponse extends AbstractResponse {
    @ParamName("modelData")
    Result modelData;

    public Result getModelData() {
        return modelData;
    }

    public class Result {
        @ParamName("result")
        Follow result;

        public Follow getResult() {
            return result;
        }
    }

    public class Follow {
        /**
         * Both values are Strings, so isFollow is not a boolean like FarmInfo.follow and must be
         * compared as text.
         */
        @ParamName("celebrityIds")
        String celebrityIds;
        @ParamName("isFollow")
        String isFollow;

        public String getIsFollow() {
            return isFollow;
        }

        public String getCelebrityIds() {
            return celebrityIds;
        }
    }
}
