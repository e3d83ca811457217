/*
 * Wraps one comment page as data.result. getData and getResult return the stored objects as they
 * are, so a caller checks each step for null before walking the list.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * One page of a farm's comments under data.result. Gson fills the list as an ArrayList.
 */
public class FarmCommentsListResponse extends AbstractResponse {
    @ParamName("data")
    private FarmCommentsBean data;

    public FarmCommentsBean getData() {
        return data;
    }

    public static class FarmCommentsBean {
        @ParamName("result")
        private List<FarmCommentsList> result;

        public List<FarmCommentsList> getResult() {
            return result;
        }
    }
}
