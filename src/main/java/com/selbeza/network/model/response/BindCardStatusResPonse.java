/*
 * Response whose modelData reports one isBind flag, with a getter and setter at each level.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class BindCardStatusResPonse extends AbstractResponse {

    @ParamName("modelData")
    private BindCardStatusModelData bindCardStatusModelData;

    public BindCardStatusModelData getBindCardStatusModelData() {
        return bindCardStatusModelData;
    }

    public void setBindCardStatusModelData(BindCardStatusModelData bindCardStatusModelData) {
        this.bindCardStatusModelData = bindCardStatusModelData;
    }

    public class BindCardStatusModelData {
        /**
         * Primitive boolean, so a freshly built object reports false until a value is assigned.
         */
        @ParamName("isBind")
        private boolean isBind;

        public boolean isBind() {
            return isBind;
        }

        public void setBind(boolean isBind) {
            this.isBind = isBind;
        }
    }

}
