/*
 * Wraps the response for a default bank card. The modelData key holds a DefaultCardInfo with the
 * bank account, bank name, binding type and a success flag, and the outer class adds only this
 * nested object to AbstractResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class DefaultCard extends AbstractResponse {

    @ParamName("modelData")
    private DefaultCardInfo data;

    public DefaultCardInfo getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing DefaultCard.
     */
    public class DefaultCardInfo {
        @ParamName("bankAccount")
        private String bankAccount;

        @ParamName("bindingType")
        int bindingType;

        @ParamName("bankName")
        String bankName;

        /**
         * A plain boolean stays false when never set, so false alone does not tell an unset value
         * from one that was read as false.
         */
        @ParamName("success")
        boolean success;

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public int getBindingType() {
            return bindingType;
        }

        public void setBindingType(int bindingType) {
            this.bindingType = bindingType;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * The value of bankName is printed under the label bankAccName, so log lines show that
         * label.
         */
        @Override
        public String toString() {
            return "DefaultCardInfo{" +
                    "bankAccount='" + bankAccount + '\'' +
                    ", bindingType=" + bindingType +
                    ", bankAccName='" + bankName + '\'' +
                    ", success=" + success +
                    '}';
        }
    }
}
