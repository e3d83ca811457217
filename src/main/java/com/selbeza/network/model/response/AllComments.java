/*
 * Pairs one page of comments with rowCount, the total. Comparing rowCount with the items loaded so
 * far tells whether more pages remain.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * A page of a message's comments and their total count.
 */
public class AllComments {
    @ParamName("comments")
    private List<AgStarCommentInfo> comments;
    @ParamName("rowCount")
    private int rowCount;

    public List<AgStarCommentInfo> getComments() {
        return comments;
    }

    public int getRowCount() {
        return rowCount;
    }
}
