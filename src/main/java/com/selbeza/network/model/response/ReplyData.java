/*
 * Reads only the success flag, which here is a real boolean rather than the text "true".
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * Payload of a saved reply: success is true when it was saved.
 */
public class ReplyData {
    @ParamName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
