/*
 * Wraps the sign-up result under the data key: success says whether the server accepted it, and
 * message carries the text to show. applyActivitiesInfo is null until filled, so check it before
 * calling isSuccess.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Outcome of an event sign-up. The message explains a refused sign-up.
 */
public class ApplyActivitiesResponse extends AbstractResponse {
    @ParamName("data")
    private ApplyActivitiesInfo applyActivitiesInfo;

    public ApplyActivitiesInfo getApplyActivitiesInfo() {
        return applyActivitiesInfo;
    }

    public static class ApplyActivitiesInfo {
        @ParamName("success")
        private boolean success;
        @ParamName("message")
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
