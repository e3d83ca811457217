/*
 * Wraps the list read from the msgShowDetailList key. It carries no total count, so the list
 * itself is all a caller learns of the page.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * A page of celebrity messages for the picture wall.
 */
public class MsgShowModelData {
    @ParamName("msgShowDetailList")
    private List<MessageShowDetail> msgShowDetailList;

    public List<MessageShowDetail> getMsgShowDetailList() {
        return msgShowDetailList;
    }
}
