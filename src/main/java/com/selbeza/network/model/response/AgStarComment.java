/*
 * Response for a single comment: modelData holds a success string and a Detail with commentTime,
 * content, id, messageId and nickName. The path to a value is getModelData().getDetail() followed
 * by a getter, and either step can return null when that part was not filled.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class AgStarComment extends AbstractResponse {
    @ParamName("modelData")
    private ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    public class ModelData {

        /**
         * success is a String, so any check on it must compare text.
         */
        @ParamName("success")
        private String success;

        @ParamName("detail")
        private Detail detail;

        public String getSuccess() {
            return success;
        }

        public Detail getDetail() {
            return detail;
        }
    }

    /**
     * Detail is nested in the outer response class, not inside ModelData, although only ModelData
     * refers to it.
     */
    public class Detail {
        @ParamName("commentTime")
        private String commentTime;

        @ParamName("content")
        private String content;

        @ParamName("id")
        private String id;

        @ParamName("messageId")
        private String messageId;

        @ParamName("nickName")
        private String nickName;

        /**
         * Lists all five Detail fields; null fields print as the text "null".
         */
        @Override
        public String toString() {
            return "Detail{" +
                    "commentTime='" + commentTime + '\'' +
                    ", content='" + content + '\'' +
                    ", id='" + id + '\'' +
                    ", messageId='" + messageId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    '}';
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
