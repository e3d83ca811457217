/*
 * Reads the check outcome from modelData into the nested MessageModelData, on top of
 * AbstractResponse's own fields.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Outcome of an identity or bank-card check. The token it returns goes with the follow-up request.
 */
public class MessageValidatRePonse extends AbstractResponse {
    @ParamName("modelData")
    private MessageModelData messageModelData;

    public MessageModelData getMessageModelData() {
        return messageModelData;
    }

    /**
     * This is a static nested class, so it can be built without an outer instance. Unlike several
     * other payloads here, its success field is a real boolean, not text.
     */
    public static class MessageModelData {
        @ParamName("success")
        private boolean success;
        @ParamName("message")
        private String message;
        @ParamName("token")
        private String token;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public String getToken() {
            return token;
        }
    }
}
