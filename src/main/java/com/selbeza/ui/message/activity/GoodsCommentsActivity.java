/*
 * Shows a product's comments under a header with the celebrity, a follow button and filter tabs,
 * above a bottom bar for the cart and buying. onCreate reads level and goodsId from the intent,
 * wires clicks and hands the activity to mGoodsComments as its page event listener. initView
 * builds the list and its header, and loadData fetches page 1. Tab clicks change level and reload
 * from page 1, while onLoadMore appends later pages. The follow look and the cart badge follow the
 * following flag and cartGoodsCount, which both server responses and local clicks update.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.LoadMoreListview;
import com.selbeza.customctrls.TipMessageView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AddGoodsResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.GoodsComments;
import com.selbeza.ui.adapter.GoodsCommentsAdapter;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.CelebrityApi2;
import unnamed.HomeApi;
import unnamed.PopupHelper;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewLifecycle;

/**
 * The activity is the click listener for every button, the load-more listener of the list, and the
 * ViewLifecycle whose initView and loadData supply the page content.
 */
public class GoodsCommentsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener, ViewLifecycle {

    @Bind(R.id.iv_headback)
    ImageView mHeadback;
    @Bind(R.id.tv_commentsNumber)
    TextView mHeadCommentsNumber;//商品评论个数
    @Bind(R.id.mGoodsComments)
    AgritureRedView mGoodsComments;
    @Bind(R.id.tip_msg)
    TipMessageView mShoppingNumber;//购物车商品数量
    @Bind(R.id.tv_collect_text)
    TextView mJoinShoppingCar;//加入购物车
    @Bind(R.id.tv_shopping)
    TextView mBuyNow;//立即购买
    @Bind(R.id.rl_shoppingCar)
    RelativeLayout rlShoppingCar;//进入购物车


    private View headView;

    private CircleImageView celebrityAvatar;
    private TextView celebrityName;

    private LinearLayout followLayout;
    private ImageView followIcon;
    private TextView followText;

    private TextView totalText;
    private TextView highText;
    private TextView middleText;
    private TextView lowText;

    private LoadMoreListview listView;//评论的listView
    private GoodsComments.ModelData modelData;
    private List<GoodsComments.Comment> comments;
    private GoodsCommentsAdapter adapter;

