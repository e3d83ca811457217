/*
 * Wraps a response whose modelData payload is a CheckMobile, with plain accessors and a toString
 * for logging.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CheckMobileResponse extends AbstractResponse {

    @ParamName("modelData")
    CheckMobile checkMobile;

    public CheckMobile getCheckMobile() {
        return checkMobile;
    }

    public void setCheckMobile(CheckMobile checkMobile) {
        this.checkMobile = checkMobile;
    }

    @Override
    public String toString() {
        // Output has the form CheckMobileResponse{checkMobile=...}, using the payload's own
        // toString, or the text null when unset.
        return "CheckMobileResponse{" +
                "checkMobile=" + checkMobile +
                '}';
    }
}
