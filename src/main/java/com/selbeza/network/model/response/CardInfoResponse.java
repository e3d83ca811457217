/*
 * Wraps a response whose modelData payload is a CardInfo; the field, getter, setter and toString
 * only hold and print it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class CardInfoResponse extends AbstractResponse {
    @ParamName("modelData")
    CardInfo modelData;

    public CardInfo getModelData() {
        return modelData;
    }

    public void setModelData(CardInfo modelData) {
        this.modelData = modelData;
    }

    @Override
    public String toString() {
        return "CardInfoResponse{" +
                "modelData=" + modelData +
                '}';
    }
}
