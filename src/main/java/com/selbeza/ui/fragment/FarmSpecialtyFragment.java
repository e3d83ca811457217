/*
 * Builds a shop home screen from up to four server requests: a banner carousel, a nine-image
 * category grid, and two groups of three hot-goods images. Taps on these open search, goods, farm,
 * activity or web screens, and a cart badge sits on the cart icon. onCreateView inflates the
 * layout once and caches it in rootView. initViews must find the views before bindClickListeners
 * runs and before any request callback touches them. Each response is kept in a field (banners,
 * goodChannels, hotGoods), and the click listeners read that field again at tap time. The cart
 * badge is reloaded on every resume while a user is logged in.
 */
package com.selbeza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jauker.widget.BadgeView;
import com.selbeza.customctrls.ImageCycleView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.GoodChannelResponse;
import com.selbeza.network.model.response.HotBannerBean;
import com.selbeza.network.model.response.HotBannerResponse;
import com.selbeza.network.model.response.HotGoodsReponse;
import com.selbeza.network.model.response.ShopCartNumResponse;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.ActivitiesDetailsActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.SearchActivity;
import com.selbeza.ui.message.activity.SearchCategoryActivity;
import com.selbeza.ui.message.activity.SearchResultActivity;
import com.selbeza.ui.message.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.ArticleApi;
import unnamed.CelebrityApi2;
import unnamed.DialogUtil;
import unnamed.ImageLoader;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Fragment: 农场特产（轮播图、分类导航、热销商品）
 */
