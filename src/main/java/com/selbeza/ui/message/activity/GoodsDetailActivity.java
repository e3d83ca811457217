/*
 * Shows one goods item fetched by the id passed in the Intent, and handles the buyer's actions on
 * it. onCreate binds the outer frame and shows its loading state. The activity registers itself
 * with mGoodsDetail as the page-event listener and implements ViewLifecycle through initView and
 * loadData. loadGoodsDetail fills the two-page content and stores modelData, goods, seller and the
 * ids that the click handlers read later, so most actions depend on a successful load. Collect and
 * follow changes are also written back to the home list entry when the screen was opened from that
 * list.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.GoodsScrollView;
import com.selbeza.customctrls.ImageCycleView;
import com.selbeza.customctrls.TipMessageView;
import com.selbeza.customctrls.VerticalPager;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.AddGoodsResponse;
import com.selbeza.network.model.response.ContentInfos;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.GoodsDetails;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.CelebrityApi2;
import unnamed.CommentApi;
import unnamed.DensityUtil;
import unnamed.DisplayOptions2;
import unnamed.HomeApi;
import unnamed.PopupHelper;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ShareManager;
import unnamed.TextViewHelper;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewLifecycle;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, ViewLifecycle {
    /**
     * Top image carousel on page one. findViews makes it a square as wide as the screen, and
     * loadGoodsDetail fills it with the main pictures.
     */
    private ImageCycleView headBanner;

    //分页渲染详情--头部布局
    private ImageView pulldownImage;
    private LinearLayout collectionLayout, attentionLayout;
    private RelativeLayout pulldownLayout, sendAddressLayout, callTelLayout;
    private CircleImageView farmHeadImage;
    private TextView farmNameText, attentionText, headText;
    private ImageView collectImage, attentionImage;
    private TextView collectText, goodsNameText, tag1Text, tag2Text, tag3Text, priceText, sellNumText, weightText,
            descText, notAddressText, noCommentText, babyTitleText;
    private LinearLayout goodLabelLayout, descLayout, picsLayout, couponLayout;
    /**
     * Package-private and assigned in initView before findViews runs, because findViews hands it
     * the scroll view.
     */
    VerticalPager verticalPager;
    private TextView jumpToCommentText;
    private GoodsScrollView scrollView;
    private RelativeLayout pageTwoLayout;
    private LayoutInflater inflater;

    /**
     * Shared image options for the detail pictures. Results are cached in memory and on disk, and
     * one placeholder covers loading, failure and empty URLs. RGB_565 stores 2 bytes per pixel
     * instead of the 4 of ARGB_8888, which halves bitmap memory for these full-width images.
     */
    private DisplayOptions2 displayOptions = new DisplayOptions2.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_agstar_default_1)
            .showImageOnFail(R.mipmap.bg_agstar_default_1)
            .showImageForEmptyUri(R.mipmap.bg_agstar_default_1)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    //图片地址集合
    private ArrayList<String> picUrls;
    //商品对象
    private GoodsDetails.Goods goods;
    /**
     * True when the server reports collection 0. The collect button reads it to choose between
     * adding (flag 1) and removing (flag 0), and only a successful server reply flips it. If
     * collection is neither 0 nor 1, it keeps its previous value, which is false on first load.
     */
    private boolean notCollected;
    //卖家id
    private String celebrityId;
    //是否关注卖家
    private boolean followed;
    //商品id
    private String messageId;
    //判断是大V还是农场
    private int publishState;
    //农场id
    private String farmId;
    //获取GoodsDetails整个信息对象
    private GoodsDetails.ModelData modelData;
    //卖家信息
    private GoodsDetails.User seller;
    //购物车数量
    private int cartCount;
    //首页列表中的位置，-1表示不是从首页进入
    private int position;
    //首页列表中对应的条目
    private ContentInfos contentInfos;

    //下拉文本是否已经折叠
    private boolean isCollapsed = true;

    @Bind(R.id.iv_headback)
    ImageView ivHeadback;//返回
    @Bind(R.id.tv_shopping)
    TextView mBuyNow;//立即购买
    @Bind(R.id.iv_sharegoods)
    ImageView ivSharegoods;//分享
    @Bind(R.id.tv_collect_text)
    TextView mJoinShoppingCar;//加入购物车
    @Bind(R.id.mGoodsDetail)
    AgritureRedView mGoodsDetail;//全局状态控件
    @Bind(R.id.tip_msg)
    TipMessageView mTipMsg;//加入购物车消息圆点
    @Bind(R.id.rl_shoppingCar)
    RelativeLayout rlShoppingCar;//购物车布局
    @Bind(R.id.tv_headname)
    TextView tvHeadname;//头部标题栏
    @Bind(R.id.two_bottom)
    LinearLayout twoBottom;//购物车跟购买布局

    /**
     * Reads the goods id and the home list position, binds the views and starts in the loading
     * state. Position defaults to -1. Only a real position fetches the matching entry from the
     * static HomeFragment.contentList, and every later write to contentInfos is guarded by the
     * same -1 check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        messageId = getIntent().getStringExtra("messageID");
        position = getIntent().getIntExtra("position", -1);
        if (position != -1) {
            contentInfos = HomeFragment.contentList.get(position);
        }
        // Must follow setContentView, because ButterKnife looks up the @Bind ids in the inflated
        // layout. Calling any bound field before this point would dereference null.
        ButterKnife.bind(this);

        //初始化视图
        tvHeadname.setText("商品详情");

        ivHeadback.setOnClickListener(this);//返回
        ivSharegoods.setOnClickListener(this);//分享
        mJoinShoppingCar.setOnClickListener(this);//加入购物车
        mBuyNow.setOnClickListener(this);//立即购买
        rlShoppingCar.setOnClickListener(this);//购物车
        // Registers this activity, as a ViewLifecycle, with the status view that switches between
        // loading, content and error states.
        mGoodsDetail.setOnPageEventListener(this);

        //显示加载中
        mGoodsDetail.showViewByState(0);
        //重置标记
        if (AppConstants.isLoggedIn)
            AppConstants.isLoggedIn = false;
    }

    /**
     * Builds the content view: page one holds the carousel and info, page two holds the detail
     * pictures and comments inside a VerticalPager. The order matters here. verticalPager must be
     * found before findViews, which calls verticalPager.setScrollView. setClickListeners must come
     * after findViews, because the listeners are attached to fields that findViews assigns.
     */
    @Override
    public View initView() {
        inflater = LayoutInflater.from(this);
        // Inflated without a parent. The root therefore has no LayoutParams, but its children
        // pageOne and pageTwoLayout keep the ones from the XML, which the fit methods change.
        View view = inflater.inflate(R.layout.goods_contentview,null,false);
        RelativeLayout pageOne = (RelativeLayout) view.findViewById(R.id.rl_agstarinfos);
        verticalPager = (VerticalPager) view.findViewById(R.id.verticalPager);
        pageTwoLayout = (RelativeLayout) view.findViewById(R.id.tv_pagetwo);
        // On ACTION_DOWN the page-two layout asks its parent not to intercept the gesture, so
        // vertical drags inside page two scroll its content instead of flipping the pager. It
        // returns false, so the touch still reaches the child views.
        pageTwoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    //按下时不让父控件拦截触摸事件
                    case MotionEvent.ACTION_DOWN:
                        pageTwoLayout.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //设置需要自适应的控件
        findViews(view);
        // Page one is stretched to the screen width. Page two gets the full screen width and the
        // screen height minus a 91 dp allowance.
        ViewGroup.LayoutParams layoutParams1 = fitLayoutWidth(pageOne);
        ViewGroup.LayoutParams layoutParams2 = fitLayoutSize(pageTwoLayout);
        pageOne.setLayoutParams(layoutParams1);
        pageTwoLayout.setLayoutParams(layoutParams2);
        setClickListeners();
        return view;
    }

    /**
     * Wires the page-one controls to the shared onClick switch. Every view here must already be
     * assigned by findViews.
     */
    private void setClickListeners() {
        pulldownLayout.setOnClickListener(this);//下拉
        collectionLayout.setOnClickListener(this);//收藏
        farmHeadImage.setOnClickListener(this);//农场头像
        farmNameText.setOnClickListener(this);//农场昵称
        attentionLayout.setOnClickListener(this);//关注
        couponLayout.setOnClickListener(this);//优惠券
        callTelLayout.setOnClickListener(this);//打电话
    }

    /**
     * Looks up every page-one and page-two widget by id and resizes the carousel. Some ids, such
     * as tv_hasNoComment and tv_babyTitle, are also looked up again on each inflated comment item
     * in loadGoodsDetail, and those local copies are the ones that get filled.
     */
    private void findViews(View view) {
        jumpToCommentText = (TextView) view.findViewById(R.id.tv_jump2commentpage);
        headBanner = (ImageCycleView) view.findViewById(R.id.headbanner);
        //轮播图宽高都设为屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width is used for both sides, so on a 1080-pixel-wide screen the carousel is
        // 1080 x 1080.
        int height = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = headBanner.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        headBanner.setLayoutParams(layoutParams);
        pulldownLayout = (RelativeLayout) view.findViewById(R.id.good_pulldown);
        pulldownImage = (ImageView) view.findViewById(R.id.iv_pulldow_img);
        notAddressText = (TextView) view.findViewById(R.id.tv_notAddress);
        sendAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_sendAddress);
        collectionLayout = (LinearLayout) view.findViewById(R.id.rl_collection);
        collectImage = (ImageView) view.findViewById(R.id.iv_collect);
        collectText = (TextView) view.findViewById(R.id.tv_collect);
        farmHeadImage = (CircleImageView) view.findViewById(R.id.img_agstarhead);
        farmNameText = (TextView) view.findViewById(R.id.tv_agstar_name);
        attentionLayout = (LinearLayout) view.findViewById(R.id.mLLAttention);
        attentionText = (TextView) view.findViewById(R.id.mTvText);
        attentionImage = (ImageView) view.findViewById(R.id.mIvImg);
        goodsNameText = (TextView) view.findViewById(R.id.tv_goodsName);
        goodLabelLayout = (LinearLayout) view.findViewById(R.id.ll_good_label);
        tag1Text = (TextView) view.findViewById(R.id.tv_tag1);
        tag2Text = (TextView) view.findViewById(R.id.tv_tag2);
        tag3Text = (TextView) view.findViewById(R.id.tv_tag3);
        priceText = (TextView) view.findViewById(R.id.tv_goodPrice);
        sellNumText = (TextView) view.findViewById(R.id.tv_sellNum);
        weightText = (TextView) view.findViewById(R.id.tv_weight);
        descText = (TextView) view.findViewById(R.id.tv_good_desc);
        descLayout = (LinearLayout) view.findViewById(R.id.ll_showDesc);
        picsLayout = (LinearLayout) view.findViewById(R.id.ll_addPics);
        scrollView = (GoodsScrollView) view.findViewById(R.id.sv_scrollview);
        // Links the pager to the scroll view inside it. This is why verticalPager has to be
        // assigned before this method runs.
        verticalPager.setScrollView(scrollView);
        headText = (TextView) view.findViewById(R.id.tv_headtext);
        noCommentText = (TextView) view.findViewById(R.id.tv_hasNoComment);
        babyTitleText = (TextView) view.findViewById(R.id.tv_babyTitle);
        //优惠券
        couponLayout = (LinearLayout) view.findViewById(R.id.rl_coupon);
        callTelLayout = (RelativeLayout) view.findViewById(R.id.rl_calltel);
    }

    /**
     * Changes the layout's existing LayoutParams in place and returns the same object. The caller
     * then passes it to setLayoutParams so the new width takes effect. It needs the view to
     * already have LayoutParams.
     */
    @NonNull
    private ViewGroup.LayoutParams fitLayoutWidth(RelativeLayout layout) {
        //设置自适应宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = width;
        return layoutParams;
    }

    /**
     * Same in-place approach, but it sets both sides. For example, with a 1080 x 1920 screen and a
     * 273-pixel result from dpToPx(91), page two becomes 1080 x 1647.
     */
    @NonNull
    private ViewGroup.LayoutParams fitLayoutSize(RelativeLayout layout) {
        //设置自适应宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels ;

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height - DensityUtil.dpToPx(91.0F);
        return layoutParams;
    }

    /**
     * ViewLifecycle data hook. It only delegates to loadGoodsDetail, which is also what a result
     * code of 22 re-runs.
     */
    @Override
    public void loadData() {
        loadGoodsDetail();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Status 0 means the goods are on the shelf, so both bottom buttons are enabled with normal
     * colours. Any other status disables both, relabels buy-now as off-shelf, and greys them out.
     * It reads goods, so it may only run after loadGoodsDetail has assigned it.
     */
    private void updateBuyButtons(){
        if (goods.getStatus() == 0) {//已上架
            mJoinShoppingCar.setEnabled(true);
            mBuyNow.setEnabled(true);
            mBuyNow.setText("立即购买");
            mJoinShoppingCar.setBackgroundResource(R.color.join_shoppingcar);
            mBuyNow.setBackgroundResource(R.color.red);
        } else {
            mJoinShoppingCar.setEnabled(false);
            mBuyNow.setEnabled(false);
            mBuyNow.setText("已下架");
            mJoinShoppingCar.setBackgroundResource(R.color.bg_goo_sellout);
            mBuyNow.setBackgroundResource(R.color.bg_goo_sellout);
        }
    }

    /**
     * Fetches the details for messageId and renders everything. A null id only shows a toast and
     * leaves the status view in its loading state. On success it fills the seller, buttons,
     * coupon, collect state, carousel, text, labels, delivery note, detail pictures and comment
     * block, then switches to content (state 4). It can run more than once, so each step sets
     * visibility both ways instead of assuming the defaults.
     */
    private void loadGoodsDetail() {
        if (messageId == null) {
            ToastUtil.show("商品已不存在..");
        } else {
            HomeApi.loadGoodsDetails(messageId, new HomeApi.DetailsCallback() {
                @Override
                public void onResult(boolean result, GoodsDetails response, String message) {
                    if (result) {
                        modelData = response.getModelData();
                        //获取状态值
                        publishState = modelData.getIsPublish();
                        //获取卖家id
                        celebrityId = modelData.getCelebrityId();
                        //获取农场id
                        farmId = modelData.getFarmId();
                        //获取购物车数量
                        cartCount = modelData.getCartGoodsCount();
                        // The cart badge is hidden for 0. Any positive count is shown as text, for
                        // example 3 becomes "3". cartCount keeps the same value so that
                        // add-to-cart can increase it locally.
                        if (modelData.getCartGoodsCount() < 1) {
                            mTipMsg.setVisibility(View.GONE);
                        } else {
                            mTipMsg.setVisibility(View.VISIBLE);
                            mTipMsg.setText("" + modelData.getCartGoodsCount());
                        }

                        // 卖家信息
                        seller = modelData.getUser();
                        //农场头像
                        ServiceManager.getInstance().getImageHelper()
                                .display(seller.getHeadPic(), farmHeadImage);
                        //农场昵称
                        farmNameText.setText(seller.getNickName());
                        //判断是否已关注
                        if (seller.isFollowed()) {
                            showFollowedState();
                        } else {
                            showUnfollowedState();
                        }
                        goods = modelData.getGoods();

                        //加入购物车、立即购买
                        updateBuyButtons();
                        //是否是优惠券商品
                        if (goods.isHaveCoupons()) {
                            couponLayout.setVisibility(View.VISIBLE);
                        } else {
                            couponLayout.setVisibility(View.GONE);
                        }
                        //是否添加了收藏
                        int collection = goods.getCollection();
                        // Here 0 means not collected and 1 means collected. Both branches set
                        // notCollected, so the collect button always acts opposite to what is
                        // displayed.
                        collection = goods.getCollection();
                        if (collection == 0) {
                            collectImage.setImageResource(R.mipmap.goods_collect);
                            collectText.setText("收藏");
                            notCollected = true;
                        } else if (1 == collection) {
                            collectImage.setImageResource(R.mipmap.goods_collected);
                            collectText.setText("已收藏");
                            notCollected = false;
                        }

                        //上半部分轮播图
                        List<GoodsDetails.Pic> pic = goods.getMainPic();
                        // picUrls is only rebuilt when there is at least one main picture.
                        // picClickListener reads the same list to pass every URL to the
                        // full-screen viewer.
                        if (pic.size() > 0) {
                            picUrls = new ArrayList<>();
                            for (int i = 0; i < pic.size(); i++) {
                                picUrls.add(pic.get(i).getPic());
                            }
                            headBanner.setGuideGravity(true);
                            headBanner.setImageResources2(picUrls, picClickListener, 1);
                            //显示第一张图
                            headBanner.setCurrentItem(0);
                        }
                        // Runs for zero or one picture, so a single image is not given the
                        // multi-image carousel behaviour.
                        if (pic.size() < 2) {
                            headBanner.pushImageCycle();
                        }

                        //商品名称
                        TextViewHelper.applyStyle(goodsNameText);
                        goodsNameText.setText(goods.getTitle());
                        //商品价格
                        priceText.setText("¥" + goods.getPrice());
                        //本月销量
                        sellNumText.setText("月销" + goods.getMonthSaleNum() + "笔");
                        //重量
                        weightText.setText("重量:" + goods.getWeight());
                        //标签（有，最多显示3个;无则不显示）
                        int labelSize = goods.getLabels().size();
                        List<GoodsDetails.Label> labels = goods.getLabels();
                        // Made visible before the switch so that a reload after a zero-label
                        // result shows the row again. Only case 0 hides it.
                        goodLabelLayout.setVisibility(View.VISIBLE);
                        switch (labelSize) {
                            case 0:
                                goodLabelLayout.setVisibility(View.GONE);
                                break;
                            case 1:
                                tag1Text.setVisibility(View.VISIBLE);
                                tag1Text.setText(labels.get(0).getLabelName());
                                tag2Text.setVisibility(View.GONE);
                                tag3Text.setVisibility(View.GONE);
                                break;
                            case 2:
                                tag1Text.setVisibility(View.VISIBLE);
                                tag2Text.setVisibility(View.VISIBLE);
                                tag1Text.setText(labels.get(0).getLabelName());
                                tag2Text.setText(labels.get(1).getLabelName());
                                tag3Text.setVisibility(View.GONE);
                                break;
                            // Covers three or more labels. Only the first three are shown, so five
                            // labels still fill just tag1 to tag3, and getting here guarantees
                            // indexes 0 to 2 exist.
                            default:
                                tag1Text.setVisibility(View.VISIBLE);
                                tag2Text.setVisibility(View.VISIBLE);
                                tag3Text.setVisibility(View.VISIBLE);
                                tag1Text.setText(labels.get(0).getLabelName());
                                tag2Text.setText(labels.get(1).getLabelName());
                                tag3Text.setText(labels.get(2).getLabelName());
                                break;
                        }
                        //商品描述
                        if (goods.getDesc() == null || goods.getDesc().equals("")) {
                            descLayout.setVisibility(View.GONE);
                        } else {
                            descLayout.setVisibility(View.VISIBLE);
                            descText.setText(goods.getDesc());
                        }

                        //不够送地址
                        if (goods.getNotSendArea() == null || goods.getNotSendArea().equals("")) {
                            sendAddressLayout.setVisibility(View.GONE);
                        } else {
                            sendAddressLayout.setVisibility(View.VISIBLE);
                            String notAddressHead = "不配送的区域: ";
                            String addressText = notAddressHead + goods.getNotSendArea();
                            int textLength = addressText.length();
                            SpannableString spannableString = new SpannableString(addressText);
                            // The text appearance spans the whole string, from 0 to its full
                            // length. The "不配送的区域: " prefix and the area list therefore share one
                            // style.
                            spannableString.setSpan(new TextAppearanceSpan(GoodsDetailActivity.this, R.style.item_send_head),
                                    0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            notAddressText.setText(spannableString, TextView.BufferType.SPANNABLE);

                            //显示下拉控件
                            if(notAddressText.getLineCount() <= 2){
                                pulldownLayout.setVisibility(View.INVISIBLE);
                            }else {
                                notAddressText.setMaxLines(2);
                                notAddressText.setEllipsize(TextUtils.TruncateAt.END);
                                pulldownLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        //介绍图片以及用户评论
                        List<GoodsDetails.PicDetail> detailPics = modelData.getDetailPic();
                        // Clears the pictures and comment block from any earlier load, so a reload
                        // does not append a second copy.
                        picsLayout.removeAllViews();
                        //首先加载商品详情图片
                        for (int i = 0; i < detailPics.size(); i++) {
                            View view = inflater.inflate(R.layout.activity_goodsdetail_two, null);
                            final ImageView mytwoImg = (ImageView) view.findViewById(R.id.iv_pagetwo_image);
                            GoodsDetails.PicDetail detailPic = detailPics.get(i);
                            ViewGroup.LayoutParams layoutParams = mytwoImg.getLayoutParams();
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            layoutParams.width = dm.widthPixels;
                            // Each image is as wide as the screen and keeps its height-to-width
                            // ratio. For example, a ratio of 1.5 on a 1080-pixel screen gives a
                            // height of 1620.
                            layoutParams.height = Math.round(detailPic.getHeight() / detailPic.getWidth() * dm.widthPixels);
                            mytwoImg.setLayoutParams(layoutParams);
                            ServiceManager.getInstance().getImageHelper()
                                    .display(detailPics.get(i).getPic(), mytwoImg, displayOptions);
                            picsLayout.addView(view);
                        }
                        // A comment summary inflated fresh on every load and added after the
                        // detail pictures, so it is always the last child of picsLayout. Its own
                        // text views are filled here, not the same-id fields that findViews found.
                        View commentView = inflater.inflate(R.layout.goods_item_comment, null);
                        TextView mNoCmt = (TextView) commentView.findViewById(R.id.tv_hasNoComment);
                        TextView mBabyTitle = (TextView) commentView.findViewById(R.id.tv_babyTitle);
                        LinearLayout mComment = (LinearLayout) commentView.findViewById(R.id.ll_showcomment);
                        TextView mComNumText = (TextView) commentView.findViewById(R.id.tv_allCommentNum);
                        TextView mGoodCom = (TextView) commentView.findViewById(R.id.tv_goodCommentNum);
                        TextView mCenCom = (TextView) commentView.findViewById(R.id.tv_middleCommentNum);
                        TextView mBadCom = (TextView) commentView.findViewById(R.id.tv_lowCommentNum);
                        CircleImageView mRoundImg = (CircleImageView) commentView.findViewById(R.id.img_commentheadview);
                        TextView mCommentUsername = (TextView) commentView.findViewById(R.id.tv_commentnick);
                        TextView mCommentDate = (TextView) commentView.findViewById(R.id.tv_commenttime);
                        TextView mCommentText = (TextView) commentView.findViewById(R.id.tv_commentContent);
                        TextView jumpToMore = (TextView) commentView.findViewById(R.id.tv_jump2commentpage);

                        // Levels follow the four count links: 4 for all, 3 for good, 2 for middle,
                        // 1 for bad. Each opens the comment list filtered by that level.
                        jumpToMore.setOnClickListener(new CommentLevelClickListener(4));
                        mComNumText.setOnClickListener(new CommentLevelClickListener(4));
                        mGoodCom.setOnClickListener(new CommentLevelClickListener(3));
                        mCenCom.setOnClickListener(new CommentLevelClickListener(2));
                        mBadCom.setOnClickListener(new CommentLevelClickListener(1));
                        TextViewHelper.applyStyle(mBabyTitle);

                        picsLayout.addView(commentView);

                        //渲染评论信息
                        GoodsDetails.EvaluateInfo evaluateInfo = modelData.getEvaluateInfo();
                        // Only the first comment in the list is previewed. The total and per-level
                        // counts are written only in this branch, so with no comments those links
                        // keep their layout text.
                        if (evaluateInfo.getList().size() > 0) {
                            mComment.setVisibility(View.VISIBLE);
                            mNoCmt.setVisibility(View.GONE);
                            GoodsDetails.CommentsInfos commentsInfos = evaluateInfo.getList().get(0);
                            mCommentUsername.setText(commentsInfos.getUserName());
                            mCommentDate.setText(commentsInfos.getDate());
                            mCommentText.setText(commentsInfos.getContent());

                            mComNumText.setText("全部(" + evaluateInfo.getTotal() + ")");
                            mGoodCom.setText("好评(" + evaluateInfo.getHighOP() + ")");
                            mCenCom.setText("中评(" + evaluateInfo.getMiddleOP() + ")");
                            mBadCom.setText("差评(" + evaluateInfo.getLowOP() + ")");

                            ServiceManager.getInstance().getImageHelper().displayCircle(commentsInfos.getHeadPic(),
                                    mRoundImg);
                        } else {
                            mComment.setVisibility(View.GONE);
                            mNoCmt.setVisibility(View.VISIBLE);
                        }

                        //显示内容
                        mGoodsDetail.showViewByState(4);

                    } else {
                        // Any non-empty message is shown as a toast. The error state (5) is chosen
                        // only when the message exactly equals "获取数据失败". Any other failure leaves
                        // the status view as it was, which is the loading state on first load.
                        if (!message.equals("")){
                            ToastUtil.show(message);
                        }

                        if ("获取数据失败".equals(message)){
                            //显示加载错误
                            mGoodsDetail.showViewByState(5);
                        }
                    }

                }
            });
        }
    }

    /**
     * Single dispatcher for every view this activity registered. Most actions first check
     * UserSession and, when logged out, show the login popup instead. The branches read fields
     * that loadGoodsDetail assigns, such as goods, seller, publishState and the ids.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 购物车
            case R.id.rl_shoppingCar:
                //如果是自己的商品，不能购买
                if (UserSession.getInstance().isLoggedIn()) {
                    // A null modelData, meaning details not loaded yet, still opens the cart. Only
                    // loaded goods marked as the user's own are blocked.
                    if (modelData == null || !modelData.isSelfGoods()) {
                        openWebPage(AppConstants.ApiUrls.CART_GOODS_URL);
                    } else {
                        ToastUtil.show("不能购买自己的商品");
                    }
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //点击加入购物车
            case R.id.tv_collect_text:
                if (UserSession.getInstance().isLoggedIn()) {
                    if (goods != null) {
                        // Nothing is sent until goods has loaded. On success the badge is updated
                        // by adding 1 to the cached cartCount instead of reloading, so 2 becomes
                        // 3.
                        getService(CelebrityApi2.class).addGoodsToCart(UserSession.getInstance().getToken(), messageId, new RequestCallback<AddGoodsResponse>(this) {
                            @Override
                            public void handleSuccess(AddGoodsResponse res, Response response) {
                                if (res.getResult()) {
                                    mTipMsg.setVisibility(View.VISIBLE);
                                    cartCount++;
                                    mTipMsg.setText("" + cartCount);
                                    ToastUtil.show("成功加入购物车");
                                } else {
                                    ToastUtil.show(res.getMessage());
                                }
                            }
                        });
                    }
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //点击立即购买
            case R.id.tv_shopping:
                if (UserSession.getInstance().isLoggedIn()) {
                    // Needs loaded goods with a non-empty id, which is appended to JUST_BUY_URL.
                    // Otherwise the tap does nothing.
                    if (goods != null && !goods.getId().isEmpty())
                        openWebPage(AppConstants.ApiUrls.JUST_BUY_URL + goods.getId());
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //点击收藏
            case R.id.rl_collection:
                if (UserSession.getInstance().isLoggedIn()) {
                    // Flag 1 adds the goods to favourites and flag 0 removes them. The button and
                    // notCollected change only after the server confirms. When opened from the
                    // home list, that entry's count is adjusted too, for example 5 becomes 6 on
                    // add.
                    if (notCollected) {//未收藏，点击则收藏
                        HomeApi.addToFavorites(goods.getId(), 1, new HomeApi.FavoriteCallback() {
                            @Override
                            public void onResult(boolean result, AbstractResponse response, String message) {
                                if (result) {
                                    collectImage.setImageResource(R.mipmap.goods_collected);
                                    collectText.setText("已收藏");
                                    notCollected = false;
                                    if (position != -1) {
                                        contentInfos.setCollectNum(contentInfos.getCollectNum() + 1);
                                        contentInfos.setCollected(true);
                                    }
                                    ToastUtil.show("添加收藏成功");
                                } else {
                                    ToastUtil.show(message);
                                }
                            }
                        });
                    } else {//已收藏，点击则取消收藏
                        HomeApi.addToFavorites(goods.getId(), 0, new HomeApi.FavoriteCallback() {
                            @Override
                            public void onResult(boolean result, AbstractResponse response, String message) {
                                if (result) {
                                    collectImage.setImageResource(R.mipmap.goods_collect);
                                    collectText.setText("收藏");
                                    notCollected = true;
                                    if (position != -1) {
                                        contentInfos.setCollectNum(contentInfos.getCollectNum() - 1);
                                        contentInfos.setCollected(false);
                                    }
                                    ToastUtil.show("取消收藏成功");
                                } else {
                                    ToastUtil.show(message);
                                }
                            }
                        });
                    }
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //查看评论列表
            case R.id.tv_jump2commentpage:
            case R.id.tv_allCommentNum:
                openComments(4);
                break;
            //查看好评列表
            case R.id.tv_goodCommentNum:
                openComments(3);
                break;
            //查看中评列表
            case R.id.tv_middleCommentNum:
                openComments(2);
                break;
            //查看差评列表
            case R.id.tv_lowCommentNum:
                openComments(1);
                break;
            //点击下拉控件
            case R.id.good_pulldown:
                // Expands to at most 10 lines or collapses back to 2, and swaps the arrow icon.
                // Only the max line count changes, because the ellipsis set in loadGoodsDetail
                // stays in place.
                if (isCollapsed) {
                    isCollapsed = false;
                    pulldownImage.setImageResource(R.mipmap.goods_pullup);
                    notAddressText.setMaxLines(10);
                } else {
                    isCollapsed = true;
                    notAddressText.setMaxLines(2);
                    pulldownImage.setImageResource(R.mipmap.goods_pulldown);
                }
                break;
            //领取优惠券页面
            case R.id.rl_coupon:
                if (UserSession.getInstance().isLoggedIn()) {
                    openWebPage(AppConstants.ApiUrls.GOODS_COUPON_CENTER_URL + messageId);
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            //打电话给卖家
            case R.id.rl_calltel:
                //如果卖家没电话
                if (seller.getMobile() == null || "".equals(seller.getMobile())) {
                    ToastUtil.show("卖家没有电话,可以联系客服哦");
                } else {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + seller.getMobile()));
                    startActivity(dialIntent);
                }
                break;
            //查看卖家详情
            case R.id.img_agstarhead:
            case R.id.tv_agstar_name:
                // publishState 1 means the publisher is a farm, so the farm page opens with
                // farmId. Any other value opens the specialty page with celebrityId. Both ids come
                // from the last successful load.
                if (publishState == 1) {//发布人为农场
                    //跳转到农场详情页面
                    Intent intent = new Intent(this, FarmDetailActivity.class);
                    intent.putExtra("farmId", farmId);
                    startActivity(intent);
                } else {//通过  发布了特产的大V 才可直接入特产农场
                    Intent intent = new Intent(this, FarmSpecialtyActivity.class);
                    intent.putExtra("celebrityId", celebrityId);
                    startActivity(intent);
                }
                break;
            //关注卖家
            case R.id.mLLAttention:
                if (UserSession.getInstance().isLoggedIn()) {
                    // The follow request uses the seller id from the last load. A null id gets a
                    // toast instead. Flag 0 unfollows and 1 follows, and the UI and home-list
                    // isFollow (0 or 1) change only when res.getResult() is true.
                    if (seller.getId() != null) {
                        if (followed) {//已经关注，点击则取消关注
                            getService(CelebrityApi2.class).
                                    followCelebrity(UserSession.getInstance().getToken(),
                                            0, seller.getId(), new RequestCallback<FollowResponse>(this) {
                                        @Override
                                        public void handleSuccess(FollowResponse res, Response response) {
                                            if (res.getResult()) {
                                                showUnfollowedState();
                                                if (position != -1) {
                                                    contentInfos.setIsFollow(0);
                                                }
                                            }
                                        }
                                    });
                        } else {//未关注，点击关注
                            getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getToken(),
                                    1, seller.getId(), new RequestCallback<FollowResponse>(this) {
                                        @Override
                                        public void handleSuccess(FollowResponse res, Response response) {
                                            if (res.getResult()) {
                                                showFollowedState();
                                                if (position != -1) {
                                                    contentInfos.setIsFollow(1);
                                                }
                                            }
                                        }
                                    });
                        }
                    } else {
                        ToastUtil.show("该农红不存在..");
                    }
                } else {
                    PopupHelper.showPopup(this, LoginActivity.class);
                }
                break;
            case R.id.iv_headback:
                finish();
                break;
            case R.id.iv_sharegoods: {
                //通知服务器进行分享
                getService(CommentApi.class).shareCelebrity(UserSession.getInstance().getToken(), "3", messageId + "", new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleShareResponse((ShareResponse) o, response);
                    }

                    public void handleShareResponse(final ShareResponse res, Response response) {
                        if (res.succeed()) {
                            ShareResponse.ShareData shareData = res.getShareData();
                            shareGoods(shareData.getTitle(), shareData.getText(), shareData.getImgPath(), shareData.getDetailUrl());
                        } else {
                            ToastUtil.show(res.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * A toast is shown only when all four values are null. If any one is present, ShareManager is
     * called with the values as given.
     */
    private void shareGoods(String title, String text, String imgUrl, String detailUrl) {
        if (title == null && imgUrl == null && detailUrl == null && text == null) {
            ToastUtil.show("亲，不好意思，没法分享");
        } else {
            ShareManager.getInstance().share(this, title, text, detailUrl, imgUrl, false);
        }
    }

    /**
     * Opens the comment list for the goods at the given level, using the same 1 to 4 numbering as
     * the count links. It reads goods.getId(), so it needs loaded details.
     */
    public void openComments(int level) {
        Intent intent = new Intent(this, GoodsCommentsActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("goodsId", goods.getId());
        startActivity(intent);
    }

    /**
     * Keeps the attention button's look and the followed flag in step. The attention click relies
     * on that flag to decide its next request.
     */
    public void showFollowedState() {
        attentionLayout.setBackgroundResource(R.drawable.pink_button_shape);
        attentionText.setText("已收藏");
        attentionText.setTextColor(Color.parseColor("#ffffff"));
        attentionImage.setImageResource(R.mipmap.icon_like_border);
        followed = true;
    }

    /**
     * The opposite of showFollowedState. It resets the flag to false so the next tap sends a
     * follow request.
     */
    public void showUnfollowedState() {
        attentionImage.setImageResource(R.mipmap.icon_liked_border);
        attentionText.setText("收藏");
        attentionText.setTextColor(Color.parseColor("#ff3333"));
        attentionLayout.setBackgroundResource(R.drawable.bg_home_comment);
        followed = false;
    }

    /**
     * Opens the full-screen viewer at the tapped index, with every carousel URL joined by commas
     * and a trailing comma. For example, URLs a and b are sent as "a,b,". It reads picUrls, which
     * only exists after a load with at least one main picture.
     */
    private ImageCycleView.OnPicClickListener picClickListener = new ImageCycleView.OnPicClickListener() {
        @Override
        public void onPicClick(int position, View imageView) {
            Intent intent = new Intent(getBaseContext(), ShowBigPictrueActivity.class);
            intent.putExtra("index", position);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.delete(0, stringBuffer.length());
            for (int i = 0; i < picUrls.size(); i++) {
                stringBuffer.append(picUrls.get(i) + ",");
            }
            intent.putExtra("nonghongJson", stringBuffer.toString());
            startActivity(intent);
        }
    };

    /**
     * Carries a fixed comment level into a click handler for the dynamically inflated comment
     * views, which are not routed through the activity's onClick switch.
     */
    class CommentLevelClickListener implements View.OnClickListener {
        private int level;

        CommentLevelClickListener(int level) {
            this.level = level;
        }

        @Override
        public void onClick(View view) {
            openComments(level);
        }
    }

    /**
     * 处理分享的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to shareApi first and then to the base class. A result code of 22
        // re-runs loadGoodsDetail, which is safe to repeat because each section resets its own
        // views.
        shareApi.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 22:
                loadGoodsDetail();
                break;
            default:
                break;
        }
    }

}
