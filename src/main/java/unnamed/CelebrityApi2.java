/*
 * Declares the celebrity, goods, cart, search, message and bank-verification endpoints as a
 * Retrofit 1 interface. Each method posts a form-URL-encoded body to its path and passes the
 * parsed reply to the Callback given last, asynchronously, since every method returns void. Every
 * method sends a userToken field. Some paths repeat with different fields: getRecommendGoods and
 * getGoodsTypeList both post /goodsType/list.json, the first adding an int recommend field, and
 * refreshGoods shares /goods/refreshGoods.json with AccountApi.refreshGoodsStatus. Bank card
 * checks are split between proofBankCardFirst, which sends six fields, and proofBankCardSecond,
 * which adds token, verfyCode, bankName and bankNameBranch.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AddGoodsResponse;
import com.selbeza.network.model.response.AgStarApplyInfoResponse;
import com.selbeza.network.model.response.AllCommentsResponse;
import com.selbeza.network.model.response.BankInfoResponse;
import com.selbeza.network.model.response.BindCardStatusResPonse;
import com.selbeza.network.model.response.CategoryInfoResponse;
import com.selbeza.network.model.response.CelebrityInfoReponse;
import com.selbeza.network.model.response.CelebrityResponse;
import com.selbeza.network.model.response.EditGoodsReponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.FourElementResPonse;
import com.selbeza.network.model.response.GoodChannelResponse;
import com.selbeza.network.model.response.GoodsListResponse;
import com.selbeza.network.model.response.HotGoodsReponse;
import com.selbeza.network.model.response.LabelInfoResponse;
import com.selbeza.network.model.response.MessageDetailReponse;
import com.selbeza.network.model.response.MessageShowResponse;
import com.selbeza.network.model.response.MessageValidatRePonse;
import com.selbeza.network.model.response.PersonalGoodsResponse;
import com.selbeza.network.model.response.PushMessagesReponse;
import com.selbeza.network.model.response.ReadMessageReponse;
import com.selbeza.network.model.response.RecommendGoodResponse;
import com.selbeza.network.model.response.RecommentAgStar;
import com.selbeza.network.model.response.RefreshGoodsReponse;
import com.selbeza.network.model.response.ShopCartNumResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Primitive fields are always sent, while boxed or String ones are omitted when null. For example,
 * saveGoods with a null price sends no price field, with 19.9 it sends price=19.9, and
 * String.valueOf writes 10000000.0 as 1.0E7. Comments come from two endpoints:
 * getCelebrityCommentPage posts /mcelebrity/commentListCelebrity with int pageNo and pageSize,
 * while getCelebrityCommentList posts /mobile/commentListCelebrity.json with no paging fields.
 */
public interface CelebrityApi2 {
    //获取用户消息列表
    @FormUrlEncoded
    @POST("/pushMessage/getPushMessages")
    void getPushMessages(@Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("startTime") String startTime, @Field("endTime") String endTime, Callback<PushMessagesReponse> callback);

    /**
     * Pages with int pageNo and pageSize like getPushMessages, which also sends startTime and
     * endTime strings; a null time string is dropped from that body, so that bound is simply
     * absent.
     */
    @FormUrlEncoded
    @POST("/mobile/messageShow?")
    void getMessageShow(@Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                        Callback<MessageShowResponse> callBack);
    /**
     * Sends eleven fields, including userToken. The int fields type, tag, pageNo and pageSize are
     * always present, while each String left null is omitted, and the parameter sequence goes out
     * under the name seq. For example, type 1, keyword "abc", tag 0, pageNo 1, pageSize 10 and
     * every other String null yields a body holding only type=1, keyword=abc, tag=0, pageNo=1 and
     * pageSize=10, plus userToken when it is set.
     */
    @FormUrlEncoded
    @POST("/search/doSearch")
    void doSearch(@Field("userToken") String userToken,@Field("type") int type,@Field("keyword") String keyword,@Field("className") String className,
                  @Field("sort") String sort,@Field("seq") String sequence,@Field("categoryId") String categoryId,
                  @Field("tag") int tag, @Field("pageNo") int pageNo ,@Field("pageSize") int pageSize,
                  @Field("goodsClassIds") String goodsClassIds,Callback<GoodsListResponse> callBack);
    //关注名人
    @FormUrlEncoded
    @POST("/mobile/follow?")
    void followCelebrity(@Field("userToken") String userToken, @Field("followType") int followType, @Field("celebrityId") String celebrityId,
                         Callback<FollowResponse> callBack);