public class FarmSpecialtyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Carousel fed with bannerImageUrls; a tap on it reaches bannerClickListener with the position
     * of the tapped picture.
     */
    private ImageCycleView bannerView;
    /**
     * Built in code by initViews rather than found in the layout; loadCartBadge attaches it to
     * cartIcon on each successful cart-count response.
     */
    private BadgeView cartBadge;
    private ImageView hotImage1;
    private ImageView hotImage2;
    private ImageView hotImage3;
    private ImageView hotImage4;
    private ImageView hotImage5;
    private ImageView hotImage6;
    private ImageView hotTitleImage;
    private ImageView classifyTitleImage;
    private ImageView hotTitleImage2;
    private ImageView channelImage1;
    private ImageView channelImage2;
    private ImageView channelImage3;
    private ImageView channelImage4;
    private ImageView channelImage5;
    private ImageView channelImage6;
    private ImageView channelImage7;
    private ImageView channelImage8;
    private ImageView channelImage9;

    private LinearLayout hotGoodsLayout;//热销商品父布局
    /**
     * Cached inflated layout. It outlives onDestroyView, so a later onCreateView returns this same
     * tree instead of inflating it again and reloading the channels and hot goods.
     */
    private View rootView = null;
    /**
     * Image paths handed to the carousel. The list is created once and refilled in place by
     * loadBanners, so entry i always comes from banners.get(i) and carousel positions line up with
     * the banner list used on click.
     */
    private ArrayList<String> bannerImageUrls;
    /**
     * Last non-empty banner list from the server; bannerClickListener reads each banner's type and
     * relation from it by carousel position.
     */
    private List<HotBannerBean> banners;
    /**
     * Channel list from the last successful response; the nine grid listeners index into it when
     * tapped, not when they are bound.
     */
    private ArrayList<GoodChannelResponse.GoodChannelModelData.GoodChannel> goodChannels;
    /**
     * Groups of hot goods from the last successful response; the six image listeners read their
     * good ids from it at tap time.
     */
    private List<HotGoodsReponse.HotGoodModelData.GoodData> hotGoods;
    /**
     * Cart count from the last response; a zero turns on hide-on-null for the badge before the
     * count is applied.
     */
    private int cartGoodsCount;
    private LinearLayout cartLayout; //购物车父布局
    private ImageView searchFilterIcon;
    private TextView searchEditText;
    private ImageView cartIcon;
    /**
     * Placeholder that stays visible until a banner response with at least one picture hides it.
     */
    private ImageView defaultBannerImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation: inflate, find the views, start the cart request (only when logged in),
        // start the channel and hot-goods requests, then bind the search and cart taps. The
        // requests only fill views that already exist, so they may return in any order.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_farm_specialty, container, false);
            initViews();
            if (isLoggedIn()) {
                loadCartBadge();
            }
            loadChannelsAndHotGoods();
            bindClickListeners();
        } else {
            // Reuse path: a View can have only one parent. The cached tree is detached from its
            // old container first, because adding it to the new one while still attached would
            // throw.
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }
        // Runs on both paths, so banners are requested again each time the view is recreated. The
        // later response finds bannerImageUrls already filled and takes the refresh branch in
        // loadBanners.
        loadBanners();
        return rootView;
    }

    /**
     * 加载购物车的数量，用于显示Badge
     */
    private void loadCartBadge() {
        // Requests the cart count with the session token. A false result leaves the badge as it
        // was.
        getService(CelebrityApi2.class)
                .getShopCartNum(UserSession.getInstance().getToken(), new RequestCallback<ShopCartNumResponse>(getActivity()) {
                    @Override
                    public void handleSuccess(ShopCartNumResponse response, Response response2) {
                        if (response.getResult()) {
                            cartGoodsCount = response.getModelData().getCartGoodsCount();
                            // Only a zero count turns on hide-on-null; the count itself is applied
                            // just below in every successful case.
                            if (cartGoodsCount == 0) {
                                cartBadge.setHideOnNull(true);
                            }
                            // Attaching and styling run on every success, so calls from
                            // onCreateView and onResume both reapply the same target, count and
                            // style.
                            cartBadge.setTargetView(cartIcon);
                            cartBadge.setBadgeCount(cartGoodsCount);
                            cartBadge.setBackground(9, Color.WHITE);
                            cartBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
                            cartBadge.setTextColor(Color.RED);
                            cartBadge.setTextSize(7);
                        }
                    }
                });
    }

    /**
     * 加载顶部的轮播图
     */
    private void loadBanners() {
        // Created lazily and kept, so later calls refill this same list object instead of
        // replacing it.
        if (bannerImageUrls == null) {
            bannerImageUrls = new ArrayList<>();
        }
        getService(ArticleApi.class)
                .getGoodsBanners(UserSession.getInstance().getToken(), new RequestCallback<HotBannerResponse>(getActivity()) {
                    @Override
                    public void handleSuccess(HotBannerResponse response, Response response2) {
                        // An empty picList leaves banners, the paths and the placeholder
                        // untouched, so the default image stays visible.
                        if (response.getResult()) {
                            List<HotBannerBean> picList = response.getData().getPicList();
                            if (picList.size() != 0) {
                                banners = picList;
                                // The placeholder is hidden as soon as a non-empty list arrives,
                                // before the carousel is filled.
                                defaultBannerImage.setVisibility(View.GONE);
                                // 如果已经请求过banner数据，刷新banner
                                if (bannerImageUrls.size() != 0) {
                                    // The list is cleared and refilled in place, then refresh() is
                                    // called, rather than setting the carousel up again. Example:
                                    // three pictures before and two now leave exactly two paths in
                                    // the list.
                                    bannerImageUrls.clear();
                                    for (int i = 0; i < banners.size(); i++) {
                                        bannerImageUrls.add(banners.get(i).getImgPth());
                                    }
                                    bannerView.refresh();
                                } else {
                                    // First fill: the paths are copied in banner order, then the
                                    // carousel is set up once with the shared click listener.
                                    for (int i = 0; i < banners.size(); i++) {
                                        bannerImageUrls.add(banners.get(i).getImgPth());
                                    }
                                    bannerView.setImageResources2(bannerImageUrls, bannerClickListener, 1);
                                    // A single picture gets an extra pushImageCycle call before
                                    // the start position and guide gravity are set.
                                    if (bannerImageUrls.size() == 1) {
                                        bannerView.pushImageCycle();
                                    }
                                    bannerView.setCurrentItem(50);
                                    bannerView.setGuideGravity(false);
                                }

                            }
                        }
                    }
                });

    }


    /**
     * 获取分类导航的9个图标和热销商品的信息
     */
    private void loadChannelsAndHotGoods() {

        // The channel and hot-goods requests are sent one after the other without waiting, so
        // their callbacks can arrive in either order. Each callback touches only its own views.
        getService(CelebrityApi2.class).getAllChannels(UserSession.getInstance().getToken(),
                new RequestCallback<GoodChannelResponse>(getActivity()) {
                    @Override
                    public void handleSuccess(GoodChannelResponse response, Response response2) {
                        if (response.getResult()) {
                            // The fixed indices 0 to 8 map to channelImage1 to channelImage9, so a
                            // list of fewer than nine channels leaves the images and clicks unset.
                            goodChannels = response.getGoodChannelModelData().getGoodChannels();
                            if (goodChannels != null && goodChannels.size() >= 9) {
                                // The section title image comes from the response itself, not from
                                // any channel entry.
                                ImageLoader.loadImage(getContext(), response.getGoodChannelModelData().getPic(), classifyTitleImage);
                                ImageLoader.loadImage(getContext(), goodChannels.get(0).getIcon(), channelImage1);
                                ImageLoader.loadImage(getContext(), goodChannels.get(1).getIcon(), channelImage2);
                                ImageLoader.loadImage(getContext(), goodChannels.get(2).getIcon(), channelImage3);
                                ImageLoader.loadImage(getContext(), goodChannels.get(3).getIcon(), channelImage4);
                                ImageLoader.loadImage(getContext(), goodChannels.get(4).getIcon(), channelImage5);
                                ImageLoader.loadImage(getContext(), goodChannels.get(5).getIcon(), channelImage6);
                                ImageLoader.loadImage(getContext(), goodChannels.get(6).getIcon(), channelImage7);
                                ImageLoader.loadImage(getContext(), goodChannels.get(7).getIcon(), channelImage8);
                                ImageLoader.loadImage(getContext(), goodChannels.get(8).getIcon(), channelImage9);

                                // Each grid listener reads goodChannels at tap time and opens the
                                // search results with that channel's class-id list under
                                // goodsClassId and its name under title. Example: tapping
                                // channelImage3 sends entry 2's ids and name.
                                channelImage1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(0).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(0).getName());
                                        startActivity(intent);
                                    }
                                });

                                channelImage2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(1).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(1).getName());
                                        startActivity(intent);

                                    }
                                });

                                channelImage3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(2).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(2).getName());
                                        startActivity(intent);
                                    }
                                });

                                channelImage4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(3).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(3).getName());
                                        startActivity(intent);

                                    }
                                });

                                channelImage5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(4).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(4).getName());
                                        startActivity(intent);

                                    }
                                });

                                channelImage6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(5).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(5).getName());
                                        startActivity(intent);

                                    }
                                });

                                channelImage7.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(6).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(6).getName());
                                        startActivity(intent);

                                    }
                                });

                                channelImage8.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(7).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(7).getName());
                                        startActivity(intent);

                                    }
                                });

                                channelImage9.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getContext(), SearchResultActivity.class);
                                        intent.putStringArrayListExtra("goodsClassId", goodChannels.get(8).getGoodsClassIds());
                                        intent.putExtra("title", goodChannels.get(8).getName());
                                        startActivity(intent);

                                    }
                                });
                            }
                        }
                    }
                });


        // Uses a plain Retrofit Callback rather than RequestCallback, so results arrive in success
        // and failure directly.
        getService(CelebrityApi2.class)
                .getHotGoods(UserSession.getInstance().getToken(), new Callback<HotGoodsReponse>() {
                    @Override
                    public void success(HotGoodsReponse hotGoodsReponse, Response response) {
                        // A false result changes nothing, so the hot-goods block keeps whatever
                        // state it already had.
                        if (hotGoodsReponse.getResult()) {
                            // Stored before the checks so that the listeners bound below can read
                            // it when tapped.
                            hotGoods = hotGoodsReponse.getHotGoodModelData().getData();
                            // A null list, fewer than two groups, or a group with fewer than three
                            // goods hides the whole hot-goods block. Otherwise the
                            // first two groups fill the two title images, and the first three
                            // goods of each group fill hotImage1 to 3 and hotImage4 to 6.
                            if (hotGoods == null || hotGoods.size() < 2
                                    || hotGoods.get(0).getGoodsList().size() < 3
                                    || hotGoods.get(1).getGoodsList().size() < 3) {
                                // The whole block is hidden rather than partly filled when any
                                // group or good is missing.
                                hotGoodsLayout.setVisibility(View.GONE);
                            } else {
                                // Titles use the first two groups in order; groups after index 1
                                // are not shown.
                                ImageLoader.loadImage(getActivity(), hotGoods.get(0).getTitlePic(), hotTitleImage);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(1).getTitlePic(), hotTitleImage2);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(0).getGoodsList().get(0).getSpecialPic(), hotImage1);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(0).getGoodsList().get(1).getSpecialPic(), hotImage2);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(0).getGoodsList().get(2).getSpecialPic(), hotImage3);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(1).getGoodsList().get(0).getSpecialPic(), hotImage4);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(1).getGoodsList().get(1).getSpecialPic(), hotImage5);
                                ImageLoader.loadImage(getActivity(), hotGoods.get(1).getGoodsList().get(2).getSpecialPic(), hotImage6);

                                // Group 0 feeds hotImage1 to 3 and group 1 feeds hotImage4 to 6.
                                // Each listener passes the chosen good's id as messageID, read
                                // from hotGoods at tap time. Example: hotImage5 opens group 1,
                                // good 1.
                                hotImage1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("messageID", hotGoods.get(0).getGoodsList().get(0).getGoodsId());
                                        startActivity(intent);
                                    }
                                });

                                hotImage2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("messageID", hotGoods.get(0).getGoodsList().get(1).getGoodsId());
                                        startActivity(intent);
                                    }
                                });

                                hotImage3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("messageID", hotGoods.get(0).getGoodsList().get(2).getGoodsId());
                                        startActivity(intent);
                                    }
                                });

                                hotImage4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("messageID", hotGoods.get(1).getGoodsList().get(0).getGoodsId());
                                        startActivity(intent);
                                    }
                                });

                                hotImage5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("messageID", hotGoods.get(1).getGoodsList().get(1).getGoodsId());
                                        startActivity(intent);
                                    }
                                });

                                hotImage6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                        intent.putExtra("messageID", hotGoods.get(1).getGoodsList().get(2).getGoodsId());
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });


    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    // 点击轮播图, 按类型跳转到农场、商品、活动或网页
    /////////////////////////////////////////////////////////////////////////////////////////////
    private ImageCycleView.OnImageClickListener bannerClickListener = new ImageCycleView.OnImageClickListener() {
        @Override
        public void onImageClick(int position, View imageView) {

            // position indexes banners directly, which matches the carousel because
            // bannerImageUrls was built from the same list in the same order. Type 2 opens a farm,
            // 3 a good, 4 an activity and 20 a web page, each with the banner's relation value.
            // Any other type does nothing.
            switch (banners.get(position).getType()) {
                case 2:
                    Intent intent = new Intent(getActivity(), FarmDetailActivity.class);
                    intent.putExtra("farmId", banners.get(position).getRelation());
                    startActivity(intent);
                    break;
                case 3:
                    Intent intent1 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent1.putExtra("messageID", banners.get(position).getRelation());
                    startActivity(intent1);
                    break;
                case 4:
                    // Reuses the variable declared under case 2. Switch cases share one scope in
                    // Java, and the assignment here makes it usable even when case 2 never ran.
                    intent = new Intent(getActivity(), ActivitiesDetailsActivity.class);
                    intent.putExtra("eventId", banners.get(position).getRelation());
                    startActivity(intent);
                    break;
                case 20:
                    // The web route is the only one that also sends a tag extra, set to 1, next to
                    // the path.
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    intent2.putExtra("web_path", banners.get(position).getRelation());
                    intent2.putExtra("tag", 1);
                    startActivity(intent2);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // Refreshes the badge on every resume, so a login or a cart change made on another screen
        // shows on return. A logged-out user gets the badge hidden; the null check covers a badge
        // that initViews has not created yet.
        super.onResume();
        if (isLoggedIn()) {
            loadCartBadge();
        } else if (cartBadge != null) {
            cartBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews has found these views. All three send taps to this fragment's
     * onClick, which tells them apart by id.
     */
    private void bindClickListeners() {
        searchFilterIcon.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
    }

    private void initViews() {

        // The badge is built here in code and placed on cartIcon only once a cart count arrives.
        cartBadge = new BadgeView(getActivity());

        hotImage1 = (ImageView) rootView.findViewById(R.id.iv_hot1);
        hotImage2 = (ImageView) rootView.findViewById(R.id.iv_hot2);
        hotImage3 = (ImageView) rootView.findViewById(R.id.iv_hot3);
        hotImage4 = (ImageView) rootView.findViewById(R.id.iv_hot4);
        hotImage5 = (ImageView) rootView.findViewById(R.id.iv_hot5);
        hotImage6 = (ImageView) rootView.findViewById(R.id.iv_hot6);

        hotTitleImage = (ImageView) rootView.findViewById(R.id.hot_title);
        hotTitleImage2 = (ImageView) rootView.findViewById(R.id.hot_title1);
        classifyTitleImage = (ImageView) rootView.findViewById(R.id.classify_title);
        hotGoodsLayout = (LinearLayout) rootView.findViewById(R.id.ll_hot);

        channelImage1 = (ImageView) rootView.findViewById(R.id.iv_channel1);
        channelImage2 = (ImageView) rootView.findViewById(R.id.iv_channel2);
        channelImage3 = (ImageView) rootView.findViewById(R.id.iv_channel3);
        channelImage4 = (ImageView) rootView.findViewById(R.id.iv_channel4);
        channelImage5 = (ImageView) rootView.findViewById(R.id.iv_channel5);
        channelImage6 = (ImageView) rootView.findViewById(R.id.iv_channel6);
        channelImage7 = (ImageView) rootView.findViewById(R.id.iv_channel7);
        channelImage8 = (ImageView) rootView.findViewById(R.id.iv_channel8);
        channelImage9 = (ImageView) rootView.findViewById(R.id.iv_channel9);
        defaultBannerImage = (ImageView) rootView.findViewById(R.id.banner_default);
        // The screen width drives the heights set below. Example: a width of 1080 gives 5 * 1080 /
        // 16 = 337 (5400 / 16 truncated) for channelImage4 and channelImage9, and 1080 / 8 = 135
        // for both title images.
        int phoneWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams param8 = channelImage4.getLayoutParams();
        // Multiplying before dividing keeps the result; 5 / 16 on its own is 0 in integer
        // arithmetic, which would give every width a height of 0.
        param8.height = 5 * phoneWidth / 16;
        channelImage4.setLayoutParams(param8);
        ViewGroup.LayoutParams param10 = channelImage9.getLayoutParams();
        param10.height = 5 * phoneWidth / 16;
        channelImage9.setLayoutParams(param10);
        ViewGroup.LayoutParams param = hotTitleImage.getLayoutParams();
        param.height = 1 * phoneWidth / 8;
        hotTitleImage.setLayoutParams(param);
        ViewGroup.LayoutParams param1 = classifyTitleImage.getLayoutParams();
        param1.height = 1 * phoneWidth / 8;
        classifyTitleImage.setLayoutParams(param1);

        cartLayout = (LinearLayout) rootView.findViewById(R.id.ll_cart);
        searchFilterIcon = (ImageView) rootView.findViewById(R.id.search_filter);
        searchEditText = (TextView) rootView.findViewById(R.id.edt_search);
        cartIcon = (ImageView) rootView.findViewById(R.id.cart);
        //轮播图
        bannerView = (ImageCycleView) rootView.findViewById(R.id.homebanner);

    }

    public void onLoadMore() {
        ToastUtil.show("加载数据");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three views bound in bindClickListeners. The search text
        // opens the search screen, and the filter icon opens the category search. The cart opens
        // the cart page through openWebPage only when logged in; otherwise it shows the login
        // dialog.
        switch (v.getId()) {
            case R.id.edt_search:
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.search_filter:
                toNext(SearchCategoryActivity.class);
                break;
            case R.id.cart:
                if (isLoggedIn()) {
                    openWebPage(AppConstants.ApiUrls.CART_GOODS_URL);
                } else {
                    showLoginDialog();
                }
                break;
        }

    }

    /**
     * 未登录，显示登录对话框
     */
    private void showLoginDialog() {
        // Of the three listeners, the first does nothing, the second opens LoginActivity and then
        // dismisses the dialog, and the third only dismisses it.
        DialogUtil.showDialog(getActivity(), "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                DialogUtil.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class cleanup. rootView is still held afterwards, so the next
        // onCreateView reuses it and skips the channel and hot-goods requests.
        ButterKnife.unbind(this);
    }
}
