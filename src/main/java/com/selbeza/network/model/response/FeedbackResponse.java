/*
 * Carries a page of feedback entries: ModelData holds the entry list plus paging counters, and
 * each Feedback holds one entry's author, content and time. Fields are package-private with
 * getters only, so they can be filled only from within this package or by reflection. Both nested
 * classes are inner, not static, so each instance is tied to an enclosing FeedbackResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

public class FeedbackResponse extends AbstractResponse {
    @ParamName("modelData")
    ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {
        /**
         * Bound to the key "result", not to the field's own name, so renaming the field leaves the
         * annotation value unchanged.
         */
        @ParamName("result")
        List<Feedback> feedbackList;
        @ParamName("pageNo")
        int pageNo;
        @ParamName("pageSize")
        int pageSize;
        @ParamName("rowCount")
        int rowCount;
        @ParamName("skip")
        int skip;

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getSkip() {
            return skip;
        }

        public int getRowCount() {
            return rowCount;
        }

        public List<Feedback> getFeedbackList() {
            return feedbackList;
        }
    }

    public class Feedback {
        @ParamName("id")
        String id;
        @ParamName("nickName")
        String nickName;
        @ParamName("headPic")
        String headPic;
        @ParamName("content")
        String content;
        @ParamName("feedbackTime")
        long feedbackTime;


        /**
         * Because Feedback is an inner class, code outside it needs an enclosing instance to build
         * one, as in response.new Feedback(id, nickName, headPic, content, time).
         */
        public Feedback(String id, String nickName, String headPic, String content, long feedbackTime) {
            this.id = id;
            this.nickName = nickName;
            this.headPic = headPic;
            this.content = content;
            this.feedbackTime = feedbackTime;
        }

        public String getId() {
            return id;
        }


        public String getNickName() {
            return nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getContent() {
            return content;
        }

        public long getFeedbackTime() {
            return feedbackTime;
        }
    }
}
