/*
 * result holds one page of replies, and rowCount with pageSize gives the page count by rounding
 * up: 23 rows at 10 per page give 3 pages. A pageSize of 0 would need its own guard before
 * dividing.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * Replies under a comment: one page in result, with the total and the page size.
 */
public class SubCommentAll {
    @ParamName("result")
    private List<CommentListItem> result;
    @ParamName("rowCount")
    private int rowCount;
    @ParamName("pageSize")
    private int pageSize;

    public List<CommentListItem> getResult() {
        return result;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getPageSize() {
        return pageSize;
    }
}
