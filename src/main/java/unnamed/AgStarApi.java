/*
 * Wraps the server calls behind one screen family: each public static method fetches a Retrofit
 * service from ServiceManager through a private getter, sends the current UserSession token with
 * the caller's arguments, and turns the asynchronous reply into a single onResult call on a
 * listener interface declared next to it. A reply whose own status flag passes is delivered as
 * true with its body; a failing flag or any RetrofitError is delivered as false with a null body
 * and a fixed message. The methods return at once and share no state except the static token field
 * that the getters overwrite.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AgStarComment;
import com.selbeza.network.model.response.AgStarGoodsListInfos;
import com.selbeza.network.model.response.AgStarImageAndVideInfos;
import com.selbeza.network.model.response.AgStarInfo;
import com.selbeza.network.model.response.AgStarStatus;
import com.selbeza.network.model.response.AllCommentsResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.PersonalAttentionAgStar;
import com.selbeza.network.model.response.ShareResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 功能：农红页面所有api
 */
public class AgStarApi {

    /**
     * Overwritten with the session token each time a service getter runs; the request methods
     * below fetch the token from UserSession again for the actual call instead of reading this
     * field.
     */
    private static String token = "";

    // 获取农红主要信息
    private static CelebrityApi getMainService() {
        // The four getters differ only in which service interface they request; the token refresh
        // happens on every call, before the service is returned.
        token = UserSession.getInstance().getToken();
        return ServiceManager.getService(CelebrityApi.class);
    }

    private static CelebrityApi2 getFollowService() {
        token = UserSession.getInstance().getToken();
        return ServiceManager.getService(CelebrityApi2.class);
    }

    // 关注
    private static ArticleApi getAttentionService() {
        token = UserSession.getInstance().getToken();
        return ServiceManager.getService(ArticleApi.class);
    }

    private static CommentApi getShareService() {
        token = UserSession.getInstance().getToken();
        return ServiceManager.getService(CommentApi.class);
    }


