/*
 * Declares the Retrofit 1 endpoints for article feeds, channels, search, favorites, goods,
 * banners, feedback and follow status. Each method is an asynchronous form-encoded POST. Retrofit
 * builds the interface's implementation, turns every @Field argument into a name=value pair of the
 * request body, and passes the JSON reply, mapped into the callback's generic type, to the
 * Callback, or an error to its failure method. The methods return void, so callers get results and
 * failures only through the callback. Every call sends userToken as its first field.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AdvertiseImgAndBgImgReponse;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.network.model.response.ChannelResponse;
import com.selbeza.network.model.response.CommentNumsStatusResponse;
import com.selbeza.network.model.response.ConfigResponse;
import com.selbeza.network.model.response.DiscoverInfos;
import com.selbeza.network.model.response.FeedbackResponse;
import com.selbeza.network.model.response.GoodsComments;
import com.selbeza.network.model.response.GoodsDetails;
import com.selbeza.network.model.response.HomeBanner;
import com.selbeza.network.model.response.HomeContentInfos;
import com.selbeza.network.model.response.HomeFollowResponse;
import com.selbeza.network.model.response.HotBannerResponse;
import com.selbeza.network.model.response.HotGoodsList;
import com.selbeza.network.model.response.LikeMessageStatusResponse;
import com.selbeza.network.model.response.NewsChannelInfos;
import com.selbeza.network.model.response.PersonalAttentionAgStar;
import com.selbeza.network.model.response.RecommendGoodResponse;
import com.selbeza.network.model.response.RemoveArticleResponse;
import com.selbeza.network.model.response.RemoveCollectionResponse;
import com.selbeza.network.model.response.SearchAgstarResult;
import com.selbeza.network.model.response.SearchDynamicResult;
import com.selbeza.network.model.response.ShareDatas;
import com.selbeza.network.model.response.SubmitFeedbackResponse;
import com.selbeza.network.model.response.UpdateChannelResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ArticleApi {
    /**
     * isLogin is a boolean here, so the form carries the text "true" or "false". modifyCategories
     * sends its isLogin as an int and CommentApi.getCollectStatus sends a String, so each
     * endpoint's own type must be kept.
     */
    @POST("/mobile/categoryList_v2.json")
    @FormUrlEncoded
    void listChannels(@Field("userToken") String userToken, @Field("dataType") String dataType, @Field("isLogin") boolean isLogin, Callback<ChannelResponse> callback);

    @POST("/mobile/bgImg.json")
    @FormUrlEncoded
    void getBackgroundImage(@Field("userToken") String userToken, @Field("screenSize") String screenSize, Callback<AdvertiseImgAndBgImgReponse> callback);

    /**
     * Paging values are Strings, so the caller formats the page number and size itself; a null
     * String is left out of the form rather than sent empty.
     */
    @POST("/mobile/articleList_v2.json")
    @FormUrlEncoded
    void listArticles(@Field("userToken") String userToken, @Field("categoryId") String categoryId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, Callback<ArticleResponse> callback);

    /**
     * This feed is keyed by lastFreshTime instead of pageNo and pageSize. Here the caller passes
     * that time as a String, while CommentApi.listArticleComments takes it as a long.
     */
    @POST("/mobile/pushArticle_v2.json")
    @FormUrlEncoded
    void pushArticles(@Field("userToken") String userToken, @Field("categoryId") String categoryId, @Field("lastFreshTime") String lastFreshTime, Callback<ArticleResponse> callback);

    @POST("/mobile/search_v2.json")
    @FormUrlEncoded
    void searchArticles(@Field("userToken") String userToken, @Field("netStatus") String netStatus, @Field("keyword") String keyword, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, Callback<ArticleResponse> callback);

    /**
     * Paging is int here, unlike the String paging of listArticles; the int is written as its
     * decimal text, so pageNo 2 is sent as "2".
     */
    @POST("/mobile/favoriteList_v2.json")
    @FormUrlEncoded
    void listFavoriteArticles(@Field("userToken") String userToken, @Field("netStatus") String netStatus, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<ArticleResponse> callback);

    @POST("/mobile/config.json")
    @FormUrlEncoded
    void getConfig(@Field("userToken") String userToken, Callback<ConfigResponse> callback);

    /**
     * categoryIds is a single String, so a list of ids must be joined into one value by the caller
     * before the call.
     */
    @POST("/mobile/modifyCategory.json")
    @FormUrlEncoded
    void modifyCategories(@Field("userToken") String userToken, @Field("isLogin") int isLogin, @Field("categoryIds") String categoryIds, Callback<UpdateChannelResponse> callback);

    /**
     * This and listFollowing post to the same path and both map to PersonalAttentionAgStar. This
     * one takes int paging and the other takes String paging, and for the same numbers both
     * produce the same form text, e.g. pageNo 1 gives "1".
     */
    @POST("/mobile/followList")
    @FormUrlEncoded
    void listFollowedAgstars(@Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<PersonalAttentionAgStar> callback);

    @POST("/mobile/followList")
    @FormUrlEncoded
    void listFollowing(@Field("userToken") String userToken, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, Callback<PersonalAttentionAgStar> callback);

    /**
     * searchDynamics and searchAgstars send the same five fields to the same path. They differ
     * only in the class the JSON reply is mapped to, so the caller chooses the method that matches
     * the type value it sends.
     */
    @POST("/search/doSearch.json")
    @FormUrlEncoded
    void searchDynamics(@Field("userToken") String userToken, @Field("type") int type, @Field("keyword") String keyword, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<SearchDynamicResult> callback);

    @POST("/index/contentList")
    @FormUrlEncoded
    void listHomeContents(@Field("userToken") String userToken, @Field("deviceNo") String deviceNo, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<HomeContentInfos> callback);

    @POST("/search/discover.json")
    @FormUrlEncoded
    void listDiscoverInfos(@Field("userToken") String userToken, @Field("pageNo") int pageNo, Callback<DiscoverInfos> callback);

    @POST("/search/doSearch.json")
    @FormUrlEncoded
    void searchAgstars(@Field("userToken") String userToken, @Field("type") int type, @Field("keyword") String keyword, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<SearchAgstarResult> callback);

    /**
     * The page field here goes out as currentPage, not pageNo. The annotation string, not the Java
     * parameter name, is what appears in the form.
     */
    @POST("/goods/evaluateList.json")
    @FormUrlEncoded
    void listGoodsComments(@Field("userToken") String userToken, @Field("goodsId") String goodsId, @Field("evalLevel") String evalLevel, @Field("currentPage") int currentPage, @Field("pageSize") int pageSize, Callback<GoodsComments> callback);

    /**
     * The Java parameter keysArr is sent under the field name "keys"; it is one String, so several
     * keys must be joined by the caller.
     */
    @POST("/mobile/unlikeArticle.json")
    @FormUrlEncoded
    void unlikeArticle(@Field("userToken") String userToken, @Field("articleId") String articleId, @Field("keys") String keysArr, Callback<RemoveArticleResponse> callback);

    /**
     * Same path as CommentApi.removeCollection, which only adds a trailing "?". Here the reply is
     * mapped to RemoveCollectionResponse instead of CollectStatusResponse.
     */
    @POST("/mobile/removeFavorite.json")
    @FormUrlEncoded
    void removeFavorite(@Field("userToken") String userToken, @Field("articleIds") String articleIds, Callback<RemoveCollectionResponse> callback);

    @POST("/v3/syh/message/banner")
    @FormUrlEncoded
    void getHomeBanners(@Field("userToken") String userToken, Callback<HomeBanner> callback);

    @POST("/goods/details.json")
    @FormUrlEncoded
    void getGoodsDetails(@Field("userToken") String userToken, @Field("goodsId") String goodsId, @Field("evaluateNum") String evaluateNum, Callback<GoodsDetails> callback);

    /**
     * Whatever the action value, the reply is read as a plain AbstractResponse.
     */
    @POST("/goods/collection.json")
    @FormUrlEncoded
    void toggleGoodsCollect(@Field("userToken") String userToken, @Field("goodsId") String goodsId, @Field("action") int action, Callback<AbstractResponse> callback);

    @POST("/mobile/feedback.json")
    @FormUrlEncoded
    void submitFeedback(@Field("userToken") String userToken, @Field("content") String content, Callback<SubmitFeedbackResponse> callback);

    @POST("/mobile/feedbackList.json")
    @FormUrlEncoded
    void listFeedback(@Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<FeedbackResponse> callback);

    /**
     * Sends only the token to "/search/doSearch", without the ".json" suffix that searchDynamics
     * uses. The reply is mapped to HomeBanner, as in getHomeBanners.
     */
    @POST("/search/doSearch")
    @FormUrlEncoded
    void getSearchBanner(@Field("userToken") String userToken, Callback<HomeBanner> callback);

    /**
     * topNum and beforeDay are Strings, so the caller formats these numbers itself.
     */
    @POST("/goods/weekSaleTop.json")
    @FormUrlEncoded
    void getWeekSaleTop(@Field("userToken") String userToken, @Field("topNum") String topNum, @Field("beforeDay") String beforeDay, Callback<HotGoodsList> callback);

    /**
     * celebrityIds is one String, so several ids must be joined into it by the caller.
     */
    @POST("/mobile/followStatus")
    @FormUrlEncoded
    void getFollowStatus(@Field("userToken") String userToken, @Field("celebrityIds") String celebrityIds, Callback<HomeFollowResponse> callback);

    /**
     * getRecommendedGoods and getHotGoods send the same token-only request to the same path. One
     * maps the reply to RecommendGoodResponse and the other to HotGoodsList.
     */
    @POST("/goods/recommendList.json")
    @FormUrlEncoded
    void getRecommendedGoods(@Field("userToken") String userToken, Callback<RecommendGoodResponse> callback);

    /**
     * Same path as CommentApi.shareCelebrity apart from its trailing "?". The arguments come in a
     * different order (objId before type), which does not change the form because each field is
     * sent by name.
     */
    @POST("/mcelebrity/share")
    @FormUrlEncoded
    void shareAgstar(@Field("userToken") String userToken, @Field("objId") String objId, @Field("type") String type, Callback<ShareDatas> callback);

    @POST("/mobile/likeMessageStatus")
    @FormUrlEncoded
    void getLikeMessageStatus(@Field("userToken") String userToken, @Field("messageIds") String messageIds, Callback<LikeMessageStatusResponse> callback);

    @POST("/goods/recommendList.json")
    @FormUrlEncoded
    void getHotGoods(@Field("userToken") String userToken, Callback<HotGoodsList> callback);

    /**
     * articleIds is a single String, so ids for several articles must be joined by the caller.
     */
    @POST("/mobile/articleCommentNum")
    @FormUrlEncoded
    void getArticleCommentNums(@Field("userToken") String userToken, @Field("articleIds") String articleIds, Callback<CommentNumsStatusResponse> callback);

    @POST("/search/getCategorys")
    @FormUrlEncoded
    void getNewsChannels(@Field("userToken") String userToken, Callback<NewsChannelInfos> callback);

    @POST("/v3/syh/goods/banner")
    @FormUrlEncoded
    void getGoodsBanners(@Field("userToken") String userToken, Callback<HotBannerResponse> callback);
}
