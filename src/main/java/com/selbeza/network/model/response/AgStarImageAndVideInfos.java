/*
 * Paged response of posts: modelData holds the page values pageNo, pageSize, rowCount and skip,
 * all as Strings, and a result list of ImageAndVideoInfos. Each item combines fields bound to keys
 * (counts, text, media list, time, id, like flag, type, comments) with three unannotated fields
 * (isMy, isShowAllComments, contentLines). Those three start as false, false and 0 and change only
 * through their setters. All other item fields also have setters, so a list can be edited in place
 * after loading, for example after a like or a new comment.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class AgStarImageAndVideInfos extends AbstractResponse {

    /**
     * The field and the nested class are both named modelData; Java keeps field and type names
     * apart, so both can coexist.
     */
    @ParamName("modelData")
    private modelData modelData;

    /**
     * The return type is spelled with the outer class prefix to name the nested type rather than
     * the field.
     */
    public AgStarImageAndVideInfos.modelData getModelData() {
        return modelData;
    }

    public class modelData {

        @ParamName("pageNo")
        private String pageNo;

        @ParamName("pageSize")
        private String pageSize;

        @ParamName("rowCount")
        private String rowCount;

        @ParamName("skip")
        private String skip;

        @ParamName("result")
        private List<ImageAndVideoInfos> result;

        public void setResult(List<ImageAndVideoInfos> result) {
            this.result = result;
        }

        public String getPageNo() {
            return pageNo;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getRowCount() {
            return rowCount;
        }

        public String getSkip() {
            return skip;
        }

        public List<ImageAndVideoInfos> getResult() {
            return result;
        }

    }

    public class ImageAndVideoInfos {

        /**
         * commentNum is stored apart from commentList; nothing here keeps it equal to the list's
         * size.
         */
        @ParamName("commentNum")
        private int commentNum;

        @ParamName("content")
        private String content;

        /**
         * contentMedia is a list of plain strings, one per media entry.
         */
        @ParamName("contentMedia")
        private List<String> contentMedia;

        @ParamName("createTime")
        private String createTime;

        @ParamName("id")
        private String id;

        /**
         * isLike is read by both isLike() and getIsLike() and written by both setIsLike() and
         * setLike(); all four touch this one field.
         */
        @ParamName("isLike")
        private boolean isLike;

        @ParamName("likeNum")
        private int likeNum;

        @ParamName("type")
        private String type;

        @ParamName("commentList")
        private List<AgStarCommentInfo> commentList;

        /**
         * Has no annotation, so its value is never filled from a key; it starts false and changes
         * only through setMy.
         */
        boolean isMy = false;

        /**
         * Also unannotated; starts false and is changed only through setShowAllComments.
         */
        boolean isShowAllComments = false;

        /**
         * Unannotated int that starts at 0 and is held only for callers to set and read.
         */
        int contentLines = 0;

        public int getContentLines() {
            return contentLines;
        }

        public void setContentLines(int contentLines) {
            this.contentLines = contentLines;
        }

        public boolean isShowAllComments() {
            return isShowAllComments;
        }

        public void setShowAllComments(boolean isShowAllComments) {
            this.isShowAllComments = isShowAllComments;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCommentList(List<AgStarCommentInfo> commentList) {
            this.commentList = commentList;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public List<String> getContentMedia() {
            return contentMedia;
        }

        public void setContentMedia(List<String> contentMedia) {
            this.contentMedia = contentMedia;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean isLike) {
            this.isLike = isLike;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getId() {
            return id;
        }

        public boolean getIsLike() {
            return isLike;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getType() {
            return type;
        }

        public List<AgStarCommentInfo> getCommentList() {
            return commentList;
        }

        public boolean isMy() {
            return isMy;
        }

        public void setMy(boolean isMy) {
            this.isMy = isMy;
        }
    }
}
