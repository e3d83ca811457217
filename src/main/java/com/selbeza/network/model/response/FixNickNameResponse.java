/*
 * Wraps a FixNickName under the "modelData" key on top of AbstractResponse, with a getter, a
 * setter and a debug string.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class FixNickNameResponse extends AbstractResponse {
    @ParamName("modelData")
    FixNickName fixNickName;

    public FixNickName getFixNickName() {
        return fixNickName;
    }

    public void setFixNickName(FixNickName fixNickName) {
        this.fixNickName = fixNickName;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when fixNickName is unset.
        return "FixNickNameResponse{" +
                "fixNickName=" + fixNickName +
                '}';
    }
}
