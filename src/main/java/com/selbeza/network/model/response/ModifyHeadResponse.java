/*
 * Wraps a ModifyHead under the "modelData" key. toString nests ModifyHead's own text, giving
 * ModifyHeadResponse{modifyHead=ModifyHead{...}}, or modifyHead=null when unset.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class ModifyHeadResponse extends AbstractResponse {

    public ModifyHead getModifyHead() {
        return modifyHead;
    }

    public void setModifyHead(ModifyHead modifyHead) {
        this.modifyHead = modifyHead;
    }

    @ParamName("modelData")
    ModifyHead modifyHead;

    @Override
    public String toString() {
        return "ModifyHeadResponse{" +
                "modifyHead=" + modifyHead +
                '}';
    }
}