    /*-----------------------------------------首页-------------------------------------------*/
    @FormUrlEncoded
    @POST("/goodsType/list.json")
    void getRecommendGoods(@Field("userToken") String userToken,@Field("recommend") int recommend, Callback<RecommendGoodResponse> callBack);
    /*-----------------------------------------名人社区-------------------------------------------*/
    //获取名人商品信息
    @FormUrlEncoded
    @POST("/goods/celebrityGoodsInfo.json")
    void getCelebrityGoodsInfo(@Field("userToken") String userToken, @Field("goodsId") long goodsId,
                               Callback<CelebrityInfoReponse> callBack);
    //获取名人动态评论列表
    @FormUrlEncoded
    @POST("/mcelebrity/commentListCelebrity")
    void getCelebrityCommentPage(@Field("userToken") String userToken, @Field("messageId") String messageId,
                                 @Field("pageNo") int pageNo,@Field("pageSize") int pageSize, Callback<AllCommentsResponse> callBack);
    //修改商品状态
    @FormUrlEncoded
    @POST("/goods/editGoodsStatus.json")
    void editGoodsStatus(@Field("userToken") String userToken,@Field("goodsId") String goodsId,@Field("action") int action,Callback<EditGoodsReponse> callBack);
    /*------------------------------------------名人申请认证-----------------------------------------------*/
    //提交身份证信息
    @FormUrlEncoded
    @POST("/user/idcard")
    void submitIdCard(@Field("userToken") String userToken, @Field("realName") String realName, @Field("idNumber") String idNumber,
                      @Field("frontPhoto") String frontPhoto, @Field("backPhoto") String backPhoto,@Field("handheldPhoto") String handheldPhoto,
                      @Field("version") float version, Callback<MessageValidatRePonse> callback);
    //保存商品信息
    @FormUrlEncoded
    @POST("/goods/saveGoods.json")
    void saveGoods(@Field("userToken") String userToken,@Field("goodsId") String goodsId, @Field("title") String title, @Field("descripbe") String descripbe,
                   @Field("mainPics") String mainPics, @Field("detailPics") String detailPics, @Field("price") Double price,
                   @Field("typeId") int typeId, @Field("labelsJsonInfo") String labelsJsonInfo,@Field("weight") String weight,
                   @Field("notShipAreaId") String notShipAreaId, Callback<AbstractResponse> callback);
    //提交名人申请信息
    @FormUrlEncoded
    @POST("/mcelebrity/apply")
    void applyCelebrity(@Field("nickName") String nickName, @Field("coverPic") String coverPic, @Field("intro") String intro,
                        @Field("manifesto") String manifesto, @Field("tags") String tags, @Field("area") String area,
                        @Field("userToken") String userToken,@Field("version") float version, Callback<AbstractResponse> callback);
    //银行卡二次认证
    @FormUrlEncoded
    @POST("/user/proofBankCardSecond")
    void proofBankCardSecond(@Field("userToken") String userToken, @Field("bankCode") String bankCode, @Field("cardPan") String cardPan,
                             @Field("idNumber") String idNumber, @Field("mobile") String mobile, @Field("realName") String realName, @Field("token") String token,
                             @Field("verfyCode") String verfyCode,@Field("bankName") String bankName, @Field("bankNameBranch") String bankNameBranch,Callback<FourElementResPonse> callback);

