/*
 * The flag is reached through getVerify().getSuccess() and is text, so the check is a string
 * comparison with "true" rather than a boolean test.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Answer to a verification-code request. modelData.success is the text "true" when the code was
 * sent.
 */
public class VerifyResponse extends AbstractResponse {
    @ParamName("modelData")
    private Verify verify;

    public Verify getVerify() {
        return verify;
    }

    public static class Verify {
        @ParamName("success")
        private String success;

        public String getSuccess() {
            return success;
        }
    }
}
