/*
 * Models a search over posts: the outer class extends AbstractResponse and holds a ModelData under
 * modelData, whose result list holds DynamicInfos entries, and each entry may carry its own list
 * of Comment objects. Every nested class is an inner class, so its instances belong to an
 * enclosing SearchDynamicResult. Apart from setIsFollow, no method here changes a value once the
 * fields hold it.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.List;

/**
 * 动态搜索结果实体
 */
public class SearchDynamicResult extends AbstractResponse{

    /**
     * Starts as null by Java default, and no code in this class assigns it.
     */
    @ParamName("modelData")
    private  ModelData modelData;

    public ModelData getModelData() {
        return modelData;
    }

    /**
     * Inner wrapper for the modelData payload; its single list is bound under the result key.
     */
    public class ModelData {
        @ParamName("result")
        private List<DynamicInfos> result;

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<DynamicInfos> getResult() {
            return result;
        }
    }

    /**
     * Every field is private and has a getter; only isFollow has a setter. commentNum is an int,
     * while likeNum, msgNum and viewNum are strings, so parse those before any arithmetic.
     */
    public class DynamicInfos {

        /**
         * 达人id
         */
        @ParamName("celebrityId")
        private String celebrityId;
        /**
         * 评论数
         */
        @ParamName("commentNum")
        private int commentNum;
           /**
         * 评论内容
         */
        @ParamName("comments")
        private List<Comment> comments;
        /**
         * 创建时间
         */
        @ParamName("createTime")
        private String createTime;
        /**
         * 创建时间描述
         */
        @ParamName("createTimeText")
        private String createTimeText;
        /**
         * 头像
         */
        @ParamName("headPic")
        private String headPic;
        /**
         * 是否关注
         */
        @ParamName("isFollow")
        private int isFollow;
        /**
         * 点赞数
         */
        @ParamName("likeNum")
        private String likeNum;
        /**
         * 图片地址
         */
        @ParamName("mainPic")
        private String mainPic;
          /**
         * 动态内容
         */
        @ParamName("messageContent")
        private String messageContent;
        /**
         * 动态id
         */
        @ParamName("messageId")
        private String messageId;
        /**
         * 消息数
         */
        @ParamName("msgNum")
        private String msgNum;

        /**
         * 昵称
         */
        @ParamName("nickName")
        private String nickName;
        /**
         * 动态类型
         */
        @ParamName("type")
        private int type;
        /**
         * 浏览次数
         */
        @ParamName("viewNum")
        private String viewNum;

        public String getMessageId() {
            return messageId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getCelebrityId() {
            return celebrityId;
        }

        /**
         * Returns the int count as it was stored; it is kept apart from the comments list, and
         * nothing here keeps the two in step.
         */
        public int getCommentNum() {
            return commentNum;
        }

        /**
         * Java leaves this null unless the list was filled, so check it before iterating.
         */
        public List<Comment> getComments() {
            return comments;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeText() {
            return createTimeText;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getIsFollow() {
            return isFollow;
        }

        /**
         * Overwrites the stored flag in place, so any other holder of this entry sees the new
         * value.
         */
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getMsgNum() {
            return msgNum;
        }

        public int getType() {
            return type;
        }

        public String getViewNum() {
            return viewNum;
        }
    }

    /**
     * One comment shown under a post: all five fields are strings, including id, userId and
     * replyTime, and none of them has a setter.
     */
    public class Comment {
        @ParamName("content")
        private String content;
        @ParamName("id")
        private String id;
        @ParamName("nickName")
        private String nickName;
        @ParamName("replyTime")
        private String replyTime;
        @ParamName("userId")
        private String userId;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }



        public String getNickName() {
            return nickName;
        }



        /**
         * Returns replyTime as the raw string; nothing here parses it into a date.
         */
        public String getReplyTime() {
            return replyTime;
        }

        public String getUserId() {
            return userId;
        }
    }
}
