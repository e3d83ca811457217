/*
 * Binds the "modelData" key to a single MsgShowModelData through a plain getter and setter, with
 * no nested types of its own.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class MessageShowResponse extends AbstractResponse {

    public MsgShowModelData getMsgShowModelData() {
        return msgShowModelData;
    }

    public void setMsgShowModelData(MsgShowModelData msgShowModelData) {
        this.msgShowModelData = msgShowModelData;
    }

    @ParamName("modelData")
    MsgShowModelData msgShowModelData;
}
