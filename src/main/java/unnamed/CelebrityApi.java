/*
 * Declares the Retrofit 1 endpoints for a celebrity's profile, goods, messages and publishing,
 * each an asynchronous form-encoded POST. The @Field arguments become the form body, and the
 * mapped JSON reply, or an error, is delivered to the Callback. Paging numbers are Strings
 * throughout, so callers pass page and size as text.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AgStarComment;
import com.selbeza.network.model.response.AgStarGoodsListInfos;
import com.selbeza.network.model.response.AgStarImageAndVideInfos;
import com.selbeza.network.model.response.AgStarInfo;
import com.selbeza.network.model.response.AgStarStatus;
import com.selbeza.network.model.response.SendImagesOrVideoResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CelebrityApi {
    @POST("/mobile/celebrity.json")
    @FormUrlEncoded
    void getCelebrityInfo(@Field("userToken") String userToken, @Field("celebrityId") String celebrityId, Callback<AgStarInfo> callback);

    /**
     * listCelebrityGoods and listMyGoods take identical fields and map to the same
     * AgStarGoodsListInfos. Only the path differs: /mobile for one and /mcelebrity for the other.
     */
    @POST("/mobile/goodsList")
    @FormUrlEncoded
    void listCelebrityGoods(@Field("userToken") String userToken, @Field("celebrityId") String celebrityId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, Callback<AgStarGoodsListInfos> callback);

    @POST("/mobile/replyMessage")
    @FormUrlEncoded
    void replyToMessage(@Field("userToken") String userToken, @Field("messageId") String messageId, @Field("content") String content, Callback<AgStarComment> callback);

    /**
     * Sends no celebrityId, only the token.
     */
    @POST("/mcelebrity/celebrtyStatus")
    @FormUrlEncoded
    void getCelebrityStatus(@Field("userToken") String userToken, Callback<AgStarStatus> callback);

    @POST("/mcelebrity/messageList")
    @FormUrlEncoded
    void listCelebrityMessages(@Field("userToken") String userToken, @Field("celebrityId") String celebrityId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, Callback<AgStarImageAndVideInfos> callback);

    @POST("/mcelebrity/goodsList")
    @FormUrlEncoded
    void listMyGoods(@Field("userToken") String userToken, @Field("celebrityId") String celebrityId, @Field("pageNo") String pageNo, @Field("pageSize") String pageSize, Callback<AgStarGoodsListInfos> callback);

    @POST("/mcelebrity/delMessage")
    @FormUrlEncoded
    void deleteMessage(@Field("userToken") String userToken, @Field("messageId") String messageId, Callback<AbstractResponse> callback);

    /**
     * The Java parameter fileName is sent as "fileNames"; it is one String, so several names must
     * be joined by the caller.
     */
    @POST("/mcelebrity/publish")
    @FormUrlEncoded
    void publishMessage(@Field("userToken") String userToken, @Field("type") String type, @Field("content") String content, @Field("fileNames") String fileName, Callback<SendImagesOrVideoResponse> callback);
}
