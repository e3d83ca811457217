/*
 * Response whose modelData holds a "bankList" of BankInfo entries, exposed and replaceable through
 * getter and setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

public class BankInfoResponse extends AbstractResponse {

    @ParamName("modelData")
    BankInfoModelData bankInfoModelData;

    public BankInfoModelData getBankInfoModelData() {
        return bankInfoModelData;
    }

    public void setBankInfoModelData(BankInfoModelData bankInfoModelData) {
        this.bankInfoModelData = bankInfoModelData;
    }

    public class BankInfoModelData {
        /**
         * Declared as the concrete ArrayList, so the getter returns that type and the setter only
         * accepts one.
         */
        @ParamName("bankList")
        ArrayList<BankInfo> bankInfoLists;

        public ArrayList<BankInfo> getBankInfoLists() {
            return bankInfoLists;
        }

        public void setBankInfoLists(ArrayList<BankInfo> bankInfoLists) {
            this.bankInfoLists = bankInfoLists;
        }
    }

}
