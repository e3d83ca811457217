/*
 * Wraps a FixPhone under the "modelData" key on top of AbstractResponse, with a getter, a setter
 * and a debug string.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class FixPhoneResponse extends AbstractResponse {

    @ParamName("modelData")
    FixPhone fixPhone;

    public FixPhone getFixPhone() {
        return fixPhone;
    }

    public void setFixPhone(FixPhone fixPhone) {
        this.fixPhone = fixPhone;
    }

    @Override
    public String toString() {
        // An unset fixPhone shows up as "null" here.
        return "FixPhoneResponse{" +
                "fixPhone=" + fixPhone +
                '}';
    }
}
