/*
 * rowCount is the total over all pages, while replayList holds only the current page. Comparing
 * the number loaded so far with rowCount tells whether more pages remain.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * A page of replies to the user's comments and their total count.
 */
public class ReplayList {
    @ParamName("replayList")
    private List<ReplayItem> replayList;
    @ParamName("rowCount")
    private int rowCount;

    public List<ReplayItem> getReplayList() {
        return replayList;
    }

    public int getRowCount() {
        return rowCount;
    }
}
