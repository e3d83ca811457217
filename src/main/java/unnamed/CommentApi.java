/*
 * Declares the Retrofit 1 endpoints for comments, replies, likes, collecting articles and share
 * links, each an asynchronous form-encoded POST. Every path ends in "?" with nothing after it, so
 * all parameters travel in the form body built from the @Field arguments. Results arrive only
 * through each Callback, parsed into the response class named in its generic type.
 */
package unnamed;

import com.selbeza.network.model.response.CollectStatusResponse;
import com.selbeza.network.model.response.CommentListResponse;
import com.selbeza.network.model.response.CommentReplyResponse;
import com.selbeza.network.model.response.CommentResponse;
import com.selbeza.network.model.response.LikeUserResponse;
import com.selbeza.network.model.response.RemoveCollectionResponse;
import com.selbeza.network.model.response.ReplayListResponse;
import com.selbeza.network.model.response.ReplyResponse;
import com.selbeza.network.model.response.ShareResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CommentApi {
    @POST("/mobile/myCommentList?")
    @FormUrlEncoded
    void listMyComments(@Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("netStatus") String netStatus, Callback<CommentListResponse> callback);

    @POST("/mobile/repliedList?")
    @FormUrlEncoded
    void listRepliedComments(@Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<ReplayListResponse> callback);

    /**
     * lastFreshTime is a long sent as its decimal digits, so 1500 becomes "1500". Because it,
     * pageNo, pageSize and sortType are primitives, they cannot be null and are always present in
     * the form.
     */
    @POST("/mobile/commentList.json?")
    @FormUrlEncoded
    void listArticleComments(@Field("userToken") String userToken, @Field("articleId") String articleId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("sortType") int sortType, @Field("lastFreshTime") long lastFreshTime, Callback<CommentListResponse> callback);

    /**
     * Replies are requested by parentCommentId alone, with no articleId.
     */
    @POST("/mobile/replyCommentList.json?")
    @FormUrlEncoded
    void listCommentReplies(@Field("userToken") String userToken, @Field("parentCommentId") String parentCommentId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<CommentReplyResponse> callback);

    @POST("/mobile/reply.json?")
    @FormUrlEncoded
    void replyToComment(@Field("userToken") String userToken, @Field("articleId") String articleId, @Field("commentId") String commentId, @Field("replyContent") String replyContent, Callback<ReplyResponse> callback);

    /**
     * isLogin is a String here, unlike the boolean in ArticleApi.listChannels and the int in
     * ArticleApi.modifyCategories.
     */
    @POST("/mobile/collectStatus.json?")
    @FormUrlEncoded
    void getCollectStatus(@Field("userToken") String userToken, @Field("articleId") String articleId, @Field("isLogin") String isLogin, Callback<CollectStatusResponse> callback);

    /**
     * collectArticle and removeCollection both map their replies to CollectStatusResponse.
     * removeCollection takes articleIds as one String, so the caller joins several ids into it.
     */
    @POST("/mobile/collectFavorite.json?")
    @FormUrlEncoded
    void collectArticle(@Field("userToken") String userToken, @Field("articleId") String articleId, Callback<CollectStatusResponse> callback);

    @POST("/mobile/comment.json?")
    @FormUrlEncoded
    void getCommentDetails(@Field("userToken") String userToken, @Field("commentId") String commentId, @Field("netStatus") String netStatus, Callback<CommentResponse> callback);

    @POST("/mobile/removeFavorite.json?")
    @FormUrlEncoded
    void removeCollection(@Field("userToken") String userToken, @Field("articleIds") String articleIds, Callback<CollectStatusResponse> callback);

    /**
     * getReferralLink and shareCelebrity take the same fields in the same order (type, then objId)
     * and both map to ShareResponse; they differ only in path.
     */
    @POST("/mobile/referralLink.json?")
    @FormUrlEncoded
    void getReferralLink(@Field("userToken") String userToken, @Field("type") String type, @Field("objId") String objId, Callback<ShareResponse> callback);

    @POST("/mobile/removeReply?")
    @FormUrlEncoded
    void removeReply(@Field("userToken") String userToken, @Field("commentId") String commentId, Callback<RemoveCollectionResponse> callback);

    @POST("/mcelebrity/share?")
    @FormUrlEncoded
    void shareCelebrity(@Field("userToken") String userToken, @Field("type") String type, @Field("objId") String objId, Callback<ShareResponse> callback);

    /**
     * The reply is mapped to RemoveCollectionResponse, the same class removeReply uses.
     */
    @POST("/mobile/likeComment?")
    @FormUrlEncoded
    void likeComment(@Field("userToken") String userToken, @Field("commentId") String commentId, Callback<RemoveCollectionResponse> callback);

    @POST("/mobile/likeUserList.json?")
    @FormUrlEncoded
    void listCommentLikers(@Field("userToken") String userToken, @Field("commentId") String commentId, Callback<LikeUserResponse> callback);
}
