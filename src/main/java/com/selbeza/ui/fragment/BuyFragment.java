/*
 * Shows a pull-to-refresh list of goods fetched through CelebrityApi2.doSearch, with sort buttons,
 * a search box that opens SearchActivity, a category filter button and a cart icon with a count
 * badge. The query state (keyword, tag, sort field and order, page) lives in fields. loadGoods
 * resets to page 1, replaces the shared goods list and builds a new adapter on it, while a pull-up
 * in RefreshTask appends later pages to that same list. A keyword or tag handed over through
 * UserSession is consumed once by loadGoods and cleared there. onResume repeats the search only to
 * read the cart count for the badge, and onStop clears keyword and tag.
 */
package com.selbeza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jauker.widget.BadgeView;
import com.selbeza.customctrls.MyTextView;
import com.selbeza.customctrls.RoundImageView;
import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.Good;
import com.selbeza.network.model.response.GoodsListResponse;
import com.selbeza.ui.base.BaseFragment;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.SearchActivity;
import com.selbeza.ui.message.activity.SearchCategoryActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.BackgroundExecutor;
import unnamed.CelebrityApi2;
import unnamed.DisplayOptions2;
import unnamed.Logger;
import unnamed.PopupHelper;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * Acts as its own click listener for the sort buttons and search box, and as the refresh listener
 * for both pull directions of the goods list.
 */
