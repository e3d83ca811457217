/*
 * Declares the farm and event calls of a Retrofit 1 REST client as one annotated interface.
 * Retrofit builds the implementation at runtime from the annotations. Each method sends a
 * form-encoded POST whose body fields take the names given in its @Field annotations, with int
 * values written as decimal text. Each method returns nothing; the parsed response or the error
 * arrives later through the Callback passed as its last argument. No state is kept between calls,
 * so callers pass userToken, userId or coordinates on every request that needs them. List calls
 * page through results with pageNo and pageSize, such as pageNo 2 with pageSize 10 for the second
 * page of ten.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.ApplyActivitiesResponse;
import com.selbeza.network.model.response.CollectionFarmsResponse;
import com.selbeza.network.model.response.EventCommentsResponse;
import com.selbeza.network.model.response.EventDetailsResponse;
import com.selbeza.network.model.response.FarmActivitiesListResponse;
import com.selbeza.network.model.response.FarmBannerResponse;
import com.selbeza.network.model.response.FarmColumnResponse;
import com.selbeza.network.model.response.FarmCommentsListResponse;
import com.selbeza.network.model.response.FarmDetailsResponse;
import com.selbeza.network.model.response.FarmListResponse;
import com.selbeza.network.model.response.FarmSpecialtyResponse;
import com.selbeza.network.model.response.HeaderInfoResponse;
import com.selbeza.network.model.response.HotFarmResponse;
import com.selbeza.network.model.response.RecFarmResponse;
import com.selbeza.network.model.response.SuggestFarmResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Farm and event endpoints under /v3/syh/. Their payloads come under "data". Empty longitude and
 * latitude ask for recommended rather than nearby results. listFarmEvents and getFarmActivities
 * list the same farm's events; collectEvent and toggleEventCollect are one endpoint (action 1
 * collects, 0 removes).
 */
public interface FarmApi {
    //农庄首页轮播图
    @FormUrlEncoded
    @POST("/v3/syh/farm/banner")
    void getFarmBanners(@Field("userToken") String userToken, Callback<FarmBannerResponse> callback);

    //农庄特色栏目
    @FormUrlEncoded
    @POST("/v3/syh/farm/feature")
    void getFarmColumns(@Field("userToken") String userToken, Callback<FarmColumnResponse> callback);

    //附近农庄
    @FormUrlEncoded
    @POST("/v3/syh/farm/nearby")
    void listNearbyFarms(@Field("longitude") String longitude, @Field("latitude") String latitude,
                         @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<RecFarmResponse> callback);

    //特色栏目下的农庄
    @FormUrlEncoded
    @POST("/v3/syh/farm/list")
    void listFarmFeatures(@Field("featurePyName") String featurePyName, @Field("pageNo") int pageNo,
                          @Field("pageSize") int pageSize, Callback<FarmListResponse> callback);

    //农庄详情，similarNum为相似农庄个数
    @FormUrlEncoded
    @POST("/v3/syh/farm/detail")
    void getFarmDetails(@Field("longitude") String longitude, @Field("latitude") String latitude,
                        @Field("similarNum") int similarNum, @Field("farmId") String farmId,
                        @Field("userToken") String userToken, Callback<FarmDetailsResponse> callback);

    //农庄评论列表
    @FormUrlEncoded
    @POST("/v3/syh/farm/commentList")
    void getFarmComments(@Field("farmId") String farmId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                         Callback<FarmCommentsListResponse> callback);

    //评论农庄，photos为逗号分隔的图片地址
    @FormUrlEncoded
    @POST("/v3/syh/farm/comment")
    void commentOnFarm(@Field("content") String content, @Field("farmId") String farmId, @Field("photos") String photos,
                       @Field("userToken") String userToken, Callback<AbstractResponse> callback);

    //农庄活动列表
    @FormUrlEncoded
    @POST("/v3/syh/farm/eventList")
    void listFarmEvents(@Field("farmId") String farmId, @Field("longitude") String longitude, @Field("latitude") String latitude,
                        @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<FarmActivitiesListResponse> callback);

