/*
 * Static access layer that sends the app's content requests through Retrofit 1 callbacks and turns
 * each response into a plain result for one of the callback interfaces declared at the end of the
 * class. Most network methods start with getApiService, which refreshes the shared static token
 * and device id before any argument is read, then pass that token to an ArticleApi call; the
 * follow and like calls instead use CelebrityApi2 with the session token read directly. Each
 * anonymous Retrofit callback casts the raw success object and forwards it to a typed
 * handleResponse, and most failure handlers choose between a server message and a connectivity
 * message using NetworkUtil. Article results are converted to News2 rows on a background task and
 * handed back through MainThread, and loading channels in default mode rewrites the local channel
 * store. A few helpers gate navigation on login state, carrying the target activity name through
 * LoginActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selbeza.global.BaseAppLike;
import com.selbeza.network.model.response.AdvertiseImgAndBgImgReponse;
import com.selbeza.network.model.response.ArticleResponse;
import com.selbeza.network.model.response.ChannelResponse;
import com.selbeza.network.model.response.CommentNumsStatusResponse;
import com.selbeza.network.model.response.ConfigResponse;
import com.selbeza.network.model.response.FeedbackResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.HomeFollowResponse;
import com.selbeza.network.model.response.LikeMessageStatusResponse;
import com.selbeza.network.model.response.RemoveArticleResponse;
import com.selbeza.network.model.response.RemoveCollectionResponse;
import com.selbeza.network.model.response.SubmitFeedbackResponse;
import com.selbeza.network.model.response.UpdateChannelResponse;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds no instance state; every member is static, so the token, device id and page size fields
 * are shared by all callers and rewritten by getApiService on each request.
 */
public class ContentRepository {
    /**
     * Page size sent by loadCollection and loadFeedbackList; loadArticles takes its own pageSize
     * parameter, which shadows this field inside that method.
     */
    private static int pageSize;
    /**
     * Refreshed from AppInfo by getApiService; loadCollection reads AppInfo.getDeviceId() directly
     * instead of this field.
     */
    private static String deviceId;
    /**
     * Session token as last read by getApiService; every ArticleApi call passes this field, so it
     * reflects the current session only after getApiService has run for that request.
     */
    private static String userToken;

    static {
        // Default page of 20 items for the paged favorite and feedback lists.
        pageSize = 20;
        userToken = "";
        deviceId = "";
    }

    /**
     * Must run before userToken or deviceId is read: it copies the current session token and
     * device id into the static fields and returns the ArticleApi service. In a call such as
     * getApiService().getConfig(userToken, ...), Java evaluates the receiver expression before the
     * arguments, so the token passed is the freshly read one.
     */
    private static ArticleApi getApiService() {
        userToken = UserSession.getInstance().getToken();
        deviceId = AppInfo.getDeviceId();
        return ServiceManager.getService(ArticleApi.class);
    }

