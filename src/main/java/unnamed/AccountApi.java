/*
 * Declares the account, address, login and profile endpoints as a Retrofit 1 interface. Retrofit
 * builds the implementation from these annotations: each method sends one POST to its path and
 * hands the parsed reply to the Callback passed last. Every method returns void and takes a
 * Callback, so each call is asynchronous, and its result or failure arrives only through that
 * callback. All methods but uploadHeadPic send a form-URL-encoded body; uploadHeadPic sends
 * multipart parts instead. Almost every call carries the session's userToken, but
 * reportJiguangToken and getCdnUploadToken do not.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AddAddressReponse;
import com.selbeza.network.model.response.AddressInfoResponse;
import com.selbeza.network.model.response.AddressListResponse;
import com.selbeza.network.model.response.BindingMobileResponse;
import com.selbeza.network.model.response.CardInfoResponse;
import com.selbeza.network.model.response.CelebrityTagsResponse;
import com.selbeza.network.model.response.CheckMobileResponse;
import com.selbeza.network.model.response.CheckPhoneResponse;
import com.selbeza.network.model.response.CollectionFarmsResponse;
import com.selbeza.network.model.response.DefaultCard;
import com.selbeza.network.model.response.EditAddressReponse;
import com.selbeza.network.model.response.EmptyResponse;
import com.selbeza.network.model.response.FarmActivitiesListResponse;
import com.selbeza.network.model.response.FixNickNameResponse;
import com.selbeza.network.model.response.FixPhoneResponse;
import com.selbeza.network.model.response.GetJiGuangTokenResponse;
import com.selbeza.network.model.response.GooldsCollectionResponse;
import com.selbeza.network.model.response.LoginOutResponse;
import com.selbeza.network.model.response.LoginResponse;
import com.selbeza.network.model.response.ModifyHeadResponse;
import com.selbeza.network.model.response.OrdersNumberResponse;
import com.selbeza.network.model.response.PersonalMessageResponse;
import com.selbeza.network.model.response.RegisterResponse;
import com.selbeza.network.model.response.RetrievePwdResponse;
import com.selbeza.network.model.response.TagsResponse;
import com.selbeza.network.model.response.UnBundleResponse;
import com.selbeza.network.model.response.VerifyResponse;
import com.selbeza.network.model.response.WcdResponese;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface AccountApi {
    /**
     * Pages through followed farms with int pageNo and pageSize, which are always sent because
     * primitives cannot be null. getFarmEventList uses the same two int fields under
     * /v3/syh/follow, while getCollectionGoods pages with String currentPage and pageSize instead.
     */
    @FormUrlEncoded
    @POST("/v3/syh/follow/farmList")
    void getFarmFollowList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                         @Field("userToken") String userToken, Callback<CollectionFarmsResponse> callback);


    //提交企业信息
    @FormUrlEncoded
    @POST("/user/proofCompanyBank")
    void submitCompanyBank(@Field("userToken") String userToken,@Field("version") float version,
                           @Field("realName") String realName, @Field("cardPan") String cardPan,@Field("bankName") String bankName,
                           @Field("bankNameBranch") String bankNameBranch,@Field("credentials") String credentials,
                           Callback<AbstractResponse> callBack);

    /**
     * Any of headPic, coverPic, nickName, mobile, tags, manifesto or intro passed as null is
     * omitted from the body, so one method can send just the fields being changed;
     * updateCelebrityArea reaches the same path with areaId alone.
     */
    @FormUrlEncoded
    @POST("/mcelebrity/updateBaseInfo")
    void updateCelebrityInfo(@Field("userToken") String userToken, @Field("headPic") String headPic, @Field("coverPic") String coverPic,
                             @Field("nickName") String nickName, @Field("mobile") String mobile, @Field("tags") String tags,
                             @Field("manifesto") String manifesto, @Field("intro") String intro,
                             Callback<PersonalMessageResponse> callBack);


    //保存地址信息
    @FormUrlEncoded
    @POST("/address/saveAddr.json")
    void saveAddress(@Field("userToken") String userToken,@Field("addrId") String addrId,@Field("name") String name,
                     @Field("mobile") String mobile, @Field("areaId") String areaId, @Field("detail") String detail,
                     @Field("zipCode") String zipCode,Callback<AddAddressReponse> callback);

    //用第三方方式登录
    @FormUrlEncoded
    @POST("/mobile/login.json")
    void loginThirdParty(@Field("userToken") String userToken, @Field("type") String type,
                         @Field("nickName") String nickName, @Field("headPic") String headPic,
                         @Field("thirdToken") String thirdToken,@Field("categoryIds") String categoryIds,
                         Callback<LoginResponse> callback);

    //用第三方方式绑定账号
    @FormUrlEncoded
    @POST("/mobile/binding.json")
    void bindThirdParty(@Field("userToken") String userToken, @Field("type") String type,
                             @Field("nickName") String nickName, @Field("headPic") String headPic,
                             @Field("thirdToken") String thirdToken,@Field("categoryIds") String categoryIds,
                             Callback<LoginResponse> callback);

    //修改密码
    @FormUrlEncoded
    @POST("/mobile/modifyPassword.json")
    void modifyPassword(@Field("userToken") String userToken, @Field("phoneNumber") String phoneNumber,
                     @Field("verifyCode") String verfyCode, @Field("password") String password,
                     Callback<RetrievePwdResponse> callback);



    /**
     * Sends the push token with deviceType and userFrom and no userToken. register carries its own
     * token field spelled JiguangToken with a capital J; the two names differ in case and each is
     * sent exactly as written, so renaming either changes what the server receives.
     */
    @FormUrlEncoded
    @POST("/mobile/userToken.json")
    void reportJiguangToken(@Field("jiguangToken") String jiguangToken,
                            @Field("deviceType") String deviceType,@Field("userFrom") String userFrom,
                            Callback<GetJiGuangTokenResponse> callback);
    //重置密码
    @FormUrlEncoded
    @POST("/mobile/forgetPassword.json")
    void resetPassword(@Field("userToken") String userToken,@Field("phoneNumber") String phoneNumber,
                      @Field("verifyCode") String verifyCode,
                      Callback<RetrievePwdResponse> callback);

    //发送验证码
    @FormUrlEncoded
    @POST("/mobile/verifyCode.json")
    void sendVerifyCode(@Field("userToken") String userToken,@Field("phoneNumber") String phoneNumber,Callback<VerifyResponse> callback);

   // 退出登录
    @FormUrlEncoded
    @POST("/mobile/logout.json")
    void logout(@Field("userToken") String userToken,Callback<LoginOutResponse> callback);

    //上传头像
    @Multipart
    @POST("/mobile/modifyheadPic.json")
    void uploadHeadPic(@Part(value = "userToken") TypedString userToken,
                       @Part(value = "file")TypedFile avatar,Callback<ModifyHeadResponse> callback);


    //获取关注农场的活动列表
    @FormUrlEncoded
    @POST("/v3/syh/follow/eventList")
    void getFarmEventList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                           @Field("userToken") String userToken, Callback<FarmActivitiesListResponse> callback);

    //绑定手机
    @FormUrlEncoded
    @POST("/mobile/bindingMobile.json")
    void bindMobile(@Field("userToken") String userToken,@Field("phoneNumber") String phoneNumber,
                    @Field("verifyCode") String verifyCode,@Field("password") String password,
                    Callback<BindingMobileResponse> callback);

    //修改名人所在地区
    @FormUrlEncoded
    @POST("/mcelebrity/updateBaseInfo")
    void updateCelebrityArea(@Field("userToken") String userToken,
                             @Field("areaId") String areaId,
                             Callback<PersonalMessageResponse> callback);
    //获取明星标签
    @FormUrlEncoded
    @POST("/celebrityTag/celebrityTag")
    void getCelebrityTags(@Field("userToken") String userToken, Callback<TagsResponse> callBack);

    //上报地理位置信息
    @FormUrlEncoded
    @POST("/mobile/location.json")
    void reportLocation(@Field("userToken") String userToken, @Field("longitude") String longitude,
                 @Field("latitude") String latitude,@Field("location") String location,
                 Callback<EmptyResponse> callback);

    //解绑第三方用户
    @FormUrlEncoded
    @POST("/mobile/unbind.json")
    void unbindThirdParty(@Field("userToken") String userToken, @Field("type") String type,
                                @Field("thirdToken") String thirdToken,
                                Callback<UnBundleResponse> callback);
    //检验手机号码是否存在
    @FormUrlEncoded
    @POST("/mobile/checkRegistered.json")
    void checkRegistered(@Field("userToken") String userToken,@Field("phoneNumber") String phoneNumber,Callback<CheckMobileResponse> callback);



    /**
     * Takes userToken alone. getAddressDetail, deleteAddress and setDefaultAddress each name one
     * address by an addrId string field, and saveAddress sends addrId too, omitting it when null.
     */
    @FormUrlEncoded
    @POST("/address/list.json")
    void getAddressList(@Field("userToken") String userToken,Callback<AddressListResponse> callback);

    //上传错误日志
    @FormUrlEncoded
    @POST("/mobile/errorInfo.json")
    void reportError(@Field("userToken") String userToken, @Field("deviceName") String deviceInfo,
                     @Field("errorInfo") String errorInfo, Callback<AbstractResponse> callback);

    //根据收货地址ID获取地址详情
    @FormUrlEncoded
    @POST("/address/userAddress.json")
    void getAddressDetail(@Field("userToken") String userToken,@Field("addrId") String addrId,Callback<EditAddressReponse> callback);

    //获取自己账号详情
    @FormUrlEncoded
    @POST("/mcelebrity/myCard.json")
    void getMyCard(@Field("userToken") String userToken, Callback<CardInfoResponse> callback);

    /**
     * Sends phoneNumber together with newNumber in one body, whereas checkRegistered sends a
     * single phoneNumber and fixPhone pairs phoneNumber with verifyCode.
     */
    @FormUrlEncoded
    @POST("/mobile/checkPhone.json")
    void checkPhone(@Field("userToken") String userToken,@Field("phoneNumber") String phoneNumber,
                    @Field("newNumber") String newNumber,
                    Callback<CheckPhoneResponse> callback);
    /**
     * Requests areas for one parentAreaId; since a null String field is dropped, passing null
     * sends only userToken. The areaId fields in saveAddress and updateCelebrityArea are likewise
     * plain strings.
     */
    @FormUrlEncoded
    @POST("/address/areaList.json")
    void getAreaList(@Field("userToken") String userToken,@Field("parentAreaId") String parentAreaId,
                     Callback<AddressInfoResponse> callback);
    //获取明星标签
    @FormUrlEncoded
    @POST("/mcelebrity/celebrityTag")
    void getCelebrityTagList(@Field("userToken") String userToken, Callback<CelebrityTagsResponse> callBack);
    /**
     * Has no userToken field. type, postfix and count are all Strings, so the caller formats count
     * itself, for example "3" rather than the int 3.
     */
    @FormUrlEncoded
    @POST("/mcelebrity/cdnUploadToken.json")
    void getCdnUploadToken(@Field("type") String type,@Field("postfix") String postfix ,
                           @Field("count") String count,Callback<WcdResponese> callback);
    //删除收货地址
    @FormUrlEncoded
    @POST("/address/delAddr.json")
    void deleteAddress(@Field("userToken") String userToken,@Field("addrId") String addrId,
                       Callback<AbstractResponse> callback);

    @FormUrlEncoded
    @POST("/user/defaultBankcard")
    void getDefaultBankCard(@Field("userToken") String address,
                            Callback<DefaultCard> callback);

    //修改昵称
    @FormUrlEncoded
    @POST("/mobile/modifyNickName.json")
    void fixNickName(@Field("userToken") String address,
                            @Field("nickName") String nickName,Callback<FixNickNameResponse> callback);

    //修改手机号
    @FormUrlEncoded
    @POST("/mobile/modifyPhone.json")
    void fixPhone(@Field("userToken") String userToken,@Field("phoneNumber") String phoneNumber,
                  @Field("verifyCode") String verifyCode, Callback<FixPhoneResponse> callback);
    //获取商品收藏列表
    @FormUrlEncoded
    @POST("/goods/collectionGoods.json")
    void getCollectionGoods(@Field("userToken") String userToken,@Field("currentPage") String currentPage,
                            @Field("pageSize") String pageSize,Callback<GooldsCollectionResponse> callback);
    //刷新商品
    @FormUrlEncoded
    @POST("/goods/refreshGoods.json")
    void refreshGoodsStatus(@Field("userToken") String userToken, @Field("goodsId") String goodsId,
                            Callback<AbstractResponse> callback);

    //收藏商品
    @FormUrlEncoded
    @POST("/goods/collection.json")
    void collectGoods(@Field("userToken") String userToken,@Field("goodsId") String goodsId,
                      @Field("action") String action, Callback<AbstractResponse> callback);

    /**
     * Takes the same addrId field as getAddressDetail and deleteAddress and, like deleteAddress,
     * parses its reply only as the base AbstractResponse.
     */
    @FormUrlEncoded
    @POST("/address/setDefault.json")
    void setDefaultAddress(@Field("userToken") String userToken, @Field("addrId") String addrId,
                          Callback<AbstractResponse> callback);

    /**
     * role is a free String sent as given, so each request carries exactly one role value
     * alongside userToken.
     */
    @FormUrlEncoded
    @POST("/order/orderStatusNum.json")
    void getOrderStatusNum(@Field("userToken") String userToken, @Field("role") String role,
                          Callback<OrdersNumberResponse> callback);

    //登录
    @FormUrlEncoded
    @POST("/mobile/login.json")
    void login(@Field("userToken") String userToken, @Field("phoneNumber") String phoneNumber,
                         @Field("password") String password,@Field("categoryIds") String categoryIds,
                         Callback<LoginResponse> callback);
    //注册
    @FormUrlEncoded
    @POST("/mobile/register.json")
    void register(@Field("userToken") String userToken, @Field("JiguangToken") String JiguangToken,
                  @Field("phoneNumber") String phoneNumber,@Field("verifyCode") String verifyCode,
                  @Field("password") String password, @Field("registerFrom") String registerFrom,
                  @Field("registerIp") String registerIp,@Field("nickName") String nickName,
                  @Field("categoryIds") String categoryIds,
                  Callback<RegisterResponse> callback);
}