    /**********************************************************
     * 功能：获取农红主要的基本信息
     * @param id
     * @param onCallback
     ***********************************************************/
    public static void loadBasicInfo(String id, final AgStarInfoCallback onCallback) {
        // Unlike most methods here, success is judged by succeed() rather than getResult(), and
        // the body is handed to the caller unchanged.
        getMainService().getCelebrityInfo(UserSession.getInstance().getToken(), id, new Callback<AgStarInfo>() {
            @Override
            public void success(AgStarInfo agStarInfo, Response response) {
                if (agStarInfo.succeed()) {
                    onCallback.onResult(true, agStarInfo, "获取农红基本信息成功");
                } else {
                    onCallback.onResult(false, null, "获取农红基本信息失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit reports network, HTTP-status and body-conversion failures through this
                // one method, and all of them collapse into the same false result and message, so
                // the caller cannot tell them apart.
                onCallback.onResult(false, null, "获取数据失败");
            }

        });
    }

    /**
     * Contract shared by every callback interface in this class: the payload is null whenever
     * isSuccess is false, and errMsg holds a fixed human-readable status text on both outcomes,
     * never server-provided detail.
     */
    public interface AgStarInfoCallback {
        void onResult(boolean isSuccess, AgStarInfo agStarInfo, String errMsg);
    }



    /**********************************************************
     * 功能：获取农红商品列表
     * @param agstarId
     * @param cursor
     * @param count
     * @param onCallback
     ***********************************************************/
    public static void loadGoodsList(String agstarId, String cursor, String count, final GoodsListCallback onCallback) {
        // cursor and count are passed through as strings for paging, without any parsing or range
        // check here.
        getMainService().listMyGoods(UserSession.getInstance().getToken(), agstarId, cursor, count, new Callback<AgStarGoodsListInfos>() {
            @Override
            public void success(AgStarGoodsListInfos agStarGoodsListInfos, Response response) {
                // The branch follows getResult(); the succeed() value is only written to the log
                // on the next line and never affects what the caller receives.
                if (agStarGoodsListInfos.getResult()) {
                    Logger.logText("xiaoma", agStarGoodsListInfos.succeed() + "");
                    onCallback.onResult(true, agStarGoodsListInfos, "获取数据成功");
                } else {
                    onCallback.onResult(false, null, "获取数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }
        });
    }

    public interface GoodsListCallback {
        void onResult(boolean isSuccess, AgStarGoodsListInfos agStarGoodsListInfos, String errMsg);
    }



    /**********************************************************
     * 功能：获取农红的图文视频列表
     * @param agstarId
     * @param cursor
     * @param count
     * @param onCallback
     ***********************************************************/
    public static void loadImageVideo(String agstarId, String cursor, String count, final ImageVideoCallback onCallback) {
        // Same paging pattern as loadGoodsList, against the image-and-video message list; the
        // callback gets the whole response object, not just the list.
        getMainService().listCelebrityMessages(UserSession.getInstance().getToken(), agstarId, cursor, count, new Callback<AgStarImageAndVideInfos>() {
            @Override
            public void success(AgStarImageAndVideInfos agStarImageAndVideInfos, Response response) {
                if (agStarImageAndVideInfos.getResult())
                    onCallback.onResult(true, agStarImageAndVideInfos, "获取数据成功");
                else
                    onCallback.onResult(false, null, "获取数据失败");
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }
        });
    }

    public interface ImageVideoCallback {
        void onResult(boolean isSuccess, AgStarImageAndVideInfos agStarImageAndVideInfos, String errMsg);
    }



    /**********************************************************
     * 功能：删除农红留言
     * @param messageId
     * @param onCallback
     ***********************************************************/
    public static void loadResponse(String messageId, final ResponseCallback onCallback) {
        // Issues deleteMessage for the given id; the reply is the generic AbstractResponse, judged
        // by succeed() like loadBasicInfo.
        getMainService().deleteMessage(UserSession.getInstance().getToken(), messageId, new Callback<AbstractResponse>() {
            @Override
            public void success(AbstractResponse abstractResponse, Response response) {
                if (abstractResponse.succeed())
                    onCallback.onResult(true, abstractResponse, "获取数据成功");
                else
                    onCallback.onResult(false, null, "获取数据失败");
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }
        });
    }

    /**
     * Listener for loadResponse; on success it receives the same AbstractResponse the server
     * returned.
     */
    public interface ResponseCallback {
        void onResult(boolean isSuccess, AbstractResponse response, String errMsg);
    }


    /**********************************************************
     * 功能：获取Ag红 关注列表
     * @param cursor
     * @param count
     * @param onCallback
     ***********************************************************/
    public static void loadAttention(int cursor, int count, final AttentionCallback onCallback) {
        // Paging values are ints here, unlike the string cursor and count in loadGoodsList, and
        // the request goes through the ArticleApi service rather than CelebrityApi.
        getAttentionService().listFollowedAgstars(UserSession.getInstance().getToken(), cursor, count, new Callback<PersonalAttentionAgStar>() {
            @Override
            public void success(PersonalAttentionAgStar attentionAgStar, Response response) {
                // Success needs both the top-level flag and a non-null result inside the model
                // data, so an accepted reply carrying no list still reaches the caller as a
                // failure with a null payload.
                if (attentionAgStar.getResult() && attentionAgStar.getModelData().getResult() != null) {
                    onCallback.onResult(true, attentionAgStar, "请求数据成功");
                } else {
                    onCallback.onResult(false, null, "请求数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "请求数据失败");
            }
        });
    }

    public interface AttentionCallback {
        void onResult(boolean isSuccess, PersonalAttentionAgStar agStar, String errMsg);
    }


    /**********************************************************
     * 功能：评论加载
     * @param messageId
     * @param commentId
     * @param onCallback
     ***********************************************************/
    public static void loadComments(String messageId, String commentId, final CommentCallback onCallback) {
        // Obtaining the service also refreshes the static token field; replyToMessage then takes
        // messageId and commentId, in that order, after the token.
        CelebrityApi mainService = getMainService();
        Logger.logText("xiaoma", UserSession.getInstance().getToken());
        mainService.replyToMessage(UserSession.getInstance().getToken(), messageId, commentId, new Callback<AgStarComment>() {
            @Override
            public void success(AgStarComment agStarComment, Response response) {
                if (agStarComment.getResult()) {
                    // The caller is notified before the reply detail is logged, so the caller's
                    // handler has already run by the time getModelData().getDetail() is read.
                    onCallback.onResult(true, agStarComment, "获取数据成功");
                    Logger.logText("xiaoma", agStarComment.getModelData().getDetail().toString());
                } else {
                    onCallback.onResult(false, null, "获取数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }
        });
    }

    public interface CommentCallback {
        void onResult(boolean isSuccess, AgStarComment agStarComment, String errMsg);
    }


    /**********************************************************
     * 功能：点赞/取消点赞
     * @param messageId
     * @param i
     * @param onCallback
     ***********************************************************/
    public static void loadFollow(String messageId, int i, final FollowCallback onCallback) {
        // The int i is forwarded unchanged ahead of messageId, matching the parameter order of
        // likeMessage; its meaning is set by that service method, and this method adds no check on
        // its value.
        getFollowService().likeMessage(UserSession.getInstance().getToken(), i, messageId, new Callback<FollowResponse>() {
            @Override
            public void success(FollowResponse followResponse, Response response) {
                if(followResponse.getResult()) {
                    onCallback.onResult(true, followResponse,
                            "获取数据成功");
                } else {
                    onCallback.onResult(false, null, "获取数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }
        });
    }

    public interface FollowCallback {
        void onResult(boolean isSuccess, FollowResponse followResponse, String errMsg);
    }


    public static void loadShare(String aguId, final ShareCallback onCallback) {
        // The second argument is a fixed string literal rather than a parameter, so every share
        // request sends the same value alongside aguId; the call goes through the CommentApi
        // service.
        getShareService().getReferralLink(UserSession.getInstance().getToken(), "2", aguId, new Callback<ShareResponse>() {
            @Override
            public void success(ShareResponse shareResponse, Response response) {
                if(shareResponse.getResult())
                    onCallback.onResult(true, shareResponse, "获取数据成功");
                else
                    onCallback.onResult(false, null, "获取数据失败");
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }

        });
    }

    public interface ShareCallback {
        void onResult(boolean isSuccess, ShareResponse shareResponse, String errMsg);
    }


    /**********************************************************
     * 功能：获取所有评论
     * @param messageId
     * @param onCallback
     ***********************************************************/
    public static void loadAllComments(String messageId, final AllCommentsCallback onCallback) {
        // Uses the same CelebrityApi2 service as loadFollow and takes no cursor or count, unlike
        // the paged loaders above.
        getFollowService().getCelebrityCommentList(UserSession.getInstance().getToken(), messageId, new Callback<AllCommentsResponse>() {
            @Override
            public void success(AllCommentsResponse allCommentsResponse, Response response) {
                if(allCommentsResponse.getResult()) {
                    onCallback.onResult(true, allCommentsResponse, "获取数据成功");
                } else {
                    onCallback.onResult(false, null, "获取数据失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onCallback.onResult(false, null, "获取数据失败");
            }
        });
    }

    public interface AllCommentsCallback {
        void onResult(boolean isSuccess, AllCommentsResponse allCommentsResponse, String errMsg);
    }



    /**********************************************************
     * 功能：获取农红发布状态
     * @param onCallback
     ***********************************************************/
    public static void loadStatus(final AgStarStatusCallback onCallback){
        // Sends only the token, so the status returned is tied to the signed-in session rather
        // than to an id chosen by the caller.
        getMainService().getCelebrityStatus(UserSession.getInstance().getToken(),new Callback<AgStarStatus>(){
            @Override
            public void success(AgStarStatus agStarStatus,Response response){
                if (agStarStatus.getResult())
                    onCallback.onResult(true, agStarStatus, "获取数据成功");
                else
                    onCallback.onResult(false,null,"获取数据失败");
            }

            @Override
            public void failure(RetrofitError error){
                onCallback.onResult(false,null,"获取数据失败");
            }
        });
    }



    public interface AgStarStatusCallback {
        void onResult(boolean isSuccess, AgStarStatus agStarStatus, String errMsg);
    }
}
