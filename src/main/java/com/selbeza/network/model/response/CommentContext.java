/*
 * Holds one page of comment list items from the result key along with the paging values pageNo,
 * pageSize, skip and rowCount, all exposed through getters and setters.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class CommentContext {

    @ParamName("result")
    List<CommentListItem> replyItem;

    /**
     * pageNo, pageSize and rowCount are ints that read 0 until set, while skip is kept as a
     * String.
     */
    @ParamName("pageNo")
    int pageNo;

    @ParamName("pageSize")
    int pageSize;

    @ParamName("skip")
    String skip;
    @ParamName("rowCount")
    int rowCount;


    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<CommentListItem> getReplyItem() {
        return replyItem;
    }

    public void setReplyItem(List<CommentListItem> replyItem) {
        this.replyItem = replyItem;
    }


    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String getSkip() {
        return skip;
    }

    public int getRowCount() {
        return rowCount;
    }
}