    //银行卡四要素认证
    @FormUrlEncoded
    @POST("/user/proofBankCardFirst")
    void proofBankCardFirst(@Field("userToken") String userToken,@Field("realName") String realName,@Field("idNumber") String idNumber,
                            @Field("cardPan") String cardPan, @Field("bankCode") String bankCode,@Field("mobile") String mobile,
                            Callback<MessageValidatRePonse> callback);
    //获取名人动态评论列表
    @FormUrlEncoded
    @POST("/mobile/commentListCelebrity.json")
    void getCelebrityCommentList(@Field("userToken") String userToken, @Field("messageId") String messageId,
                                 Callback<AllCommentsResponse> callBack);
    //获取名人列表
    @FormUrlEncoded
    @POST("/mobile/celebrityList?")
    void getCelebrityList(@Field("userToken") String userToken, Callback<CelebrityResponse> callback);
    //点赞消息
    @FormUrlEncoded
    @POST("/mobile/likeMessage?")
    void likeMessage(@Field("userToken") String userToken, @Field("likeType") int likeType, @Field("messageId") String messageId,
                     Callback<FollowResponse> callBack);
    //获取子分类信息
    @FormUrlEncoded
    @POST("/goodsType/findSonGoodsType.json")
    void findSonGoodsType(@Field("userToken") String userToken, @Field("parentId") String parentId,
                          Callback<CategoryInfoResponse> callBack);
    //获取名人推荐列表
    @FormUrlEncoded
    @POST("/mobile/celebrityRecList")
    void getCelebrityRecList(@Field("userToken") String userToken, Callback<RecommentAgStar> callBack);
    //获取名人动态信息
    @FormUrlEncoded
    @POST("/mcelebrity/messageInfo")
    void getMessageInfo(@Field("userToken") String userToken,@Field("messageId") String messageId,Callback<MessageDetailReponse> callback);
    //获取用户商品信息
    @FormUrlEncoded
    @POST("/goods/userGoods.json")
    void getUserGoods(@Field("userToken") String userToken, Callback<PersonalGoodsResponse> callback);
    //添加商品到购物车
    @FormUrlEncoded
    @POST("/shopcart/addGoods.json")
    void addGoodsToCart(@Field("userToken") String userToken,@Field("goodsId") String goodsId,
                        Callback<AddGoodsResponse> callback);
    //获取商品分类列表
    @FormUrlEncoded
    @POST("/goodsType/list.json")
    void getGoodsTypeList(@Field("userToken") String userToken, Callback<CategoryInfoResponse> callback);
    /**
     * Posts under /pushMessage like getPushMessages and names the message by a messageId string,
     * the same field name that getMessageInfo and likeMessage send.
     */
    @FormUrlEncoded
    @POST("/pushMessage/readMessage")
    void readMessage(@Field("userToken") String userToken,@Field("messageId") String messageId,Callback<ReadMessageReponse> callback);
    /**
     * Sends only userToken. saveGoods carries tag data back to the server as the labelsJsonInfo
     * string, which the caller supplies as text.
     */
    @FormUrlEncoded
    @POST("/goodsTag/list.json")
    void getGoodsTagList(@Field("userToken") String userToken, Callback<LabelInfoResponse> callback);
    /**
     * Same path as AccountApi.refreshGoodsStatus, but the reply here is parsed as
     * RefreshGoodsReponse instead of AbstractResponse. goodsId is a String here yet a long in
     * getCelebrityGoodsInfo, so callers convert between the two.
     */
    @FormUrlEncoded
    @POST("/goods/refreshGoods.json")
    void refreshGoods(@Field("userToken") String userToken, @Field("goodsId") String goodsId, Callback<RefreshGoodsReponse> callback);

    /**
     * Sends userToken alone to /mcelebrity/applyInfo, while applyCelebrity posts the application
     * fields to /mcelebrity/apply.
     */
    @FormUrlEncoded
    @POST("/mcelebrity/applyInfo")
    void getApplyInfo(@Field("userToken") String userToken, Callback<AgStarApplyInfoResponse> callback);

    /**
     * Returns BankInfoResponse, the same type as getCompanyBankList, so both lists share one
     * parsing path and differ only in URL.
     */
    @FormUrlEncoded
    @POST("/user/bankList")
    void getBankList(@Field("userToken") String userToken, Callback<BankInfoResponse> callback);

    /**
     * Same request shape as getBankList; only the /user/companyBankList path differs.
     */
    @FormUrlEncoded
    @POST("/user/companyBankList")
    void getCompanyBankList(@Field("userToken") String userToken, Callback<BankInfoResponse> callback);

    /**
     * Lives under /mcelebrity rather than /user, where the bank lists and both bank card proof
     * calls are posted.
     */
    @FormUrlEncoded
    @POST("/mcelebrity/bindBankStatus")
    void getBindBankStatus(@Field("userToken") String userToken, Callback<BindCardStatusResPonse> callback);

    /**
     * The trailing 1 is part of the route, and the request carries userToken only, with no channel
     * or activity id.
     */
    @FormUrlEncoded
    @POST("/channel/specifyActivityGoods1")
    void getHotGoods(@Field("userToken") String userToken, Callback<HotGoodsReponse> callback);

    /**
     * One of the two calls under /channel, alongside getHotGoods; the request carries userToken
     * only.
     */
    @FormUrlEncoded
    @POST("/channel/allChannels.json")
    void getAllChannels(@Field("userToken") String userToken, Callback<GoodChannelResponse> callback);

    /**
     * Shares the /shopcart prefix with addGoodsToCart but sends no goodsId, only userToken.
     */
    @FormUrlEncoded
    @POST("/shopcart/goodsNum.json")
    void getShopCartNum(@Field("userToken") String userToken, Callback<ShopCartNumResponse> callback);

}
