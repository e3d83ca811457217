/*
 * Carries a single Result under modelData and then result, holding commentNums and articleIds as
 * two Strings read through getters only.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CommentNumsStatusResponse extends AbstractResponse{
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    /**
     * Both values are single Strings, not lists; the code does no splitting or pairing of them.
     */
    public class Result{
        @ParamName("commentNums")
        String commentNums;
        @ParamName("articleIds")
        String articleIds;

        public String getArticleIds() {
            return articleIds;
        }

        public String getCommentNums() {
            return commentNums;
        }
    }

    public class ModelData{
        @ParamName("result")
        Result result;

        public Result getResult() {
            return result;
        }
    }
}