public class BuyFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private ImageView noDataView;
    private LinearLayout filterLayout;
    GoodsAdapter adapter;
    /**
     * Backing list for the adapter: showGoods hands this same list to GoodsAdapter, so loadGoods
     * clears and refills it, paging appends to it, and notifyDataSetChanged then shows the change.
     */
    List<Good> goods = new ArrayList<>();
    List<Good> pendingGoods = new ArrayList<Good>();
    private PullToRefreshListView goodsListView;
    private RadioButton defaultFilter;
    private RadioButton salesFilter;
    private RadioButton priceFilter;
    private RadioGroup filterGroup;
    private ImageView priceAscIcon;
    private ImageView priceDescIcon;
    private ImageView cartIcon;
    private ImageView filterButton;
    private TextView searchEdit;
    private int cartGoodsNum;
    private BadgeView cartBadge;
    private LinearLayout cartLayout;
    private List<GoodsListResponse.AllTag> tags = new ArrayList<>();
    private int tagCount;
    private int tagTotal;
    private String keyword;
    /**
     * Search type sent with every doSearch call; it is set to 2 in onCreateView and not changed
     * anywhere else here.
     */
    private int type;
    private String sortField;
    private String sortOrder;
    private String categoryId;
    private int filterId;
    private String tagName;
    /**
     * Page number starting at 1; loadGoods resets it to 1, and a pull-up increments it before
     * requesting, then steps it back when that page comes back empty or fails.
     */
    private int pageIndex;
    private int pageSize;
    private String userId;
    /**
     * Inflated once and kept across view re-creation so that the list, adapter and listeners
     * survive; onCreateView detaches it from any old parent before returning it.
     */
    private View rootView = null;
    /**
     * Guards RefreshTask so that a pull arriving while a page request is pending starts no second
     * request; it is cleared in every outcome of the page callback and after a header refresh.
     */
    private boolean loadingMore = false;
    /**
     * Keyword and tag used by the last first-page load. Paging sends these instead of keyword and
     * tagName, which onStop clears, so later pages keep matching the first page.
     */
    private String loadedKeyword = "";
    private String loadedTagName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment's view can be re-created while the fragment lives, so the cached view is
        // reused and only found, configured and wired the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_buy, container, false);
            noDataView = (ImageView) rootView.findViewById(R.id.tv_nodata);
            filterButton = (ImageView) rootView.findViewById(R.id.search_filter);
            searchEdit = (TextView) rootView.findViewById(R.id.edt_search);
            cartIcon = (ImageView) rootView.findViewById(R.id.cart);
            filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_show_filter);
            goodsListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_goods);
            cartLayout = (LinearLayout) rootView.findViewById(R.id.ll_cart);
            defaultFilter = (RadioButton) rootView.findViewById(R.id.filter_default);
            salesFilter = (RadioButton) rootView.findViewById(R.id.filter_sales);
            priceFilter = (RadioButton) rootView.findViewById(R.id.filter_price);
            filterGroup = (RadioGroup) rootView.findViewById(R.id.rg_filter);
            priceAscIcon = (ImageView) rootView.findViewById(R.id.price_asc);
            priceDescIcon = (ImageView) rootView.findViewById(R.id.price_desc);
            //采用默认上下拉效果
            goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
            // Pull-down shows the rotating header and pull-up shows the list footer; RefreshTask
            // tells the two directions apart by which of them is shown.
            goodsListView.setHeaderLayout(new RotateLoadingLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_START, goodsListView.getPullToRefreshScrollDirection()));
            goodsListView.setFooterLayout(new ListViewFootLayout(getActivity()));
            goodsListView.setOnRefreshListener(this);
        } else {
            // A view can have only one parent, so the kept view is removed from its previous
            // container before the framework attaches it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Every view creation resets the query to defaults (no keyword, tag, sort or category,
        // page 1 of 20) and loads afresh.
        type = 2;
        keyword = "";
        sortField = "";
        sortOrder = "";
        categoryId = "";
        filterId = 0;
        tagName = "";
        pageIndex = 1;
        pageSize = 20;
        loadGoods();
        // Listeners are bound again on each view creation; setOnClickListener replaces rather than
        // adds, so repeated calls do not stack handlers.
        bindListeners();
        return rootView;
    }

    /**
     * 获取搜索宝贝列表
     */
    private void loadGoods() {
        // A keyword handed over through the session is taken only when its type flag is "1", and
        // it is cleared so it applies to a single load; otherwise the current keyword field is
        // kept.
        String type1 = UserSession.getInstance().getKeywordType();
        if ((type1 != null) && ("1".equals(type1))) {
            keyword = UserSession.getInstance().getKeyword();
            UserSession.getInstance().setKeyword("");
        }
        // Same one-shot hand-over for the tag name, taken only when the tag type flag is "2".
        String type2 = UserSession.getInstance().getTagType();
        if ((type2 != null) && ("2".equals(type2))) {
            tagName = UserSession.getInstance().getTagName();
            UserSession.getInstance().setTagName("");
        }
        // With no keyword, the search box shows the prompt text instead of an empty value.
        if (!"".equals(keyword)) {
            searchEdit.setText(keyword);
        } else {
            searchEdit.setText("请输入关键字");
        }
        // Every call starts again at page 1 with the current sort fields, so a sort change or
        // pull-down refresh drops any appended pages.
        pageIndex = 1;
        userId = UserSession.getInstance().getUserId();
        // Snapshot of what this load searched for, so that RefreshTask requests later pages of the
        // same query.
        loadedKeyword = keyword;
        loadedTagName = tagName;
        Logger.logDebug("@@@" + tagName, "###" + tagName);
        getService(CelebrityApi2.class)
                .doSearch(
                        userId,
                        type,
                        keyword,
                        tagName,
                        sortField,
                        sortOrder,
                        categoryId,
                        filterId,
                        pageIndex,
                        pageSize,
                        "",
                        new RequestCallback<GoodsListResponse>(getActivity()) {
                            @Override
                            public void handleSuccess(GoodsListResponse response, Response response2) {
                                // On success the goods are replaced in place and showGoods builds
                                // a new adapter on that list. On failure the server message is
                                // toasted and the current list is left as it was.
                                if (response.getResult()) {
                                    goods.clear();
                                    goods.addAll(response.getModelData().getGoodsList());
                                    tagCount = tags.size();
                                    tagTotal = tags.size();
                                    // Re-checks the default button when no sort is active.
                                    updateFilterState();
                                    showGoods(goods);
                                } else {
                                    ToastUtil.showToast(response.getMessage());
                                }
                            }
                        });
    }

    /**
     * 加载完毕后默认选中默认按钮
     */
    private void updateFilterState() {
        // Either part being empty counts as no sort. After the default button (field "" and order
        // "asc") or on first load, the default button is checked and both price arrows are put
        // back to their plain images.
        if (TextUtils.isEmpty(sortField) || TextUtils.isEmpty(sortOrder)) {
            defaultFilter.setChecked(true);
            priceFilter.setChecked(false);
            priceDescIcon.setImageResource(R.mipmap.arrow_down);
            priceAscIcon.setImageResource(R.mipmap.arrow_up);
            salesFilter.setChecked(false);

        }
    }

    /**
     * 添加监听事件
     */
    private void bindListeners() {
        salesFilter.setOnClickListener(this);
        priceFilter.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        defaultFilter.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        // This listener replaces the fragment set just above, so a click on the filter button
        // opens SearchCategoryActivity and never reaches onClick.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(SearchCategoryActivity.class);
            }
        });
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart web page needs a logged-in user; otherwise the login popup is shown
                // instead.
                if (UserSession.getInstance().isLoggedIn()) {
                    openWebPage(AppConstants.ApiUrls.CART_GOODS_URL);
                } else {
                    PopupHelper.showPopup(getActivity(), LoginActivity.class);
                }
            }
        });
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logDebug("你怎么知道的" + position, "@@@@@@@" + position);
                // The list position is offset by one from the goods index, so position 1 maps to
                // goods index 0.
                String messageID = goods.get(position - 1).getProductId();
                Intent intent2 = new Intent(getActivity(), GoodsDetailActivity.class);
                intent2.putExtra("messageID", messageID);
                // Request code 200; onActivityResult only passes the result on to the superclass.
                BuyFragment.this.startActivityForResult(intent2, 200);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取购物车商品数量并显示角标
     */
    public void onLoadMore() {
        // Re-sends the current search with the current page and reads only the cart goods count
        // from the reply to draw a badge on the cart icon; the returned goods are not added to the
        // list.
        getService(CelebrityApi2.class)
                .doSearch(
                        userId,
                        type,
                        keyword,
                        tagName,
                        sortField,
                        sortOrder,
                        categoryId,
                        filterId,
                        pageIndex,
                        pageSize,
                        "",
                        new RequestCallback<GoodsListResponse>(getActivity()) {
                            @Override
                            public void handleSuccess(GoodsListResponse response, Response response2) {
                                if (response.getResult()) {
                                    cartGoodsNum = response.getModelData().getCartGoodsNum();
                                    //添加BadgeView
                                    cartBadge = new BadgeView(rootView.getContext());
                                    //数量为0时也显示角标
                                    if (cartGoodsNum == 0) {
                                        cartBadge.setHideOnNull(false);
                                    }
                                    cartBadge.setTargetView(cartIcon);
                                    cartBadge.setBadgeCount(cartGoodsNum);
                                    // White badge background with corner radius 9 and red count
                                    // text at size 7, placed at the cart icon's top-right corner.
                                    cartBadge.setBackground(9, 0xffffffff);
                                    cartBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
                                    cartBadge.setTextColor(0xffff0000);
                                    cartBadge.setTextSize(7);
                                    Logger.logDebug(cartBadge.getBadgeCount() + "dsdsadsa", "asdsadsa" + cartBadge.getBadgeCount());
                                } else {
                                    response.getMessage();
                                }
                            }
                        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the search inputs when the fragment stops, so a later load from a sort click or
        // reloadGoods searches without them unless the session hands over new ones; loadedKeyword
        // and loadedTagName keep paging consistent.
        keyword = "";
        tagName = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cart badge each time the fragment comes back to the foreground.
        onLoadMore();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull directions run the same task, which decides what to do by checking whether the
        // header or the footer is showing.
        BackgroundExecutor.execute(new RefreshTask());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BackgroundExecutor.execute(new RefreshTask());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Runs on the background executor but immediately hops back onto the UI thread, because it
     * reads the list view's state and starts requests whose callbacks update views.
     */
    class RefreshTask implements Runnable {
        @Override
        public void run() {
            Activity host = getActivity();
            // The fragment may already be detached when the executor runs the task; then there is
            // nothing to update.
            if (host == null) {
                return;
            }
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A pull that arrives while an earlier page is still loading does nothing.
                    if (!loadingMore) {
                        loadingMore = true;
                        // Footer shown means pull-up: fetch the next page using the snapshot
                        // keyword and tag, then append it.
                        if (goodsListView.isFooterShown()) {
                            // Incremented before the request. For example, with page 2 loaded a
                            // pull-up asks for 3; an empty or failed reply sets it back to 2, so
                            // the next pull asks for 3 again.
                            pageIndex++;
                            getService(CelebrityApi2.class)
                                    .doSearch(
                                            userId,
                                            type,
                                            loadedKeyword,
                                            loadedTagName,
                                            sortField,
                                            sortOrder,
                                            categoryId,
                                            filterId,
                                            pageIndex,
                                            pageSize,
                                            "",
                                            new RequestCallback<GoodsListResponse>(getActivity()) {
                                                @Override
                                                public void handleSuccess(GoodsListResponse response, Response response2) {
                                                    if (response.getResult()) {
                                                        List<Good> goods2 = response.getModelData().getGoodsList();
                                                        // An empty page means there are no more results; the
                                                        // page number is rolled back so it points at the
                                                        // last page that held goods.
                                                        if (goods2.size() == 0) {
                                                            goodsListView.onRefreshComplete(0);
                                                            pageIndex = pageIndex - 1;
                                                            loadingMore = false;
                                                        } else {
                                                            // Appending to the same list the adapter holds is
                                                            // enough for notifyDataSetChanged to show the new
                                                            // rows.
                                                            goods.addAll(goods2);
                                                            adapter.notifyDataSetChanged();
                                                            goodsListView.onRefreshComplete(0);
                                                            loadingMore = false;
                                                        }
                                                    } else {
                                                        goodsListView.onRefreshComplete(0);
                                                        pageIndex = pageIndex - 1;
                                                        loadingMore = false;
                                                        ToastUtil.showToast(response.getMessage());
                                                    }
                                                }
                                            });
                        } else {
                            // Header shown means pull-down: reload page 1. loadGoods only starts
                            // its request, so the refresh indicator closes right away rather than
                            // when the reply arrives.
                            if (goodsListView.isHeaderShown()) {
                                loadGoods();
                                goodsListView.onRefreshComplete(Math.abs(0));
                                loadingMore = false;
                                handler.obtainMessage().sendToTarget();
                            }
                        }
                    }
                }
            });
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * The parameter shadows the field, and the only caller passes the goods field, so the new
     * adapter holds the same list that paging later appends to. A null or empty list replaces the
     * list view with the no-data image.
     */
    private void showGoods(List<Good> goods) {
        if (goods != null && goods.size() > 0) {
            noDataView.setVisibility(View.GONE);
            goodsListView.setVisibility(View.VISIBLE);
            adapter = new GoodsAdapter(goods);
            goodsListView.setAdapter(adapter);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            goodsListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each sort button sets sortField and sortOrder and reloads from page 1; the arrow images
        // show which price direction is active.
        switch (v.getId()) {
            case R.id.edt_search:
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.filter_default:
                // The empty sort field makes updateFilterState treat this as no sort once the load
                // succeeds.
                sortField = "";
                sortOrder = "asc";
                priceDescIcon.setImageResource(R.mipmap.arrow_down);
                priceAscIcon.setImageResource(R.mipmap.arrow_up);
                loadGoods();
                break;
            case R.id.filter_sales:
                sortField = "saleNum";
                // Sales sorting always sends a descending order, and both price arrows go back to
                // their plain images.
                sortOrder = "Desc";
                priceDescIcon.setImageResource(R.mipmap.arrow_down);
                priceAscIcon.setImageResource(R.mipmap.arrow_up);
                loadGoods();
                break;
            case R.id.filter_price:
                sortField = "price";
                // Price sorting toggles on the last order. Only exactly "asc" switches to "desc":
                // after the default button (order "asc") the first price click sorts descending,
                // while after sales ("Desc") or on first load ("") it sorts ascending.
                if ("asc".equals(sortOrder)) {
                    sortOrder = "desc";
                    priceAscIcon.setImageResource(R.mipmap.arrow_up);
                    priceDescIcon.setImageResource(R.mipmap.arrow_down_selected);
                    loadGoods();
                } else {
                    sortOrder = "asc";
                    priceAscIcon.setImageResource(R.mipmap.arrow_up_selected);
                    priceDescIcon.setImageResource(R.mipmap.arrow_down);
                    loadGoods();
                }
                break;
        }
    }

    /**
     * Adapter over the list it is given; it keeps the reference without copying, so changes made
     * through the fragment's goods list appear after notifyDataSetChanged.
     */
    class GoodsAdapter extends BaseAdapter {
        private List<Good> goods;
        /**
         * Product photos are cached in memory and on disk and decoded as RGB_565, which uses two
         * bytes per pixel instead of four; the default image is shown while loading, for an empty
         * URL and on failure.
         */
        private DisplayOptions2 photoOptions = new DisplayOptions2.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_img)
                .showImageForEmptyUri(R.mipmap.default_img)
                .showImageOnFail(R.mipmap.default_img)
                .bitmapConfig(Bitmap.Config.RGB_565).
                        build();
        private DisplayOptions2 headOptions = new DisplayOptions2.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.home_headview)
                .showImageForEmptyUri(R.mipmap.home_headview)
                .showImageOnFail(R.mipmap.home_headview)
                .bitmapConfig(Bitmap.Config.RGB_565).
                        build();

        public GoodsAdapter(List<Good> goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new row is inflated and its child views are cached in a
            // ViewHolder tag, while a recycled row reuses its holder. Every field below is
            // therefore set in both branches, to overwrite the previous item's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods, null);
                viewHolder = new ViewHolder();
                viewHolder.buyerNum = (TextView) convertView.findViewById(R.id.buyNum);
                viewHolder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location);
                viewHolder.location = (TextView) convertView.findViewById(R.id.tv_location);
                viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolder.nickIcon = (ImageView) convertView.findViewById(R.id.nonghong_photo);
                viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_tag);
                viewHolder.newBadge = (ImageView) convertView.findViewById(R.id.iv_isnew);
                viewHolder.freeShipIcon = (ImageView) convertView.findViewById(R.id.iv_isfreeship);
                viewHolder.desc = (MyTextView) convertView.findViewById(R.id.good_desc);
                viewHolder.image = (RoundImageView) convertView.findViewById(R.id.good_image);
                viewHolder.price = (TextView) convertView.findViewById(R.id.good_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ServiceManager.getInstance().getImageHelper().display(
                    goods.get(position).getMainPic(),
                    viewHolder.image, photoOptions);
            // The price is shown after the ¥ sign and a space.
            viewHolder.price.setText("\u00a5 " + goods.get(position).getPrice());
            String nickname = goods.get(position).getNickName();
            // A missing nickname hides the name and its icon with INVISIBLE, which keeps their
            // space; a missing area below uses GONE, which collapses it.
            if ((nickname == null) || TextUtils.isEmpty(nickname)) {
                viewHolder.nickName.setVisibility(View.INVISIBLE);
                viewHolder.nickIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.nickIcon.setVisibility(View.VISIBLE);
                viewHolder.nickName.setVisibility(View.VISIBLE);
                viewHolder.nickName.setText(nickname);
            }
            viewHolder.buyerNum.setText(goods.get(position).getBuyerNum() + " 人已购买");
            if ((goods.get(position).getAreaName() == null) || TextUtils.isEmpty(goods.get(position).getAreaName())) {
                viewHolder.location.setVisibility(View.GONE);
                viewHolder.locationIcon.setVisibility(View.GONE);
            } else {
                viewHolder.locationIcon.setVisibility(View.VISIBLE);
                viewHolder.location.setVisibility(View.VISIBLE);
                viewHolder.location.setText(goods.get(position).getAreaName().trim());
            }
            // For coupon goods, the four placeholder characters are covered by an ImageSpan of the
            // coupon drawable. The drawable is given its intrinsic size so it draws at all, and
            // the description follows after two spaces.
            if (goods.get(position).isCoupon()) {
                SpannableStringBuilder ssb = new SpannableStringBuilder("easy");
                Drawable drawble = getResources().getDrawable(R.mipmap.coupon);
                drawble.setBounds(0, 0, drawble.getIntrinsicWidth(), drawble.getIntrinsicHeight());
                ssb.setSpan(new ImageSpan(drawble, ImageSpan.ALIGN_BASELINE), 0, "easy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append("  " + goods.get(position).getMessageContent());
                viewHolder.desc.setText(ssb);
                ssb.delete(0, ssb.length());
            } else {
                // Non-coupon text is trimmed; the coupon branch appends the text without trimming.
                viewHolder.desc.setText(goods.get(position).getMessageContent().trim());
            }
            if (goods.get(position).getIsPost()) {
                viewHolder.freeShipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.freeShipIcon.setVisibility(View.GONE);
            }
            if (goods.get(position).isNewProduct()) {
                viewHolder.newBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newBadge.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds one row's child views so that getView avoids calling findViewById again on recycled
     * rows.
     */
    public static class ViewHolder {
        public RoundImageView image;
        public TextView price;
        public TextView nickName;
        public TextView buyerNum;
        public TextView location;
        public ImageView locationIcon;
        public ImageView nickIcon;
        public LinearLayout tagLayout;
        public ImageView newBadge;
        public ImageView freeShipIcon;
        public MyTextView desc;

    }

    /**
     * 刷新商品列表
     */
    public void reloadGoods() {
        // Public entry point that reloads page 1 with the current sort, plus any keyword or tag
        // waiting in the session.
        loadGoods();
    }
}