    /**
     * Posts to the same path and decodes into the same response type as listFarmEvents, but its
     * body carries userId and userToken where that method sends longitude and latitude. The two
     * calls therefore differ only in which fields the server receives alongside farmId, pageNo and
     * pageSize. If the path or response type changes here but not in listFarmEvents, the two calls
     * will no longer reach the same endpoint or yield the same model, so edit both together.
     */
    @FormUrlEncoded
    @POST("/v3/syh/farm/eventList")
    void getFarmActivities(@Field("farmId") String farmId, @Field("userId") String userId, @Field("userToken") String userToken,
                           @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<FarmActivitiesListResponse> callback);

    //农庄特产
    @FormUrlEncoded
    @POST("/v3/syh/farm/goods")
    void listFarmGoods(@Field("celebrityId") String celebrityId, @Field("userToken") String userToken,
                       Callback<FarmSpecialtyResponse> callback);

    //热门农庄（搜索提示）
    @FormUrlEncoded
    @POST("/v3/syh/farm/hot")
    void getHotFarms(@Field("userToken") String userToken, Callback<HotFarmResponse> callback);

    //农庄联想搜索
    @FormUrlEncoded
    @POST("/v3/syh/farm/suggest")
    void suggestFarms(@Field("keyword") String keyword, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                      Callback<SuggestFarmResponse> callback);

    //搜索农庄
    @FormUrlEncoded
    @POST("/v3/syh/farm/search")
    void searchFarms(@Field("keyword") String keyword, @Field("userId") String userId, @Field("userToken") String userToken,
                     @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<CollectionFarmsResponse> callback);

    //活动首页轮播图和专题
    @FormUrlEncoded
    @POST("/v3/syh/event/header")
    void getEventHeader(@Field("userToken") String userToken, Callback<HeaderInfoResponse> callback);

    //附近活动
    @FormUrlEncoded
    @POST("/v3/syh/event/list")
    void listNearbyEvents(@Field("latitude") String latitude, @Field("longitude") String longitude,
                          @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<FarmActivitiesListResponse> callback);

    //专题活动
    @FormUrlEncoded
    @POST("/v3/syh/event/subjectList")
    void listSubjectEvents(@Field("subjectId") String subjectId, @Field("userId") String userId, @Field("userToken") String userToken,
                           @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, Callback<FarmActivitiesListResponse> callback);

    //活动详情
    @FormUrlEncoded
    @POST("/v3/syh/event/detail")
    void getEventDetails(@Field("userToken") String userToken, @Field("eventId") String eventId,
                         Callback<EventDetailsResponse> callback);

    //活动评论列表
    @FormUrlEncoded
    @POST("/v3/syh/event/commentList")
    void getEventComments(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("eventId") String eventId,
                          Callback<EventCommentsResponse> callback);

    //评论活动
    @FormUrlEncoded
    @POST("/v3/syh/event/comment")
    void commentOnEvent(@Field("content") String content, @Field("eventId") String eventId, @Field("photos") String photos,
                        @Field("userToken") String userToken, Callback<AbstractResponse> callback);

    //收藏或取消收藏活动
    @FormUrlEncoded
    @POST("/v3/syh/follow/event")
    void collectEvent(@Field("userToken") String userToken, @Field("eventId") String eventId, @Field("action") int action,
                      Callback<AbstractResponse> callback);

    /**
     * Has the same path, the same three fields and the same callback type as collectEvent, so a
     * call through either method builds an identical request. The interface keeps no record of
     * whether an event is already collected, so the caller must choose the action value itself on
     * each call; nothing here flips it. A change to the endpoint path, field names or response
     * type has to be made in both declarations, or callers of one method will silently hit a
     * different request than callers of the other.
     */
    @FormUrlEncoded
    @POST("/v3/syh/follow/event")
    void toggleEventCollect(@Field("userToken") String userToken, @Field("eventId") String eventId, @Field("action") int action,
                            Callback<AbstractResponse> callback);

    //活动报名
    @FormUrlEncoded
    @POST("/v3/syh/event/reserve")
    void reserveEvent(@Field("name") String name, @Field("peopleNum") String peopleNum, @Field("eventId") String eventId,
                      @Field("remark") String remark, @Field("phone") String phone, @Field("date") String date,
                      @Field("userToken") String userToken, Callback<ApplyActivitiesResponse> callback);
}