    /**
     * 1 is low, 2 middle, 3 high and 4 all comments. The value is sent to the server as a string
     * and picks which tab is coloured.
     */
    private int level;//级别
    /**
     * This is the 1-based page last requested. loadComments resets it to 1, and onLoadMore raises
     * it, then rolls it back if the request fails.
     */
    private int page = 1;
    private String goodsId;
    /**
     * Holds the action the next follow click will perform, not the current state. true means not
     * yet followed, so a click sends 1. showFollowed sets it to false and showUnfollowed sets it
     * to true.
     */
    private boolean following = true;
    /**
     * Seeded from the server in loadComments and raised by one on each successful add, so the
     * badge changes without a reload.
     */
    private int cartGoodsCount;//购物车商品数量
    /**
     * selectedColor marks the active filter tab, and normalColor is given to the other tabs when
     * the filter changes.
     */
    private int selectedColor = Color.parseColor("#ff3333");
    private int normalColor = Color.parseColor("#434343");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodscomments);
        ButterKnife.bind(this);
        // A missing extra gives level 4, which selects the all-comments tab.
        level = getIntent().getIntExtra("level", 4);
        goodsId = getIntent().getStringExtra("goodsId");
        mHeadback.setOnClickListener(this);//退出
        mJoinShoppingCar.setOnClickListener(this);//加入购物车
        rlShoppingCar.setOnClickListener(this);//进入购物车
        mBuyNow.setOnClickListener(this);//立即购买
        mGoodsComments.setOnPageEventListener(this);
        // The view is put in state 0 here, and only a successful first load in loadComments
        // switches it to state 4.
        mGoodsComments.showViewByState(0);


    }

    @Override
    public View initView() {
        headView = LayoutInflater.from(GoodsCommentsActivity.this).inflate(R.layout.item_goodscomments_head, null, false);
        initHeadView(headView);
        View contentView = LayoutInflater.from(GoodsCommentsActivity.this).inflate(R.layout.activity_goodscomments_content, null, false);
        listView = (LoadMoreListview) contentView.findViewById(R.id.lml_listview);
        listView.setLoadMoreListener(this);
        // The header is added here, before loadComments sets an adapter, which older ListView
        // versions require for header views.
        listView.addHeaderView(headView);
        // This needs the header views that initHeadView has just looked up.
        bindClickListeners();
        return contentView;
    }

    private void initHeadView(View headView) {
        celebrityAvatar = (CircleImageView) headView.findViewById(R.id.img_agstarhead);
        celebrityName = (TextView) headView.findViewById(R.id.tv_agstar_name);
        followLayout = (LinearLayout) headView.findViewById(R.id.mLLAttention);
        followIcon = (ImageView) headView.findViewById(R.id.mIvImg);
        followText = (TextView) headView.findViewById(R.id.mTvText);
        totalText = (TextView) headView.findViewById(R.id.tv_total);
        highText = (TextView) headView.findViewById(R.id.tv_high);
        middleText = (TextView) headView.findViewById(R.id.tv_middle);
        lowText = (TextView) headView.findViewById(R.id.tv_low);

        // Only the tab for the starting level is recoloured, and the others keep their layout
        // colour. A level outside 1–4 highlights no tab.
        switch (level) {
            case 1:
                lowText.setTextColor(selectedColor);
                break;
            case 2:
                middleText.setTextColor(selectedColor);
                break;
            case 3:
                highText.setTextColor(selectedColor);
                break;
            case 4:
                totalText.setTextColor(selectedColor);
                break;
            default:
                break;
        }

    }

    private void bindClickListeners() {
        celebrityAvatar.setOnClickListener(this);
        celebrityName.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        totalText.setOnClickListener(this);
        highText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        lowText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        loadComments();
    }

    /**
     * 加载商品评论
     */
    private void loadComments() {
        // Going back to page 1 makes a filter change restart paging, and the new adapter below
        // replaces the list contents rather than adding to them.
        page = 1;
        HomeApi.loadGoodsComments(goodsId, String.valueOf(level), page, new HomeApi.CommentsCallback() {
            @Override
            public void onResult(boolean success, GoodsComments result, String errorMsg) {
                // On failure nothing changes: the header counts, the list and the view state stay
                // as they were.
                if (success) {
                    modelData = result.getModelData();
                    // For example, totals of 35 overall, 30 high, 3 middle and 2 low show "(35)"
                    // in the title bar and 35/30/3/2 in the four tabs.
                    mHeadCommentsNumber.setText("("+modelData.getTotal()+")");
                    totalText.setText("全部(" + modelData.getTotal() + ")");
                    highText.setText("好评(" + modelData.getHighOP() + ")");
                    middleText.setText("中评(" + modelData.getMiddleOP() + ")");
                    lowText.setText("差评(" + modelData.getLowOP() + ")");
                    //设置购物车里的数量
                    cartGoodsCount=modelData.getCartGoodsCount();
                    // A count below 1 hides the badge. For example, 0 hides it and 3 shows "3".
                    if (modelData.getCartGoodsCount()<1){
                        mShoppingNumber.setVisibility(View.GONE);
                    }else {
                        mShoppingNumber.setVisibility(View.VISIBLE);
                        mShoppingNumber.setText(""+cartGoodsCount);
                    }
                    ServiceManager.getInstance().getImageHelper().displayImage(
                            modelData.getCelebrity().getHeadPic(), celebrityAvatar);
                    celebrityName.setText(modelData.getCelebrity().getNickName());
                    // Both the look and the following flag are taken from the server's state, so
                    // the next click sends the opposite action.
                    if (modelData.getCelebrity().isFollowStatus()) {
                        showFollowed();
                    } else {
                        showUnfollowed();
                    }

                    comments = modelData.getResult();
                    // Each load builds a new adapter over the freshly loaded list, and onLoadMore
                    // extends that list.
                    adapter = new GoodsCommentsAdapter(comments, GoodsCommentsActivity.this);
                listView.setAdapter(adapter);
                // The page size is 20. A first page of fewer items, such as 12, means there is
                // nothing more, so load-more is switched off. A full page of 20 leaves it on.
                if (comments.size() < 20) {
                    listView.hasNoMoreDatas();
                }
                mGoodsComments.showViewByState(4);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cart, add-to-cart, buy and follow act only for a logged-in user. Otherwise each opens
        // the login popup instead.
        switch (v.getId()) {
            //进入购物车
            case R.id.rl_shoppingCar:
                if (UserSession.getInstance().isLoggedIn()) {
                    openWebPage(AppConstants.ApiUrls.CART_GOODS_URL);//进入购物车
                    //如果未登陆 进入登陆页面
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //加入购物车
            case R.id.tv_collect_text:
                //已登陆可以加入购物车
                if (UserSession.getInstance().isLoggedIn()) {
                    // The badge is raised locally only when the server's result is true. A false
                    // result leaves the count and the badge as they were.
                    getService(CelebrityApi2.class).addGoodsToCart(UserSession.getInstance().getUserId(),goodsId, new RequestCallback<AddGoodsResponse>(this) {

                        @Override
                        public void handleSuccess(AddGoodsResponse response, Response rawResponse) {
                            if (response.getResult()){
                                mShoppingNumber.setVisibility(View.VISIBLE);
                                cartGoodsCount++;
                                mShoppingNumber.setText(""+cartGoodsCount);
                                ToastUtil.show("已加入购物车");
                            }
                        }
                    });
                    //如果未登陆 进入登陆页面
                } else {

                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //立即购买
            case R.id.tv_shopping:
                //已登陆可以立即购买
                if (UserSession.getInstance().isLoggedIn()) {
                    // The purchase page is JUST_BUY_URL with goodsId appended. It is opened only
                    // when goodsId is not empty.
                    if (!goodsId.isEmpty()) {
                        openWebPage(AppConstants.ApiUrls.JUST_BUY_URL+goodsId);
                    }
                    //如果未登陆 进入登陆页面
                } else {

                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //进入明星主页
            case R.id.img_agstarhead:
            case R.id.tv_agstar_name:
                Intent forward = new Intent(this, AgStarHomeActivity.class);
                // The celebrity id comes from modelData, which the last successful loadComments
                // set.
                forward.putExtra("key", modelData.getCelebrity().getId());
                startActivity(forward);
                break;
            //关注与取消关注
            case R.id.mLLAttention:
                //已登陆可以关注
                if (UserSession.getInstance().isLoggedIn()) {
                    // Sends 1 to follow or 0 to unfollow; the look flips once the server agrees.
                    getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getToken(), following ? 1 : 0,
                            modelData.getCelebrity().getId(), new RequestCallback<FollowResponse>(this) {
                        @Override
                        public void handleSuccess(FollowResponse res, Response response) {
                            // following is read when the response arrives. true means a follow was
                            // sent, so the followed look is shown, which flips the flag to false.
                            // Otherwise an unfollow succeeded. A false result changes neither the
                            // look nor the flag.
                            if (res.getResult() && following) {
                                showFollowed();
                            } else if (res.getResult()) {
                                showUnfollowed();
                            }
                        }
                    });
                    //如果未登陆 进入登陆页面
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            case R.id.iv_headback:
                finish();
                break;
            case R.id.tv_total:
                // Each tab sets level (4 all, 3 high, 2 middle, 1 low), recolours so only that tab
                // is selected, and reloads from page 1.
                level = 4;
                totalText.setTextColor(selectedColor);
                highText.setTextColor(normalColor);
                middleText.setTextColor(normalColor);
                lowText.setTextColor(normalColor);
                loadComments();
                break;
            case R.id.tv_high:
                level = 3;
                totalText.setTextColor(normalColor);
                highText.setTextColor(selectedColor);
                middleText.setTextColor(normalColor);
                lowText.setTextColor(normalColor);
                loadComments();
                break;
            case R.id.tv_middle:
                level = 2;
                totalText.setTextColor(normalColor);
                highText.setTextColor(normalColor);
                middleText.setTextColor(selectedColor);
                lowText.setTextColor(normalColor);
                loadComments();
                break;
            case R.id.tv_low:
                level = 1;
                totalText.setTextColor(normalColor);
                highText.setTextColor(normalColor);
                middleText.setTextColor(normalColor);
                lowText.setTextColor(selectedColor);
                loadComments();
                break;
            default:
                break;
        }
    }

    private void showFollowed() {
        // Setting the flag to false makes the next click send 0 (unfollow). This look hides the
        // icon and greys the text.
        following = false;
        followIcon.setVisibility(View.GONE);
        followText.setText("已关注");
        followText.setTextColor(Color.parseColor("#999999"));
        followLayout.setBackgroundResource(R.drawable.bg_home_commented);
    }

    private void showUnfollowed() {
        // Setting the flag to true makes the next click send 1 (follow). This look shows the icon
        // and uses red text.
        following = true;
        followIcon.setVisibility(View.VISIBLE);
        followText.setText("关注");
        followText.setTextColor(Color.parseColor("#ff3333"));
        followLayout.setBackgroundResource(R.drawable.bg_home_comment);
    }

    @Override
    public void onLoadMore() {
        // Example: after the first page, page is 1 and this asks for 2. On failure page drops back
        // to 1, so the next attempt asks for 2 again.
        page++;
        HomeApi.loadGoodsComments(goodsId, String.valueOf(level), page, new HomeApi.CommentsCallback() {
            @Override
            public void onResult(boolean success, GoodsComments result, String errorMsg) {
                if (success) {
                    List<GoodsComments.Comment> newComments = result.getModelData().getResult();
                    // The new items are appended to the list created by loadComments, so comments
                    // and adapter must already exist from a successful first load.
                    comments.addAll(newComments);
                    adapter.notifyDataSetChanged();
                    // The 20-item rule applies here too. A short page ends loading, and a full one
                    // calls loadComplete so another page can be requested.
                    if (newComments.size() < 20) {
                        listView.hasNoMoreDatas();
                    } else {
                        listView.loadComplete();
                    }
                } else {
                    page--;
                    listView.loadComplete();
                }
            }
        });
    }
}
