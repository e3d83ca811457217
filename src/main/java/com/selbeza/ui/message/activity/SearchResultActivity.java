/*
 * Shows the goods returned by a search in a pull-to-refresh list, with default, sales and price
 * sort filters. The keyword, class name, title and class id list come from the launching intent.
 * loadGoods reads them, joins the ids and requests page 1, then refills goodsList and binds a new
 * GoodsAdapter over that same list. Pulling down reloads page 1 through loadGoods, while pulling
 * up fetches the next page and appends it to goodsList so the adapter shows it after
 * notifyDataSetChanged. Sort clicks change sortField and sortOrder and call loadGoods again, and
 * the loading flag keeps a pull from starting while a page request is pending.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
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

import com.selbeza.customctrls.MyTextView;
import com.selbeza.customctrls.RoundImageView;
import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.Good;
import com.selbeza.network.model.response.GoodsListResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.BackgroundExecutor;
import unnamed.CelebrityApi2;
import unnamed.DisplayOptions2;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Replaced by showGoods on each non-empty first-page load; page appends only call
     * notifyDataSetChanged on it, because it wraps goodsList itself.
     */
    GoodsAdapter adapter;
    private TextView titleView;
    private PullToRefreshListView goodsListView;
    /**
     * Shared by loadGoods, the paging callback, the item click handler and the adapter; it is
     * cleared and refilled rather than reassigned, so all of them keep seeing the same list.
     */
    List<Good> goodsList = new ArrayList<Good>();
    List<Good> pendingGoods = new ArrayList<Good>();

    // filter
    private RadioGroup filterGroup;
    private RadioButton filterDefault;
    private RadioButton filterSales;
    private RadioButton filterPrice;
    private ImageView ivPriceDesc;
    private ImageView ivPriceAsc;

    private ImageView ivNoData;

    private int searchType;
    private String goodsClassIds;
    private String keyword;
    /**
     * Sent with every search; updateFilterViews treats either of these being empty as the default
     * sort, and the price filter toggles sortOrder between "asc" and "desc".
     */
    private String sortField;
    private String sortOrder;
    private String brandFilter;
    private int startIndex;
    private String className;
    /**
     * Page requested last: it starts at 1, is raised before each pull-up request and is lowered
     * again when that page comes back empty or fails, so a later pull retries the same page.
     */
    private int pageNo ;
    private int pageSize;

    private List<GoodsListResponse.AllTag> allTags = new ArrayList<GoodsListResponse.AllTag>();
    private String token;
    /**
     * Set while a pull-up page request is in flight; RefreshTask ignores new pulls until a
     * callback clears it.
     */
    private boolean loading = false;

    private int firstVisibleCount;
    private int lastVisibleCount;
    private List<String> classIds=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        titleView = (TextView) findViewById(com.wcd.R.id.title);
        ivNoData = (ImageView) findViewById(R.id.tv_nodata);
        goodsListView = (PullToRefreshListView) findViewById(R.id.lv_goods);
        filterDefault = (RadioButton) findViewById(R.id.filter_default);
        filterSales = (RadioButton) findViewById(R.id.filter_sales);
        filterPrice = (RadioButton) findViewById(R.id.filter_price);
        filterGroup = (RadioGroup) findViewById(R.id.rg_filter);
        ivPriceAsc = (ImageView) findViewById(R.id.price_asc);
        ivPriceDesc = (ImageView) findViewById(R.id.price_desc);
        titleView.setText("搜索结果");
        // BOTH enables pulling at either end; RefreshTask tells the two apart by whether the
        // header or the footer is showing.
        goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
        goodsListView.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, goodsListView.getPullToRefreshScrollDirection()));
        goodsListView.setFooterLayout(new ListViewFootLayout(this));
        goodsListView.setOnRefreshListener(this);

        /**
         * 初始化数据
         */
        initParams();
        // loadGoods sends the fields set by initParams, so the defaults must be in place before
        // the first request.
        loadGoods();

        bindListeners();
    }

    /**
     * 查询参数 filter 初始化
     */
    private void initParams() {
        // Defaults for a fresh search: no class, keyword, sort or brand filter, and the first page
        // of 20 results.
        searchType = 2;
        goodsClassIds = "";
        keyword = "";
        sortField = "";
        sortOrder = "";
        brandFilter = "";
        startIndex = 0;
        className = "";
        pageNo = 1;
        pageSize = 20;
    }

    /**
     * Requests the first page for the intent's search and replaces the shown list with it. Each
     * call rereads the extras, so sort changes and pull-down reloads keep the original keyword and
     * classes. It also resets pageNo to 1, so paging restarts from there.
     */
    private void loadGoods() {
        // goodsClassIds is rebuilt from scratch on every call; without this reset, repeated calls
        // would keep appending ids to the previous string.
        goodsClassIds="";
        Intent intent = getIntent();
        className = intent.getStringExtra("className");
        keyword = intent.getStringExtra("content");
        classIds = intent.getStringArrayListExtra("goodsClassId");
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Joins the ids with commas: ["3", "7"] becomes "3,7," and the substring drops the last
        // comma to give "3,7". A null or empty list leaves goodsClassIds as the empty string.
        if (classIds != null && classIds.size() > 0) {
            for (int i = 0; i < classIds.size(); i++) {
                goodsClassIds += classIds.get(i) + ",";
            }
            goodsClassIds = goodsClassIds.substring(0, goodsClassIds.length() - 1);
        }
        // A new search always starts over from the first page, and the refill below discards any
        // pages appended earlier.
        pageNo = 1;
        token=UserSession.getInstance().getToken();

        Log.e(goodsClassIds + "-------", goodsClassIds +"-------");
        getService(CelebrityApi2.class).doSearch(token, searchType, keyword, className, sortField, sortOrder, brandFilter, startIndex, pageNo,
                pageSize, goodsClassIds, new RequestCallback<GoodsListResponse>(this) {
                    @Override
                    public void handleSuccess(GoodsListResponse response, Response originalResponse) {

                        // On success the list is cleared and refilled in place; on a false result
                        // the previous goods stay on screen and only the server message is shown.
                        if (response.getResult()) {
                            goodsList.clear();
                            goodsList.addAll(response.getModelData().getGoodsList());
                            updateFilterViews();
                            showGoods(goodsList);
                        } else {
                            ToastUtil.show(response.getMessage());
                        }

                    }
                });
    }

    /**
     * 根据实际的filter初始化view
     */
    private void updateFilterViews() {
        // Resets the filter bar only when no explicit sort is active, as after the default filter
        // clears sortField; with a sort set, the buttons keep the state the user's click left them
        // in.
        if (TextUtils.isEmpty(sortField) || TextUtils.isEmpty(sortOrder)) {
            filterDefault.setChecked(true);
            filterPrice.setChecked(false);
            ivPriceDesc.setImageResource(R.mipmap.arrow_down);
            ivPriceAsc.setImageResource(R.mipmap.arrow_up);
            filterSales.setChecked(false);
        }
    }

    private void bindListeners() {
        filterSales.setOnClickListener(this);
        filterPrice.setOnClickListener(this);
        filterDefault.setOnClickListener(this);
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logDebug("你怎么知道的" + position, "@@@@@@@" + position);
                // The list's click position is one past the goodsList index, so position 1 opens
                // the first good, at index 0.
                String messageID = goodsList.get(position - 1).getProductId();
                Intent intent = new Intent(SearchResultActivity.this, GoodsDetailActivity.class);
                intent.putExtra("messageID",messageID);
                // Request code 200; onActivityResult only calls through to the superclass, so no
                // result from the detail screen is read.
                startActivityForResult(intent,200);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume reads both values from the intent again.
        keyword = "";
        className="";
    }

    @Override
    public void onResume() {
        super.onResume();
        keyword = getIntent().getStringExtra("content");
        className = getIntent().getStringExtra("className");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull directions run the same RefreshTask, which decides from the visible header or
        // footer whether to reload or fetch the next page.
        BackgroundExecutor.execute(new RefreshTask());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BackgroundExecutor.execute(new RefreshTask());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Builds a new adapter over goods on every non-empty result; an empty or null list hides the
     * list and shows the no-data image instead.
     */
    private void showGoods(List<Good> goods) {
        if(goods!=null&&goods.size()>0){
            ivNoData.setVisibility(View.GONE);
            goodsListView.setVisibility(View.VISIBLE);
            adapter = new GoodsAdapter(goods);
            goodsListView.setAdapter(adapter);
        }else{
            ToastUtil.show("无数据");
            ivNoData.setVisibility(View.VISIBLE);
            goodsListView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_search:
                startActivity(new Intent(this,SearchActivity.class));
                break;
            case R.id.filter_default:
                // Default sort: an empty sortField makes updateFilterViews check the default
                // button after the reload, and sortOrder "asc" means the next price tap sorts
                // descending.
                sortField = "";
                sortOrder = "asc";
                ivPriceDesc.setImageResource(R.mipmap.arrow_down);
                ivPriceAsc.setImageResource(R.mipmap.arrow_up);
                loadGoods();
                break;
            case R.id.filter_sales:
                // Sales sort uses "Desc" with a capital D; since that is not "asc", the next price
                // tap after it starts ascending.
                sortField = "saleNum";
                sortOrder = "Desc";
                ivPriceDesc.setImageResource(R.mipmap.arrow_down);
                ivPriceAsc.setImageResource(R.mipmap.arrow_up);
                loadGoods();
                break;
            case R.id.filter_price:
                sortField = "price";
                // Toggles the price order: from "" or "Desc" the first tap gives "asc", a second
                // tap gives "desc", a third gives "asc" again, and the arrow images highlight the
                // active direction.
                if ("asc".equals(sortOrder)) {
                    sortOrder = "desc";
                    ivPriceAsc.setImageResource(R.mipmap.arrow_up);
                    ivPriceDesc.setImageResource(R.mipmap.arrow_down_selected);
                    loadGoods();
                } else {
                    sortOrder = "asc";
                    ivPriceAsc.setImageResource(R.mipmap.arrow_up_selected);
                    ivPriceDesc.setImageResource(R.mipmap.arrow_down);
                    loadGoods();
                }
                break;
        }
    }

    /**
     * Renders one good per row from the list passed in; since loadGoods passes goodsList, pages
     * appended to goodsList show up here after notifyDataSetChanged.
     */
    class GoodsAdapter extends BaseAdapter {

        private List<Good> goods;
        /**
         * Shows default_img while loading, for a missing URL and on failure; RGB_565 uses half the
         * bitmap memory of ARGB_8888.
         */
        private DisplayOptions2 goodsImageOptions = new DisplayOptions2.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_img)
                .showImageForEmptyUri(R.mipmap.default_img)
                .showImageOnFail(R.mipmap.default_img)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        private DisplayOptions2 headImageOptions = new DisplayOptions2.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.home_headview)
                .showImageForEmptyUri(R.mipmap.home_headview)
                .showImageOnFail(R.mipmap.home_headview)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches the row's views only for a new row. Recycled rows reuse the
            // ViewHolder stored in their tag, so each condition below sets the view state in both
            // branches to clear what the previous row left.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.item_goods, null);
                viewHolder = new ViewHolder();
                viewHolder.buyNum = (TextView)convertView.findViewById(R.id.buyNum);
                viewHolder.locationIcon = (ImageView) convertView.findViewById(R.id.iv_location);
                viewHolder.location = (TextView) convertView.findViewById(R.id.tv_location);
                viewHolder.nickName = (TextView)convertView.findViewById(R.id.tv_nickName);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.nonghong_photo);
                viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.ll_tag);
                viewHolder.newIcon = (ImageView)convertView.findViewById(R.id.iv_isnew);
                viewHolder.freeShipIcon = (ImageView)convertView.findViewById(R.id.iv_isfreeship);
                viewHolder.desc = (MyTextView) convertView.findViewById(R.id.good_desc);
                viewHolder.image = (RoundImageView) convertView.findViewById(R.id.good_image);
                viewHolder.price = (TextView) convertView.findViewById(R.id.good_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ServiceManager.getInstance().getImageHelper().displayImage(goods.get(position).getMainPic(), viewHolder.image, goodsImageOptions);
            viewHolder.price.setText("¥ " + goods.get(position).getPrice());


            // headUrl holds getNickName(); the avatar and nickname are shown or hidden together on
            // it, and INVISIBLE keeps their space in the row.
            String headUrl = goods.get(position).getNickName();

            if (headUrl != null && !TextUtils.isEmpty(headUrl)) {
                viewHolder.avatar.setVisibility(View.VISIBLE);
                viewHolder.nickName.setVisibility(View.VISIBLE);
                viewHolder.nickName.setText(headUrl);
            } else {
                viewHolder.nickName.setVisibility(View.INVISIBLE);
                viewHolder.avatar.setVisibility(View.INVISIBLE);
            }

            viewHolder.buyNum.setText(goods.get(position).getBuyerNum()+" 人已购买");

            // An empty area hides the location icon and text with GONE, so the row closes up that
            // space.
            if (goods.get(position).getAreaName() != null && !TextUtils.isEmpty(goods.get(position).getAreaName())) {
                viewHolder.locationIcon.setVisibility(View.VISIBLE);
                viewHolder.location.setVisibility(View.VISIBLE);
                viewHolder.location.setText(goods.get(position).getAreaName().trim());
            } else {
                viewHolder.location.setVisibility(View.GONE);
                viewHolder.locationIcon.setVisibility(View.GONE);
            }
            // The four characters of "easy" are covered by an ImageSpan, so the coupon icon is
            // drawn in their place, followed by two spaces and the message content.
            if(goods.get(position).isCoupon()){  //优惠券信息
                SpannableStringBuilder spannable = new SpannableStringBuilder("easy");
                Drawable d = getResources().getDrawable(R.mipmap.coupon);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(imageSpan, 0, "easy".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append("  "+goods.get(position).getMessageContent());
                viewHolder.desc.setText(spannable);
                spannable.delete(0,spannable.length());
            }else{
                // Non-coupon rows trim the message content; coupon rows append it untrimmed.
                viewHolder.desc.setText(goods.get(position).getMessageContent().trim());
            }
            if (goods.get(position).getIsPost()) {
                viewHolder.freeShipIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.freeShipIcon.setVisibility(View.GONE);
            }
            if (goods.get(position).isNewProduct()) {
                viewHolder.newIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.newIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    /**
     * Holds one row's views so getView looks them up once per inflated row instead of on every
     * bind.
     */
    public static class ViewHolder {
        public ImageView avatar;
        public ImageView newIcon;
        public ImageView freeShipIcon;
        public ImageView locationIcon;
        public TextView nickName;
        public TextView buyNum;
        public LinearLayout tagLayout;
        public MyTextView desc;
        public RoundImageView image;
        public TextView price;
        public TextView location;
    }

    /**
     * Runs on BackgroundExecutor but posts all its work to the UI thread, so the checks of loading
     * and pageNo and the view calls happen on the main thread.
     */
    class RefreshTask implements Runnable {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!loading) {
                        loading = true;
                        // Footer showing means a pull-up: fetch pageNo + 1 and append it. Example:
                        // after the first load pageNo is 1, so this requests page 2; an empty or
                        // failed page moves it back to 1.
                        if (goodsListView.isFooterShown()) {
                            pageNo += 1;
                            getService(CelebrityApi2.class).
                                    doSearch(token, searchType, keyword, className, sortField, sortOrder,
                                            brandFilter, startIndex, pageNo, pageSize, goodsClassIds, new RequestCallback<GoodsListResponse>(SearchResultActivity.this) {
                                        @Override
                                        public void handleSuccess(GoodsListResponse response, Response originalResponse) {

                                            if (response.getResult()) {
                                                List<Good> goodsList1 = response.getModelData().getGoodsList();
                                                // An empty page appends nothing; pageNo goes back so
                                                // the next pull-up asks for the same page again.
                                                if (goodsList1.size() == 0) {
                                                    goodsListView.onRefreshComplete(0);
                                                    pageNo -= 1;
                                                    loading = false;
                                                } else {
                                                    goodsList.addAll(goodsList1);
                                                    adapter.notifyDataSetChanged();
                                                    goodsListView.onRefreshComplete(0);
                                                    loading = false;
                                                }
                                            } else {
                                                String message = response.getMessage();
                                                // a failed page must not block further refreshes
                                                goodsListView.onRefreshComplete(0);
                                                pageNo -= 1;
                                                loading = false;
                                            }
                                        }

                                        // A network error undoes the page increment and clears
                                        // loading just like a failed result, so the next pull-up
                                        // retries that page.
                                        @Override
                                        public void onRequestError(RetrofitError error) {
                                            goodsListView.onRefreshComplete(0);
                                            pageNo -= 1;
                                            loading = false;
                                        }
                                    });

                        } else if (goodsListView.isHeaderShown()) {
                                    // Header showing means a pull-down: loadGoods starts the
                                    // page-1 request, and the refresh indicator is closed right
                                    // away without waiting for the response.
                                    loadGoods();
                                    goodsListView.onRefreshComplete(Math.abs(0));
                                    loading = false;
                                    handler.obtainMessage().sendToTarget();
                        }
                    }
                }
            });
        }
    }

    /**
     * Public entry point that reruns the first-page search with the current sort fields.
     */
    public void reload(){
        loadGoods();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
}
