/*
 * Models a like-status reply nested as "modelData" → "result", where Result holds isLike,
 * messageIds and likeNums, all as Strings. Only getters exist, and ModelData and Result are
 * non-static inner classes that each need a LikeMessageStatusResponse instance. Any numeric or
 * boolean reading of the strings is left to callers.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class LikeMessageStatusResponse extends AbstractResponse{
    public ModelData getModelData() {
        return modelData;
    }

    @ParamName("modelData")
    ModelData modelData;
    public class ModelData{
        public Result getResult() {
            return result;
        }

        @ParamName("result")
        Result result;
    }

    public class Result{
        public String getIsLike() {
            return isLike;
        }

        public String getMessageIds() {
            return messageIds;
        }

        public String getLikeNums() {
            return likeNums;
        }

        @ParamName("isLike")
        String isLike;
        @ParamName("messageIds")
        String messageIds;
        @ParamName("likeNums")
        String likeNums;

    }
}
