/*
 * Wraps a response whose modelData payload is a CheckPhone, with plain accessors and a toString
 * for logging.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CheckPhoneResponse extends AbstractResponse {

    @ParamName("modelData")
    CheckPhone checkPhone;

    public CheckPhone getCheckPhone() {
        return checkPhone;
    }

    public void setCheckPhone(CheckPhone checkPhone) {
        this.checkPhone = checkPhone;
    }

    @Override
    public String toString() {
        // A null payload prints as checkPhone=null, since string concatenation turns null into
        // that text.
        return "CheckPhoneResponse{" +
                "checkPhone=" + checkPhone +
                '}';
    }
}
