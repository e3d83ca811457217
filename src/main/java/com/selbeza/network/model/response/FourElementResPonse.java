/*
 * Wraps the check outcome under modelData: result is a boolean read through getResult, and message
 * carries the server's wording. The wrapper is null until parsed, and result defaults to false, so
 * an unfilled reply reads as not verified.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Outcome of the second bank-card check: result is true when the card is verified.
 */
public class FourElementResPonse extends AbstractResponse {
    @ParamName("modelData")
    private FourElementModelData fourElementModelData;

    public FourElementModelData getFourElementModelData() {
        return fourElementModelData;
    }

    public static class FourElementModelData {
        @ParamName("result")
        private boolean result;
        @ParamName("message")
        private String message;

        public boolean getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
