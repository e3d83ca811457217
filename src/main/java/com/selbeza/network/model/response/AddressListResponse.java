/*
 * Response for a list of addresses: modelData holds the "result" list of Address entries and a
 * "total" value. Unlike most sibling models, both levels have setters, so callers can replace the
 * list or the whole modelData after it is read.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class AddressListResponse extends AbstractResponse {

    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public void setModelData(ModelData modelData) {
        this.modelData = modelData;
    }

    public class ModelData {
        @ParamName("result")
        List<Address> addressList;

        /**
         * total is held as a String, not a number, so any arithmetic on it needs parsing first.
         */
        @ParamName("total")
        String total;

        public List<Address> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<Address> addressList) {
            this.addressList = addressList;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

}