    /**
     * Fetches the remote config and compares its Android version string with the installed version
     * name. A true flag means the check itself succeeded; whether to upgrade is carried only in
     * the message text.
     */
    public static void checkAppUpdate(final AppUpdateCallback callback) {
        ContentRepository.getApiService().getConfig(ContentRepository.userToken, new Callback() {
            // Typed handler that success below forwards to; a null body and a non-success response
            // both report false, the latter with the server's own message.
            public void handleResponse(ConfigResponse response, Response arg8) {
                if (response == null) {
                    callback.onResult(false, "网络数据获取有误");
                } else if (response.succeed()) {
                    ConfigResponse.ConfigMessage msg = response.getConfigMessage();
                    if (msg != null) {
                        ConfigResponse.Version version = msg.getVersion();
                        if (null != version) {
                            String sv = version.getApp_android();
                            // Records the server version in the session before comparing, so it is
                            // stored whether or not an upgrade is signalled.
                            UserSession.getInstance().setLatestVersion(sv);
                            String localVersion = AppUtils.getVersionName(BaseAppLike.getContext());
                            System.out.println((("版本号=" + sv) + "/" + version));
                            // An empty local version name is treated as up to date, not as needing
                            // an upgrade.
                            if (!TextUtils.isEmpty(localVersion)) {
                                // Plain string inequality rather than an ordering: a local 2.1
                                // against a server 2.0 also yields the upgrade message.
                                if (!localVersion.equals(sv)) {
                                    callback.onResult(true, "升级");
                                } else {
                                    callback.onResult(true, "不升级");
                                }
                            } else {
                                callback.onResult(true, "不升级");
                            }
                        }
                    }
                } else {
                    callback.onResult(false, response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                // Any transport error maps to the connectivity message here; this handler does not
                // consult NetworkUtil.
                callback.onResult(false, "请检查您的网络连接");
            }

            @Override
            public void success(Object response, Response arg3) {
                // The raw Callback delivers the body as Object; the cast relies on the endpoint
                // returning a ConfigResponse.
                this.handleResponse(((ConfigResponse) response), arg3);
            }
        });
    }

    /**
     * Requests the channel list and converts each entry to a Channel marked selected and ordered
     * by its position. In default mode the local channel table is cleared and refilled with the
     * result; in "all" mode nothing is stored and the list is only returned.
     */
    public static void loadChannels(final boolean isDefaultMode, final ChannelLoadCallback callback) {
        String mode = "all";
        if (isDefaultMode) {
            mode = "default";
        }

        // The login state is sent along with the mode, so the server sees whether the user is
        // signed in.
        ContentRepository.getApiService().listChannels(ContentRepository.userToken, mode, UserSession.getInstance().isLoggedIn(), new Callback() {
            public void handleResponse(ChannelResponse repsonse, Response arg12) {
                System.out.println("alden----channel_json:" + new Gson().toJson(repsonse));
                Log.d("xasdwsa", "alden----channel_json:" + new Gson().toJson(repsonse));
                // Only a successful response with model data and a non-empty list reaches the
                // success path; every other case, an empty list included, falls through to the
                // failure callback at the end.
                if (repsonse != null && repsonse.succeed() && repsonse.getModelData() != null) {
                    List<ChannelResponse.Channel> list = repsonse.getModelData().getList();
                    List<Channel> channelList = new ArrayList();
                    if (list != null && list.size() > 0) {
                        // Clearing happens only after the new list is known to be non-empty, so a
                        // failed or empty default load leaves the stored channels as they were.
                        if (isDefaultMode) {
                            DataRepository.getInstance().deleteAllChannels();
                        }

                        int index = 0;
                        while (index < list.size()) {
                            ChannelResponse.Channel channel = list.get(index);
                            Channel c = new Channel();
                            c.setId(channel.getId());
                            c.setName(channel.getName());
                            c.setSelected(Boolean.valueOf(true));
                            c.setTemplateId(channel.getTemplateId());
                            // Order id is the zero-based position in the server list, so the third
                            // channel gets order 2.
                            c.setOrderId(Integer.valueOf(index));
                            c.setType(channel.getType());
                            c.setExtData(channel.getExtraData());
                            // Each stored Channel is the same object added to the returned list,
                            // so the stored and returned channels match.
                            if (isDefaultMode) {
                                DataRepository.getInstance().insertChannel(c);
                            }

                            channelList.add(c);
                            ++index;
                        }
                        // The return keeps control from reaching the failure callback below.
                        callback.onResult(true, channelList, "获取频道列表成功");
                        return;
                    }
                }
                callback.onResult(false, null, "获取数据失败");
            }

            @Override
            public void failure(RetrofitError arg3) {
                Log.d("sxasaaa", arg3.toString());
                // Channel load failures do not check NetworkUtil; every error yields the
                // connectivity message and a null list.
                callback.onResult(false, null, "请检查您的网络连接");
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((ChannelResponse) response), arg3);
            }
        });
    }

    /**
     * Convenience overload that delegates with an empty timestamp, passing the other arguments
     * through unchanged.
     */
    public static void loadArticles(int requestType, int pageNo, int pageSize, LinkedList<News2> newsList, String categoryId, final ArticleLoadCallback callback) {
        ContentRepository.loadArticles(requestType, pageNo, pageSize, newsList, categoryId, "", callback);
    }

    /**
     * requestType 0 fetches articles through pushArticles with the timestamp and prepends them;
     * any other value pages through listArticles with pageNo and pageSize. Conversion runs on a
     * background task and its callback is posted to the main thread, while the null, failed and
     * empty cases call back directly from the Retrofit handler.
     */
    public static void loadArticles(final int requestType, final int pageNo, final int pageSize, Object newsList, final String categoryId, String timestamp, final ArticleLoadCallback callback) {
        ArticleApi articleApi = ContentRepository.getApiService();
        // Shared by the background task and the posted Runnable; it is filled completely before
        // the Runnable is posted, so the callback receives the finished list.
        final LinkedList<News2> articles = new LinkedList();
        if (requestType == 0) {
            Log.d("okkk", (("下拉 lastFreshTime-" + timestamp) + " categoryId-") + categoryId);
            // The timestamp is sent as given, and is logged above as the last refresh time for
            // this category.
            articleApi.pushArticles(ContentRepository.userToken, categoryId, timestamp, new Callback() {
                public void handleResponse(final ArticleResponse response, Response arg10) {
                    Log.d("okkk", "categoryId-" + categoryId + "-getArtiicleList-" + new Gson().toJson(response));
                    System.out.println("alden-----article_json:" + new Gson().toJson(response));
                    // A null body or a failed response ends the request with the server-error
                    // message, a zero count and a null list.
                    if (response == null || !response.succeed()) {
                        callback.onResult(0, null, false, "服务器出错", null, 0);
                    } else if (response.succeed() && response.getModelData() != null && response.getModelData().getList().size() == 0) {
                        callback.onResult(0, null, false, "数据为空", null, 0);
                    } else {
                        // Conversion is handed to ServiceManager.subscribe; the task returns null
                        // and delivers its result only through MainThread.post.
                        ServiceManager.getInstance().subscribe(new BackgroundTask() {
                            @Override
                            public Object doInBackground() {
                                return this.processArticles();
                            }

                            public Void processArticles() {
                                if (response.succeed() && response.getModelData() != null && response.getModelData().getList().size() > 0) {
                                    List<ArticleResponse.Article> remoteArticles = response.getModelData().getList();
                                    // Count taken before the loop and reported as the first
                                    // callback argument; it equals the server list length,
                                    // including rows whose payload is not attached.
                                    final int size = remoteArticles.size();
                                    if (remoteArticles != null) {
                                        // Walks the server list backwards while prepending, which
                                        // keeps server order: for A, B, C the list becomes [C],
                                        // then [B, C], then [A, B, C].
                                        int i = remoteArticles.size() - 1;
                                        while (i >= 0) {
                                            ArticleResponse.Article article = remoteArticles.get(i);
                                            News2 news = new News2();
                                            // Each row stores the category id in the title field,
                                            // the template id in the author field, and the
                                            // response's lastFreshTime and pageIndex; source is
                                            // fixed to "1".
                                            news.setSource("1");
                                            news.setTitle(categoryId);
                                            news.setTimestamp(response.getModelData().getLastFreshTime());
                                            news.setAuthor(article.getTemplateId());
                                            news.setPosition(response.getModelData().getPageIndex());
                                            // In this branch only templates 1, 2 and 3 attach the
                                            // item payload; any other template, 4 included, yields
                                            // a row without data, whereas the paging branch below
                                            // also attaches template 4.
                                            if (article.getTemplateId().equals("1") || article.getTemplateId().equals("2") || article.getTemplateId().equals("3")) {
                                                news.setData(article.getObjectItem());
                                            }

                                            // Every converted row starts unread.
                                            news.setIsRead(Boolean.valueOf(false));
                                            articles.addFirst(news);
                                            --i;
                                        }

                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Reports count, rows, success, the refresh marker
                                                // as a string and a fixed page index of 0.
                                                callback.onResult(size, articles, true, "插入数据成功", "" + response.getModelData().getLastFreshTime(), 0);
                                            }
                                        });
                                    }
                                } else {
                                    MainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(0, null, false, response.getMessage(), null, 0);
                                        }
                                    });
                                }

                                return null;
                            }
                        }, null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Chooses between the server-error and offline messages from the device's
                    // current connectivity, not from the error details.
                    if (NetworkUtil.isNetworkAvailable()) {
                        callback.onResult(0, null, false, "服务器出错", null, 0);
                    } else {
                        callback.onResult(0, null, false, "请检查您的网络", null, 0);
                    }
                }

                @Override
                public void success(Object repsonse, Response arg3) {
                    this.handleResponse(((ArticleResponse) repsonse), arg3);
                }
            });
        } else {
            // Paging branch, taken for any requestType other than 0.
            Log.d("okkk", (((("上拉 lastFreshTime-" + timestamp) + " categoryId-") + categoryId) + " pageNo-") + pageNo + " pageSize-" + pageSize);
            // Page number and size are sent as strings; this uses the pageSize parameter, not the
            // static field.
            articleApi.listArticles(ContentRepository.userToken, categoryId, String.valueOf(pageNo), String.valueOf(pageSize), new Callback() {
                public void handleResponse(final ArticleResponse response, Response arg10) {
                    Log.d("okkk", "categoryId-" + categoryId + "-getArtiicleList-" + new Gson().toJson(response));
                    System.out.println("alden-----article_json_2:" + new Gson().toJson(response));
                    if (response == null || !response.succeed()) {
                        callback.onResult(0, null, false, "服务器出错", null, 0);
                    } else if (response.succeed() && response.getModelData() != null && response.getModelData().getList().size() == 0) {
                        callback.onResult(0, null, false, "数据为空", null, 0);
                    } else {
                        ServiceManager.getInstance().subscribe(new BackgroundTask() {
                            @Override
                            public Object doInBackground() {
                                return this.processArticles();
                            }

                            public Void processArticles() {
                                if (response.succeed() && response.getModelData() != null && response.getModelData().getList().size() > 0) {
                                    List<ArticleResponse.Article> remoteArticles = response.getModelData().getList();
                                    final int size = remoteArticles.size();
                                    if (remoteArticles != null) {
                                        // Forward walk with addLast also keeps server order,
                                        // mirroring the backward prepend in the refresh branch.
                                        int i = 0;
                                        while (i < remoteArticles.size()) {
                                            ArticleResponse.Article article = remoteArticles.get(i);
                                            News2 news = new News2();
                                            news.setSource("1");
                                            news.setTitle(categoryId);
                                            news.setTimestamp(response.getModelData().getLastFreshTime());
                                            news.setAuthor(article.getTemplateId());
                                            news.setPosition(response.getModelData().getPageIndex());
                                            // Templates 1, 2, 3 and 4 attach the item payload
                                            // here; any other template yields a row without data.
                                            if (!article.getTemplateId().equals("1") && !article.getTemplateId().equals("2") && !article.getTemplateId().equals("3")) {
                                                if ("4".equals(article.getTemplateId())) {
                                                    news.setData(article.getObjectItem());
                                                }
                                            } else {
                                                news.setData(article.getObjectItem());
                                            }

                                            news.setIsRead(Boolean.valueOf(false));
                                            articles.addLast(news);
                                            ++i;
                                        }

                                        MainThread.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Unlike the refresh branch, passes the server's
                                                // pageIndex as the last argument.
                                                callback.onResult(size, articles, true, "插入数据成功", "" + response.getModelData().getLastFreshTime(), response.getModelData().getPageIndex());
                                            }
                                        });
                                    }
                                } else {
                                    MainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onResult(0, null, false, response.getMessage(), null, 0);
                                        }
                                    });
                                }

                                return null;
                            }
                        }, null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        callback.onResult(0, null, false, "服务器出错", null, 0);
                    } else {
                        callback.onResult(0, null, false, "请检查您的网络", null, 0);
                    }
                }

                @Override
                public void success(Object response, Response arg3) {
                    this.handleResponse(((ArticleResponse) response), arg3);
                }
            });
        }
    }

    /**
     * Fetches one image entry and reports it as a single string joining image path and link with a
     * comma, so path img.png with link page gives "img.png,page".
     */
    public static void loadAdvertise(final AdvertiseCallback callback) {
        ContentRepository.getApiService().getBackgroundImage(ContentRepository.userToken, "192x140", new Callback() {
            public void handleResponse(AdvertiseImgAndBgImgReponse response, Response arg4) {
                System.out.println("alden----advertise_json:" + new Gson().toJson(response));
                if (response == null) {
                    callback.onResult(false, "加载数据出错", null);
                } else if (!response.succeed()) {
                    callback.onResult(false, "服务器异常", null);
                } else {
                    AdvertiseImgAndBgImgReponse.AdvertiseImgAndBgImg modelData = response.getAdvertiseImgAndBgImg();
                    // A missing model or an empty image path counts as a load error even though
                    // the response succeeded; the link is not checked.
                    if (modelData != null && !TextUtils.isEmpty(modelData.getImgPath())) {
                        callback.onResult(true, "数据加载成功", modelData.getImgPath() + "," + modelData.getLinkUrl());
                    } else {
                        callback.onResult(false, "加载数据出错", null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                if (NetworkUtil.isNetworkAvailable()) {
                    callback.onResult(false, "服务器异常", null);
                } else {
                    callback.onResult(false, "请检查您的网络", null);
                }
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((AdvertiseImgAndBgImgReponse) response), arg3);
            }
        });
    }

    /**
     * Asks the server to drop a favorite and reports the model's own success flag; a null body, a
     * failed response or a missing model all report false.
     */
    public static void removeCollection(String newsId, final SimpleCallback callback) {
        ContentRepository.getApiService().removeFavorite(ContentRepository.userToken, newsId, new Callback() {
            public void handleResponse(RemoveCollectionResponse repsonse, Response arg7) {
                if (repsonse != null && repsonse.succeed()) {
                    RemoveCollectionResponse.ModelData md = repsonse.getModelData();
                    if (md != null) {
                        boolean success = md.getSuccess();
                        String state = success ? "移除数据成功" : "移除收藏失败";
                        callback.onResult(success, state);
                        return;
                    }
                }
                // Reached for a null, failed or model-less response.
                callback.onResult(false, "移除收藏失败");
            }

            @Override
            public void failure(RetrofitError arg3) {
                callback.onResult(false, "请检查您的网络");
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((RemoveCollectionResponse) response), arg3);
            }
        });
    }

    /**
     * Requests one page of favorites with the static page size and the device id read straight
     * from AppInfo; the server articles are returned unconverted, and the list is whatever the
     * model holds, possibly null.
     */
    public static void loadCollection(int pageNo, final ArticleListCallback callback) {
        ContentRepository.getApiService().listFavoriteArticles(ContentRepository.userToken, AppInfo.getDeviceId(), pageNo, ContentRepository.pageSize, new Callback() {
            public void handleResponse(ArticleResponse response, Response arg4) {
                System.out.println("alden----collection_json:" + new Gson().toJson(response));
                if (response == null || !response.succeed()) {
                    callback.onResult(false, null, "服务器异常");
                } else {
                    ArticleResponse.ModelData modelData = response.getModelData();
                    if (modelData != null) {
                        List<ArticleResponse.Article> list = modelData.getList();
                        callback.onResult(true, list, "加载成功");
                    } else {
                        callback.onResult(false, null, "服务器异常");
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                if (NetworkUtil.isNetworkAvailable()) {
                    callback.onResult(false, null, "服务器异常");
                } else {
                    callback.onResult(false, null, "请检查您的网络连接");
                }
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((ArticleResponse) response), arg3);
            }
        });
    }

    /**
     * Sends the article id and the rejection reason through unlikeArticle; success depends on the
     * model's success flag, and every other outcome reports false.
     */
    public static void removeArticle(String id, String ejectedReason,
                                     final SimpleCallback callback) {
        ContentRepository.getApiService().unlikeArticle(ContentRepository.userToken,
                id, ejectedReason, new Callback() {
                    public void handleResponse(RemoveArticleResponse response, Response
                            arg5) {
                        System.out.println("alden-----removeArticle_json:" + new Gson().toJson
                                (response));
                        if (response == null || !response.succeed()) {
                            callback.onResult(false, "移除文章失败");
                        } else {
                            // The model is read as RemoveCollectionResponse.ModelData, the same
                            // success-flag shape used by the channel update and feedback
                            // submission.
                            RemoveCollectionResponse.ModelData modelData =
                                    response.getModelData();
                            if (modelData != null) {
                                boolean succes = modelData.getSuccess();
                                if (succes) {
                                    callback.onResult(true, "移除成功");
                                } else {
                                    callback.onResult(false, "移除文章失败");
                                }
                            } else {
                                callback.onResult(false, "移除文章失败");
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg3) {
                        if (NetworkUtil.isNetworkAvailable()) {
                            callback.onResult(false, "移除文章失败");
                        } else {
                            callback.onResult(false, "请检查您的网络");
                        }
                    }

                    @Override
                    public void success(Object response, Response arg3) {
                        this.handleResponse(((RemoveArticleResponse) response), arg3);
                    }
                });
    }

    /**
     * Passes the login state as the add flag, so for a signed-out user updateChannel reports
     * success without sending anything.
     */
    public static void updateChannelForCurrentUser(String channelNames, SimpleCallback
            callback) {
        updateChannel(channelNames, UserSession.getInstance().isLoggedIn(), callback);
    }

    /**
     * The server is contacted only when add is true; otherwise the callback fires with success
     * before this method returns.
     */
    public static void updateChannel(String names, boolean add, final SimpleCallback callback) {
        ArticleApi articleApi = getApiService();
        if (add) {
            // Inside this branch add is true, so the conditional always sends 1.
            articleApi.modifyCategories(ContentRepository.userToken, (!add) ? 0 : 1, names,
                    new Callback() {
                        public void handleResponse(UpdateChannelResponse repsonse, Response
                                arg5) {
                            if (repsonse == null || !repsonse.succeed()) {
                                callback.onResult(false, "更新频道失败");
                            } else {
                                RemoveCollectionResponse.ModelData modelData =
                                        repsonse.getModelData();
                                if (modelData != null) {
                                    if (modelData.getSuccess()) {
                                        callback.onResult(true, "更新频道成功");
                                    } else {
                                        callback.onResult(false, "更新频道失败");
                                    }
                                } else {
                                    callback.onResult(false, "更新频道失败");
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError arg3) {
                            if (NetworkUtil.isNetworkAvailable()) {
                                callback.onResult(false, "更新频道失败");
                            } else {
                                callback.onResult(false, "请检查您的网络");
                            }
                        }

                        @Override
                        public void success(Object response, Response arg3) {
                            this.handleResponse(((UpdateChannelResponse) response), arg3);
                        }
                    });
        } else {
            callback.onResult(true, "更新频道成功");
        }
    }

    /**
     * Joins each reason as key-dash-value with commas between pairs: reasons (a, x) and (b, y)
     * give "a-x,b-y", and an empty list gives an empty string. The item and its reason list must
     * be non-null.
     */
    public static String joinRemoveReasons(ArticleResponse.Item item) {
        String result = "";
        List<ArticleResponse.Reason> reasons = item.getRemoveReasons();
        int i = 0;
        for (; i < reasons.size(); i++) {
            ArticleResponse.Reason reason = reasons.get(i);
            String str = reason.getKey();
            String value = reason.getValue();
            result += (str + "-" + value);
            // The separator is skipped after the last pair, so no trailing comma appears.
            if (i != reasons.size() - 1) {
                result += ",";
            }
        }
        return result;
    }

    /**
     * Loads one page of feedback entries with the static page size; the model's list is passed
     * through as is and may be null.
     */
    public static void loadFeedbackList(int pageNo, final FeedbackListCallback callback) {
        ContentRepository.getApiService().listFeedback(ContentRepository.userToken, pageNo, ContentRepository.pageSize, new Callback() {
            public void handleResponse(FeedbackResponse response, Response arg4) {
                if (response == null || !response.succeed()) {
                    callback.onResult(false, null, "服务器出错");
                } else {
                    FeedbackResponse.ModelData modelData = response.getModelData();
                    if (modelData != null) {
                        List<FeedbackResponse.Feedback> feedbackList =
                                modelData.getFeedbackList();
                        callback.onResult(true, feedbackList, "获取列表成功");
                    } else {
                        callback.onResult(false, null, "服务器出错");
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                if (NetworkUtil.isNetworkAvailable()) {
                    callback.onResult(false, null, "服务器出错");
                } else {
                    callback.onResult(false, null, "请检查您的网络连接");
                }
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((FeedbackResponse) response), arg3);
            }
        });
    }

    /**
     * Submits feedback text and reports success only when the model's success flag is true.
     */
    public static void submitFeedback(String feedback, final SimpleCallback callback) {
        ArticleApi articleApi = ContentRepository.getApiService();
        articleApi.submitFeedback(ContentRepository.userToken, feedback, new Callback() {
            public void handleResponse(SubmitFeedbackResponse reponse, Response arg5) {
                if (reponse == null || !reponse.succeed()) {
                    callback.onResult(false, "提交反馈失败");
                } else {
                    RemoveCollectionResponse.ModelData modelData =
                            reponse.getModelData();
                    if (modelData != null) {
                        boolean success = modelData.getSuccess();
                        if (success) {
                            callback.onResult(true, "提交反馈成功");
                        } else {
                            callback.onResult(false, "提交反馈失败");
                        }
                    } else {
                        callback.onResult(false, "提交反馈失败");
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                if (NetworkUtil.isNetworkAvailable()) {
                    callback.onResult(false, "服务器异常");
                } else {
                    callback.onResult(false, "请检查您的网络连接");
                }
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((SubmitFeedbackResponse) response), arg3);
            }
        });
    }

    /**
     * Runs two calls in order: first pushes the current HomeActivity channel names through
     * updateChannelForCurrentUser, then on success reloads channels in default mode, which
     * rewrites the local store. onDone is called once on each path, whether or not either step
     * succeeds.
     */
    public static void initChannels(final InitCallback callback) {
        // Signed-out users take the no-request path in updateChannel, so they go straight to the
        // reload.
        ContentRepository.updateChannelForCurrentUser(ChannelUtils.joinChannelNames(HomeActivity.channels), new SimpleCallback() {
            @Override
            public void onResult(boolean success, String anything) {
                if (success) {
                    ContentRepository.loadChannels(true, new ChannelLoadCallback() {
                        @Override
                        public void onResult(boolean success, List<Channel> channels, String reason) {
                            if (success) {
                                // The shared static channel list is replaced only after a
                                // successful reload; a failure keeps the previous list.
                                HomeActivity.channels = channels;
                            }

                            callback.onDone();
                        }
                    });
                } else {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Opens destClass directly when signed in; otherwise opens LoginActivity with the
     * destination's class name in the destClass extra, which openDestClass reads later.
     */
    public static void toNext(Context context, Class<?> destClass) {
        Intent intent = null;
        if (UserSession.getInstance().isLoggedIn()) {
            intent = new Intent(context, destClass);
        } else {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("destClass", destClass.getName());
        }

        context.startActivity(intent);
    }

    /**
     * Counterpart of toNext: starts the activity named in the destClass extra, then finishes the
     * current activity in every case.
     */
    public static void openDestClass(Activity context) {
        Intent intentGet = context.getIntent();
        if (intentGet != null) {
            String destClass = intentGet.getStringExtra("destClass");
            Intent intent = new Intent();
            intent.setClassName(context, destClass);
            context.startActivity(intent);
        }

        context.finish();
    }

    /**
     * Follows or unfollows through CelebrityApi2 with the session token read directly rather than
     * through getApiService; a signed-out user gets the login popup instead and the callback is
     * not called.
     */
    public static void followUser(final Activity context, final boolean isFollow,
                                  final String celebrityId, final SimpleCallback callback) {
        if (UserSession.getInstance().isLoggedIn()) {
            // isFollow true sends 1 and false sends 0.
            ServiceManager.getService(CelebrityApi2.class).followCelebrity(UserSession
                            .getInstance().getToken(),
                    isFollow ? 1 : 0, celebrityId, new Callback() {
                        public void handleResponse(FollowResponse repsonse, Response arg6) {
                            System.out.println((("alden----follow_json:" + new Gson()
                                    .toJson(repsonse)) + "--------isFollow:" + isFollow)
                                    + "---id:" + celebrityId);
                            // Success here is the response's result flag rather than succeed(); a
                            // false result reports the server's message, and a null body the
                            // server-error message.
                            if (repsonse != null && repsonse.getResult()) {
                                callback.onResult(true, "更改成功");
                            } else {
                                callback.onResult(false, repsonse == null ? "服务器异常" : repsonse.getMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError arg4) {
                            String state = NetworkUtil.isNetworkAvailable() ? "服务器异常" : "请检查您的网络连接";
                            callback.onResult(false, state);
                        }

                        @Override
                        public void success(Object response, Response arg3) {
                            this.handleResponse(((FollowResponse) response), arg3);
                        }
                    });
        } else {
            PopupHelper.showPopup(context, LoginActivity.class);
        }
    }

    /**
     * isLiked true sends 0 and false sends 1, the opposite encoding from followUser's isFollow
     * flag.
     */
    public static void toggleLike(boolean isLiked, String msgId, final SimpleCallback
            callback) {
        ServiceManager.getService(CelebrityApi2.class).likeMessage(
                UserSession.getInstance().getToken(), isLiked ? 0 : 1,
                msgId, new Callback() {
                    public void handleResponse(FollowResponse repsonse, Response arg3) {
                        if (repsonse != null && repsonse.getResult()) {
                            callback.onResult(true, "点赞或取消滇藏成功");
                        } else {
                            callback.onResult(false, "点赞或取消滇藏成功");
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg3) {
                        String state = NetworkUtil.isNetworkAvailable() ? "服务器异常" : "请检查您的联网状态";
                        callback.onResult(false, state);
                    }

                    @Override
                    public void success(Object response, Response arg3) {
                        this.handleResponse(((FollowResponse) response), arg3);
                    }
                });
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void doNothing() {
    }

    /**
     * Joins exactly three ids with commas, so 4, 8 and 15 give "4,8,15", and delegates to
     * checkFollowStatusByIds.
     */
    public static void checkFollowStatus(String id1, String id2, String id3,
                                         final FollowStatusCallback callback) {
        ContentRepository.checkFollowStatusByIds(id1 + "," + id2 + "," + id3, callback);
    }

    /**
     * Fetches follow flags for comma-separated ids and maps each returned id to the flag at the
     * same position in a second comma list; a missing model, result, flag list or id list reports
     * failure with a null map.
     */
    public static void checkFollowStatusByIds(String ids, final FollowStatusCallback
            callback) {
        ContentRepository.getApiService().getFollowStatus(ContentRepository.userToken, ids,
                new Callback() {
                    public void handleResponse(HomeFollowResponse repsonse, Response arg7) {
                        System.out.println("alden------follow_json:" + new Gson().toJson
                                (repsonse));
                        Map<String, Boolean> result = new HashMap();
                        if (repsonse == null || !repsonse.succeed()) {
                            callback.onResult(false, "更新关注状态失败", null);
                        } else {
                            HomeFollowResponse.Result modelData =
                                    repsonse.getModelData();
                            if (modelData != null && modelData.getResult() != null && modelData.getResult().getIsFollow() != null && modelData.getResult().getCelebrityIds() != null) {
                                HomeFollowResponse.Follow follow = modelData.getResult();
                                String isFollow = follow.getIsFollow();
                                String celebrityIds = follow.getCelebrityIds();
                                // Ids "7,9" with flags "true,false" give 7 mapped to true and 9 to
                                // false; Boolean.valueOf yields true only for "true" ignoring
                                // case, so any other text counts as false.
                                String[] celebrityIdList = celebrityIds.split(",");
                                String[] isFollowList = isFollow.split(",");
                                int i = 0;
                                // The loop runs over the id list; the flag list is read at the
                                // same positions.
                                while (i < celebrityIdList.length) {
                                    result.put(celebrityIdList[i], Boolean.valueOf
                                            (isFollowList[i]));
                                    ++i;
                                }

                                callback.onResult(true, "刷新状态成功", result);
                            } else {
                                callback.onResult(false, "更新关注状态失败", null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg3) {
                        if (NetworkUtil.isNetworkAvailable()) {
                            callback.onResult(false, "服务器异常", null);
                        } else {
                            callback.onResult(false, "请检查您的网络连接", null);
                        }
                    }

                    @Override
                    public void success(Object response, Response arg3) {
                        this.handleResponse(((HomeFollowResponse) response), arg3);
                    }
                });
    }

    /**
     * Fetches like state per message id and maps each id to its like flag and like count joined by
     * a comma: ids "m1,m2", flags "1,0" and counts "5,3" give m1 mapped to "1,5" and m2 to "0,3".
     */
    public static void fetchLikeStatus(String ids, final LikeStatusCallback callback) {
        ContentRepository.getApiService().getLikeMessageStatus(ContentRepository.userToken,
                ids, new Callback() {
                    public void handleResponse(LikeMessageStatusResponse repsonse, Response
                            arg7) {
                        System.out.println("alden-----like_json:" + new Gson().toJson
                                (repsonse));
                        Map<String, String> result = new HashMap();
                        if (repsonse == null || !repsonse.succeed()) {
                            callback.onResult(false, "获取点赞状态失败", null);
                        } else {
                            LikeMessageStatusResponse.ModelData data = repsonse.getModelData();
                            if (data != null) {
                                LikeMessageStatusResponse.Result rs = data.getResult();
                                if (rs != null && rs.getIsLike() != null && rs.getMessageIds() != null && rs.getLikeNums() != null) {
                                    String isLike = rs.getIsLike();
                                    String messageId = rs.getMessageIds();
                                    String likeNums = rs.getLikeNums();
                                    String[] isLikeArray = isLike.split(",");
                                    String[] messageIdArray = messageId.split(",");
                                    String[] likeNumsArray = likeNums.split(",");
                                    // The id and flag lists must be the same length or the whole
                                    // result is a failure; the count list is read at the same
                                    // positions.
                                    if (isLikeArray != null && messageIdArray != null &&
                                            isLikeArray.length == messageIdArray.length) {
                                        int i = 0;
                                        while (i < messageIdArray.length) {
                                            result.put(messageIdArray[i], isLikeArray[i] +
                                                    "," + likeNumsArray[i]);
                                            ++i;
                                        }

                                        callback.onResult(true, "获取点赞状态成功", result);
                                    } else {
                                        callback.onResult(false, "获取点赞状态失败", null);
                                    }
                                } else {
                                    callback.onResult(false, "获取点赞状态失败", null);
                                }
                            } else {
                                callback.onResult(false, "获取点赞状态失败", null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg3) {
                        if (NetworkUtil.isNetworkAvailable()) {
                            callback.onResult(false, "服务器异常", null);
                        } else {
                            callback.onResult(false, "请检查您的网络连接", null);
                        }
                    }

                    @Override
                    public void success(Object response, Response arg3) {
                        this.handleResponse(((LikeMessageStatusResponse) response), arg3);
                    }
                });
    }

    /**
     * Fetches comment counts for comma-separated article ids and maps each id to the count string
     * at the same position.
     */
    public static void fetchCommentCounts(String articleIds, final CommentCountCallback
            callback) {
        System.out.println(articleIds);
        getApiService().getArticleCommentNums(userToken, articleIds, new Callback() {
            public void handleResponse(CommentNumsStatusResponse response, Response arg7) {
                Map<String, String> map = new HashMap();
                if (response == null || !response.succeed()) {
                    callback.onResult(false, "获取评论数量失败", null);
                } else {
                    CommentNumsStatusResponse.ModelData modelData = response.getModelData();
                    if (modelData != null) {
                        CommentNumsStatusResponse.Result result = modelData.getResult();
                        if (result != null) {
                            String articleIds = result.getArticleIds();
                            String commentNums = result.getCommentNums();
                            // Null strings become null arrays instead of being split; the check
                            // below rejects them before the lengths are compared.
                            String[] articleIdArray = articleIds == null ? null : articleIds.split(",");
                            String[] commentNumsArray = commentNums == null ? null : commentNums.split(",");
                            // Both lists must be present and of equal length: ids "a,b" with
                            // counts "3,0" give a mapped to 3 and b to 0, while a length mismatch
                            // reports failure with a null map.
                            if (articleIds != null && commentNums != null && articleIdArray.length == commentNumsArray.length) {
                                int i = 0;
                                while (i < articleIdArray.length) {
                                    map.put(articleIdArray[i], commentNumsArray[i]);
                                    ++i;
                                }

                                callback.onResult(true, "获取评论数量成功", map);
                            } else {
                                callback.onResult(false, "获取评论数量失败", null);
                            }
                        } else {
                            callback.onResult(false, "获取评论数量失败", null);
                        }
                    } else {
                        callback.onResult(false, "获取评论数量失败", null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError arg3) {
                if (NetworkUtil.isNetworkAvailable()) {
                    callback.onResult(false, "服务器异常", null);
                } else {
                    callback.onResult(false, "请检查您的网络连接", null);
                }
            }

            @Override
            public void success(Object response, Response arg3) {
                this.handleResponse(((CommentNumsStatusResponse) response), arg3);
            }
        });
    }

    /**
     * Result of fetchCommentCounts: success flag, message, and the article id to count map, null
     * on failure.
     */
    public interface CommentCountCallback {
        void onResult(boolean arg1, String arg2, Map<String, String> arg3);
    }

    /**
     * Result of fetchLikeStatus; each map value holds the like flag and like count joined by a
     * comma.
     */
    public interface LikeStatusCallback {
        void onResult(boolean arg1, String arg2, Map<String, String> arg3);
    }

    /**
     * Result of checkFollowStatusByIds; the map is null on failure.
     */
    public interface FollowStatusCallback {
        void onResult(boolean arg1, String arg2, Map<String, Boolean> arg3);
    }

    /**
     * Signals the end of initChannels without a result, whether or not it succeeded.
     */
    public interface InitCallback {
        void onDone();
    }

    /**
     * Result of loadFeedbackList; the list is null on failure and may also be null on success.
     */
    public interface FeedbackListCallback {
        void onResult(boolean arg1, List<FeedbackResponse.Feedback> arg2, String arg3);
    }

    /**
     * Result of loadCollection, carrying the server articles unconverted.
     */
    public interface ArticleListCallback {
        void onResult(boolean arg1, List<ArticleResponse.Article> arg2, String arg3);
    }

    /**
     * Result of loadArticles, in order: row count, converted News2 rows, success flag, message,
     * refresh marker as a string, and page index, which the refresh branch always sends as 0.
     */
    public interface ArticleLoadCallback {
        void onResult(int arg1, LinkedList arg2, boolean arg3, String arg4, String
                arg5, int arg6);
    }

    /**
     * Result of loadChannels; the list is null on failure.
     */
    public interface ChannelLoadCallback {
        void onResult(boolean arg1, List<Channel> arg2, String arg3);
    }

    /**
     * Result of loadAdvertise; the third argument is the comma-joined image path and link, null on
     * failure.
     */
    public interface AdvertiseCallback {
        void onResult(boolean arg1, String arg2, String arg3);
    }

    /**
     * Result of checkAppUpdate; the second argument carries either the upgrade decision or an
     * error message.
     */
    public interface AppUpdateCallback {
        void onResult(boolean arg1, String arg2);
    }

    /**
     * Plain success flag plus message, shared by the removal, channel update, feedback, follow and
     * like calls.
     */
    public interface SimpleCallback {
        void onResult(boolean arg1, String arg2);
    }

}
