/*
 * Home screen fragment: a banner carousel in a list header above a paged content list, with
 * pull-to-refresh, load-more and a search button. The root view is built once and holds an
 * AgritureRedView that gets this fragment as its page event listener, through which initView and
 * loadData are reached. Loading runs as a chain: loadBanner fetches banners and, on success,
 * starts loadContent for page 1, while onLoadMore fetches later pages and switches to hot goods
 * once a page comes back empty. contentList, newContents and needRefresh are static, so they are
 * shared beyond this instance.
 */
package com.selbeza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.CustomSwipRefresh;
import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.customctrls.ImageCycleView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ContentInfos;
import com.selbeza.network.model.response.HomeBanner;
import com.selbeza.network.model.response.HomeContentInfos;
import com.selbeza.network.model.response.HotGoodsList;
import com.selbeza.network.model.response.RecommentAgStar;
import com.selbeza.ui.adapter.HomeListAdapter;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.ActivitiesDetailsActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.SearchActivity;
import com.selbeza.ui.message.activity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DialogUtil;
import unnamed.DisplayOptions2;
import unnamed.HomeApi;
import unnamed.ToastUtil;
import unnamed.ViewLifecycle;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeLoadMoreListview.OnLoadMoreListener, ViewLifecycle {

    private static String TAG = "HomeFragment";
    private View rootView;
    View contentView;
    private View headerView;
    private CustomSwipRefresh refreshLayout;
    private HomeLoadMoreListview listView;
    private HomeListAdapter adapter;
    private LinearLayout mLlDot;
    private ImageCycleView bannerView;
    private ArrayList<String> bannerImages;
    private List<HomeBanner.Infos> banners;
    private boolean loading = false;
    private DisplayOptions2 imageOptions = new DisplayOptions2.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.mipmap.bg_topagstar).showImageForEmptyUri(R.mipmap.bg_topagstar).showImageOnFail(R.mipmap.bg_topagstar).bitmapConfig(Bitmap.Config.RGB_565).build();
    private List<RecommentAgStar.AgStarInofs> recommendAgStars;

    private int pageNum = 1;
    /**
     * Static list the adapter is built on; loadContent either points it at newContents or refills
     * it in place.
     */
    public static List<ContentInfos> contentList;
    private HashMap<Integer, String> idToNameMap;
    /**
     * Set in loadBanner to decide whether the carousel is set up or only refreshed.
     */
    boolean firstLoad = true;
    /**
     * Page last asked of loadHomeContent; loadContent resets it to 1 and onLoadMore raises it.
     */
    private int pageIndex = 1;
    AgritureRedView redView;
    /**
     * When set before a load, loadContent shows newContents as they are instead of requesting page
     * 1, then clears the flag.
     */
    public static boolean needRefresh = false;

    private ImageView searchButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setupRootView(inflater, container);

        return rootView;
    }

    private void setupRootView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and kept across onCreateView calls; a reused view is first
        // removed from its old parent, since a view that already has a parent cannot be added to
        // another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agriculture_reds_2, container, false);
            searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
            searchButton.setOnClickListener(this);
            redView = (AgritureRedView) rootView.findViewById(R.id.agri_red_parent_view);
            // redView starts in state 0; later loads move it to 4 on success and to 5 on one
            // specific failure message.
            redView.setOnPageEventListener(this);
            redView.showViewByState(0);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    /**
     * refreshLayout is set only by initView, so this needs initView to have run; isRefreshing
     * below reports false when it is missing.
     */
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public boolean isRefreshing() {
        if (refreshLayout != null) {
            return refreshLayout.isRefreshing();
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the first successful content load.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent with every loadHomeContent request.
        deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    @Override
    public View initView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_agriture_reds_head, null, false);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_agri_red_content, null, false);
        bannerView = (ImageCycleView) headerView.findViewById(R.id.homebanner);
        ViewGroup.LayoutParams params = bannerView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Banner height is the screen width divided by 2.6, truncated: a 1080-pixel-wide screen
        // gives 415 pixels.
        params.height = (int) (dm.widthPixels / 2.6);
        bannerView.setLayoutParams(params);
        refreshLayout = (CustomSwipRefresh) contentView.findViewById(R.id.mSrlRefresh);
        listView = (HomeLoadMoreListview) contentView.findViewById(R.id.mlistview);
        listView.setLoadMoreListener(this);
        // Added as a list header, so the banner scrolls with the list.
        listView.addHeaderView(headerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the whole chain: banners first, then content page 1 from the
                // banner callback.
                loadBanner();

            }
        });
        bannerView.setSwipViewPageListener(new ImageCycleView.OnSwipeListener() {
            @Override
            public void onSwipe() {
                // Each banner swipe turns pull-to-refresh back on.
                if (refreshLayout != null)
                    refreshLayout.setEnabled(true);

            }
        });
        return contentView;
    }


    @Override
    public void loadData() {
        loadBanner();

    }

    private void loadBanner() {
        HomeApi.loadHomeBanner(new HomeApi.BannerCallback() {
            @Override
            public void onResult(boolean success, HomeBanner homeBanner, String message) {
                if (success) {
                    // Content loading starts before the banners are handled, so it runs even when
                    // the banner list is empty.
                    loadContent();
                    banners = homeBanner.getModelData().getResult();

                    // A null list marks the first successful load; later loads clear and refill
                    // the same list object rather than replacing it, so the list handed to
                    // setImageResources2 holds the new URLs when refresh() runs.
                    if (bannerImages == null) {
                        firstLoad = true;
                        bannerImages = new ArrayList<String>();
                    } else {
                        firstLoad = false;
                    }
                    if (bannerImages != null) {
                        bannerImages.clear();
                    }

                    for (int i = 0; i < banners.size(); i++) {
                        bannerImages.add(banners.get(i).getImgPth());
                    }


                    // Only the first load hands the list and click listener to the carousel; later
                    // loads just refresh it, and an empty list does neither.
                    if (firstLoad) {
                        bannerView.setGuideGravity(false);
                        if (bannerImages != null && bannerImages.size() > 0) {
                            bannerView.setImageResources2(bannerImages, bannerClickListener, 1);
                        }
                    } else {
                        //刷新

                        if (bannerImages != null && bannerImages.size() > 0) {
                            bannerView.refresh();
                        }
                    }

                } else {
                    // Non-empty messages are shown as a toast; the spinner always stops, and only
                    // the exact failure text below moves redView to state 5.
                    if (!message.equals("")) {
                        ToastUtil.showToast(message);
                    }
                    refreshLayout.setRefreshing(false);
                    if (message.equals("获取信息失败")) {
                        //请求数据失败
                        redView.showViewByState(5);
                    }

                }
            }
        });
    }

    public static List<ContentInfos> newContents;

    private void loadContent() {
        // Each content load starts again at page 1, so the next onLoadMore asks for page 2.
        pageIndex = 1;
        // No request is made on this path; newContents must already hold the list to show.
        if (needRefresh) {
            if (adapter == null) {
                contentList = newContents;
                adapter = new HomeListAdapter(getActivity(), contentList);
                listView.setAdapter(adapter);
            } else {
                // Refilling in place keeps the list object the adapter was built with.
                contentList.clear();
                contentList.addAll(newContents);
                adapter.notifyDataSetChanged();
            }
            refreshLayout.setRefreshing(false);
            redView.showViewByState(4);
            needRefresh = false;
        } else {
            HomeApi.loadHomeContent(deviceId, pageIndex, new HomeApi.HomeCallback() {
                @Override
                public void onResult(boolean success, HomeContentInfos homeContentInfos, String message) {
                    if (success) {
                        // Also kept in newContents, which the needRefresh path reads.
                        newContents = homeContentInfos.getModelData().getResult();
                        if (adapter == null) { //第一次普通刷新
                            contentList = newContents;
                            adapter = new HomeListAdapter(getActivity(), contentList);
                            listView.setAdapter(adapter);
                        } else { //下拉刷新已有数据的adapter
                            contentList.clear();
                            contentList.addAll(newContents);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.setRefreshing(false);
                        redView.showViewByState(4);
                    } else {
                        if (!message.equals("")) {
                            ToastUtil.showToast(message);
                        }
                        refreshLayout.setRefreshing(false);
                        if (message.equals("获取信息失败")) {
                            //请求数据失败
                            redView.showViewByState(5);
                        }
                    }

                }
            });
        }


    }

    private ImageCycleView.OnImageClickListener bannerClickListener = new ImageCycleView.OnImageClickListener() {

        @Override
        public void onImageClick(int position, View view) {
            // The banner type picks the target; for types 2, 3 and 4 the banner's relation value
            // is passed under the given extra key. Type 1 and any other type do nothing.
            switch (banners.get(position).getType()) {
                case 2://农庄首页
                    startDetailActivity("farmId", position, FarmDetailActivity.class);
                    break;
                case 3://商品首页
                    startDetailActivity("messageID", position, GoodsDetailActivity.class);
                    break;
                case 4://活动首页
                    startDetailActivity("eventId", position, ActivitiesDetailsActivity.class);
                    break;
                case 20:
                    // Type 20 opens the relation value as a web path, with tag set to 1.
                    Intent intent_twenty = new Intent(getActivity(), WebActivity.class);
                    intent_twenty.putExtra("web_path", banners.get(position).getRelation());
                    intent_twenty.putExtra("tag", 1);
                    startActivity(intent_twenty);
                    break;
                case 1:
                    break;
            }
        }
    };


    /**
     * position indexes banners, so it must be within that list.
     */
    private void startDetailActivity(String namekey, int position, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra(namekey, banners.get(position).getRelation());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and lowered again on failure, so a retry
        // asks for the same page: after page 1, a failed load more leaves pageIndex at 1.
        pageIndex++;
        HomeApi.loadHomeContent(deviceId, pageIndex, new HomeApi.HomeCallback() {
            @Override
            public void onResult(boolean success, HomeContentInfos homeContentInfos, String message) {
                List<ContentInfos> list;
                if (success) {
                    list = homeContentInfos.getModelData().getResult();
                    // Appends to the shared contentList; the adapter exists once loadContent has
                    // succeeded.
                    contentList.addAll(list);
                    adapter.notifyDataSetChanged();
                    // An empty page ends content paging and switches to hot goods; otherwise the
                    // load-more footer is reset for the next page.
                    if (list.size() < 1) {
                        loadHotGoods();
                    } else {
                        listView.loadComplete();
                    }

                } else {
                    pageIndex--;
                    listView.loadComplete();
                }
            }
        });
    }

    public void loadHotGoods() {
        HomeApi.loadHotGoods(new HomeApi.HotGoodsListCallback() {
            @Override
            public void onResult(boolean success, HotGoodsList hotGoodsList, String message) {
                if (success) {
                    List<HotGoodsList.HotGood> datas = hotGoodsList
                            .getModelData().getResult();
                    // Hot goods are added to the list footer; an empty result tells the list there
                    // is nothing more. A failed request changes nothing.
                    if (datas.size() > 0) {
                        listView.addFootDatas(datas);
                    } else {
                        listView.hasNoMoreDatas();
                    }

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The search icon is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.iv_search:
                toNext(SearchActivity.class);
                break;
        }
    }

    private void showLoginDialog() {
        // Title and message are empty; the first listener does nothing, the second opens
        // LoginActivity with request code 22 and dismisses the dialog, and the third only
        // dismisses it.
        DialogUtil.showDialog(getActivity(), "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 22);
                DialogUtil.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });
    }

}
