/*
 * Wraps ArticleApi requests: each public method sends the current UserSession token plus its
 * arguments through one ArticleApi call, and adapts Retrofit's Callback to a single
 * onResult(success, data, message). success is true only when the request completed and the
 * response's getResult() is true; then data is the response and message is a fixed string. When
 * getResult() is false, data is null and message is the server's getMessage(); on a RetrofitError,
 * data is null and message is a fixed failure string. loadNewsChannels also turns channel infos
 * into Channel objects and clears stored channels through DataRepository.
 */
package unnamed;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.DiscoverInfos;
import com.selbeza.network.model.response.GoodsComments;
import com.selbeza.network.model.response.GoodsDetails;
import com.selbeza.network.model.response.HomeBanner;
import com.selbeza.network.model.response.HomeContentInfos;
import com.selbeza.network.model.response.HotGoodsList;
import com.selbeza.network.model.response.NewsChannelInfos;
import com.selbeza.network.model.response.SearchAgstarResult;
import com.selbeza.network.model.response.SearchDynamicResult;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeApi {
    /**
     * Looked up from ServiceManager on every call instead of being cached in a field, so each
     * request uses whatever instance getService returns at that moment.
     */
    private static ArticleApi getApi() {
        return ServiceManager.getService(ArticleApi.class);
    }

    /**
     * Gets one call per loadHomeContent request; data is null whenever success is false, so
     * callers must check success before reading it.
     */
    public interface HomeCallback {
        void onResult(boolean success, HomeContentInfos data, String message);
    }

    /**
     * catId and page pass unchanged to listHomeContents, with a fixed page size of 20 entries.
     */
    public static void loadHomeContent(String catId, int page, final HomeCallback callback) {
        Callback<HomeContentInfos> callback1 = new Callback<HomeContentInfos>() {
            @Override
            public void success(HomeContentInfos homeContentInfos, Response response) {
                // handleResult is not part of Retrofit's Callback interface; it is reached only
                // from success, which keeps the result-flag check in one place.
                handleResult(homeContentInfos, response);
            }

            public void handleResult(HomeContentInfos homeContentInfos, Response response) {
                // getResult() is the server's own success flag, so a response that arrived and
                // parsed fine can still land in the else branch, carrying the server's message.
                if (homeContentInfos.getResult()) {
                    callback.onResult(true, homeContentInfos, "获取首页信息成功");
                } else {
                    callback.onResult(false, null, homeContentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any RetrofitError ends here, whether it comes from the network, an HTTP status
                // or conversion; its details are dropped and the caller sees only the fixed
                // message.
                callback.onResult(false, null, "获取信息失败");
            }
        };
        // The token is read from UserSession when the request is sent, not when the response
        // arrives.
        getApi().listHomeContents(UserSession.getInstance().getToken(), catId, page, 20, callback1);
    }

    /**
     * Same contract as HomeCallback, carrying a HomeBanner.
     */
    public interface BannerCallback {
        void onResult(boolean success, HomeBanner data, String message);
    }

    /**
     * Sends only the session token, with no category or paging arguments.
     */
    public static void loadHomeBanner(final BannerCallback callback) {
        Callback<HomeBanner> callback1 = new Callback<HomeBanner>() {
            @Override
            public void success(HomeBanner source, Response response) {
                handleResult(source, response);
            }

            public void handleResult(HomeBanner source, Response response) {
                if (source.getResult()) {
                    // The success message here is the same fixed string that loadHomeContent uses.
                    callback.onResult(true, source, "获取首页信息成功");
                } else {
                    callback.onResult(false, null, source.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取信息失败");
            }
        };
        getApi().getHomeBanners(UserSession.getInstance().getToken(), callback1);
    }

    public interface DetailsCallback {
        void onResult(boolean success, GoodsDetails data, String message);
    }

    /**
     * uuId is passed through unchanged; the third argument of getGoodsDetails is always the
     * constant string "1".
     */
    public static void loadGoodsDetails(String uuId, final DetailsCallback callback) {
        Callback<GoodsDetails> callback1 = new Callback<GoodsDetails>() {
            @Override
            public void success(GoodsDetails commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(GoodsDetails commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取商品详情页信息成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport and conversion failures report this fixed message, which differs from
                // the one loadHomeContent reports.
                callback.onResult(false, null, "获取数据失败");
            }
        };
        // The request is queued with callback1 and this method returns at once; the outcome
        // arrives later through callback.
        getApi().getGoodsDetails(UserSession.getInstance().getToken(), uuId, "1", callback1);
    }

    public interface CommentsCallback {
        void onResult(boolean success, GoodsComments data, String message);
    }

    /**
     * level and page are forwarded unchanged, and the page size passed to listGoodsComments is
     * fixed at 20.
     */
    public static void loadGoodsComments(String uuId, String level, int page, final CommentsCallback callback) {
        Callback<GoodsComments> callback1 = new Callback<GoodsComments>() {
            @Override
            public void success(GoodsComments commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(GoodsComments commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取商品评价页信息成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().listGoodsComments(UserSession.getInstance().getToken(), uuId, level, page, 20, callback1);
    }

    /**
     * Same shape as HotGoodsCallback but a separate type, so an implementation of one cannot be
     * passed where the other is expected.
     */
    public interface HotGoodsListCallback {
        void onResult(boolean success, HotGoodsList data, String message);
    }

    /**
     * Takes no arguments beyond the callback; getHotGoods receives only the session token.
     */
    public static void loadHotGoods(final HotGoodsListCallback callback) {
        Callback<HotGoodsList> callback1 = new Callback<HotGoodsList>() {
            @Override
            public void success(HotGoodsList commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(HotGoodsList commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取商品评价页信息成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().getHotGoods(UserSession.getInstance().getToken(), callback1);
    }

    public interface AgstarSearchCallback {
        void onResult(boolean success, SearchAgstarResult data, String message);
    }

    /**
     * keyword and page are forwarded with a page size of 20, preceded by the fixed value 3 as the
     * second argument of searchAgstars.
     */
    public static void loadAgstarSearch(String keyword, int page, final AgstarSearchCallback callback) {
        Callback<SearchAgstarResult> callback1 = new Callback<SearchAgstarResult>() {
            @Override
            public void success(SearchAgstarResult commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(SearchAgstarResult commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取商品评价页信息成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().searchAgstars(UserSession.getInstance().getToken(), 3, keyword, page, 20, callback1);
    }

    public interface DynamicSearchCallback {
        void onResult(boolean success, SearchDynamicResult data, String message);
    }

    /**
     * Mirrors loadAgstarSearch but calls searchDynamics, passing the fixed value 1 where that
     * method passes 3.
     */
    public static void loadDynamicSearch(String keyword, int page, final DynamicSearchCallback callback) {
        Callback<SearchDynamicResult> callback1 = new Callback<SearchDynamicResult>() {
            @Override
            public void success(SearchDynamicResult commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(SearchDynamicResult commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取搜索动态结果成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取信息失败");
            }
        };
        getApi().searchDynamics(UserSession.getInstance().getToken(), 1, keyword, page, 20, callback1);

    }

    public interface DiscoverCallback {
        void onResult(boolean success, DiscoverInfos data, String message);
    }

    /**
     * Only page is sent besides the token; unlike the search and comment loaders, no page size
     * goes to listDiscoverInfos.
     */
    public static void loadDiscoverInfos(int page, final DiscoverCallback callback) {
        Callback<DiscoverInfos> callback1 = new Callback<DiscoverInfos>() {
            @Override
            public void success(DiscoverInfos commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(DiscoverInfos commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取商品评价页信息成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().listDiscoverInfos(UserSession.getInstance().getToken(), page, callback1);
    }

    /**
     * Receives null data whenever success is false, like the other callbacks.
     */
    public interface FavoriteCallback {
        void onResult(boolean success, AbstractResponse data, String message);
    }

    /**
     * goodsUuid and type go unchanged to toggleGoodsCollect. On success the callback receives
     * the bare AbstractResponse.
     */
    public static void addToFavorites(String goodsUuid, int type, final FavoriteCallback callback) {
        Callback<AbstractResponse> callback1 = new Callback<AbstractResponse>() {
            @Override
            public void success(AbstractResponse commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(AbstractResponse commentInfos, Response response) {
                // Only the result flag decides the outcome; nothing else is read from the
                // response.
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "商品收藏成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed toggle reports the same fixed failure string that the loaders use.
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().toggleGoodsCollect(UserSession.getInstance().getToken(), goodsUuid, type, callback1);
    }

    /**
     * Unlike the other callbacks, data is a List<Channel> built on the client rather than the raw
     * response; it is null on failure and may be empty on success.
     */
    public interface ChannelCallback {
        void onResult(boolean success, List<Channel> data, String message);
    }

    /**
     * Converts the server's channel list into Channel objects and, when that list is non-empty,
     * first deletes every channel that DataRepository holds.
     */
    public static void loadNewsChannels(final ChannelCallback callback) {
        Callback<NewsChannelInfos> callback1 = new Callback<NewsChannelInfos>() {
            @Override
            public void success(NewsChannelInfos infos, Response response) {
                handleResult(infos, response);
            }

            public void handleResult(NewsChannelInfos infos, Response response) {
                if (infos.getResult()) {
                    // getModelData() is dereferenced without a null check, so a true result must
                    // come with model data.
                    List<NewsChannelInfos.ChannelInfo> list = infos.getModelData().getResult();


                    List<Channel> channels = new ArrayList<Channel>();

                    // Stored channels are cleared only when at least one channel came back; a null
                    // or empty list leaves storage as it was and yields an empty list, with
                    // success still true.
                    if (list != null && list.size() > 0) {
                        // Only the delete happens here; the new channels are handed to the
                        // callback and are not written to DataRepository by this method.
                        DataRepository.getInstance().deleteAllChannels();
                        for (int i = 0; i < list.size(); i++) {
                            NewsChannelInfos.ChannelInfo info = list.get(i);
                            Channel channel = new Channel();
                            channel.setId(info.getId());
                            channel.setName(info.getName());
                            // Every incoming channel starts selected.
                            channel.setSelected(true);
                            channel.setTemplateId(info.getTemplateId());
                            // orderId is the position in the server's list, so the third channel
                            // gets orderId 2.
                            channel.setOrderId(i);
                            channel.setType(info.getType());
                            channel.setExtData(info.getExtraData());
                            channels.add(channel);
                        }
                    }

                    callback.onResult(true, channels, "获取咨询频道列表成功");
                } else {
                    callback.onResult(false, null, infos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().getNewsChannels(UserSession.getInstance().getToken(), callback1);
    }

    public interface HotGoodsCallback {
        void onResult(boolean success, HotGoodsList data, String message);
    }

    /**
     * Calls getWeekSaleTop with the fixed strings "6" and "7", and yields the same HotGoodsList
     * type as loadHotGoods.
     */
    public static void loadRankedGoods(final HotGoodsCallback callback) {
        Callback<HotGoodsList> callback1 = new Callback<HotGoodsList>() {
            @Override
            public void success(HotGoodsList commentInfos, Response response) {
                handleResult(commentInfos, response);
            }

            public void handleResult(HotGoodsList commentInfos, Response response) {
                if (commentInfos.getResult()) {
                    callback.onResult(true, commentInfos, "获取商品评价页信息成功");
                } else {
                    callback.onResult(false, null, commentInfos.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onResult(false, null, "获取数据失败");
            }
        };
        getApi().getWeekSaleTop(UserSession.getInstance().getToken(), "6", "7", callback1);
    }


}
