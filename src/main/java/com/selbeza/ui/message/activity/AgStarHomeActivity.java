/*
 * Shows a star's home page for the id passed in the intent under "key". loadData fetches the
 * star's basic info and fills the header: avatar, blurred cover, nickname, manifesto, brief, fan
 * count, follow icon and area. Pull-to-refresh calls loadData again. Below the header, a two-tab
 * TabLayout swaps an image-text fragment and a goods fragment in a container sized to fill the
 * screen. Scrolling tints the title bar by how far the title block has moved. initViews builds the
 * fragments before initTabs adds the first one, and the static starId is restored from ownStarId
 * on restart.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.agstar.AgStrarScrollView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarInfo;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.CommentFragment;
import com.selbeza.ui.fragment.GoodsFragment;
import com.selbeza.ui.fragment.ImageTextFragment;
import com.selbeza.ui.fragment.VideoFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.client.Response;

import unnamed.ServiceManager;
import unnamed.RequestCallback;
import unnamed.ContentRepository;
import unnamed.AppConstants;
import unnamed.CommentApi;
import unnamed.DisplayOptions2;
import unnamed.ImageLoadListener;
import unnamed.AgStarApi;
import unnamed.ImageUtils;
import unnamed.Logger;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.ShareManager;
import unnamed.TextFormatter;
import unnamed.ToastUtil;
import unnamed.ViewInflater;
import unnamed.ChannelUtils;

public class AgStarHomeActivity extends BaseFragmentActivity implements View.OnClickListener, CommentFragment.SubmitListener {

    /**
     * Static, so it is shared by every instance and readable from other classes; onCreate sets it
     * from the "key" extra and onRestart puts this page's id back.
     */
    public static String starId;

    /**
     * This page's own copy of the id, which survives when the shared static starId is reassigned.
     */
    private String ownStarId;

    private RelativeLayout rootLayout;
    private ImageView backButton;
    private ImageView shareButton;
    /**
     * Fragment to hide on the next tab switch; onTabUnselected sets it, not switchFragment.
     */
    Fragment currentFragment;
    AgStrarScrollView scrollView;
    RelativeLayout containerLayout;

    private CircleImageView headImage ;
    private ImageView bgImage; //背景图片
    private TextView nickNameText ;
    private TextView declarationText; // 签名
    private TextView briefText; // 简介
    private TextView showAllText; // 全文
    private TextView fansText; //粉丝
    private ImageView collectionIcon; // 收藏
    private TextView placeText;
    private RelativeLayout headLayout;

    private RelativeLayout agTitleLayout; //标题背景

    /**
     * Static; onSubmit reads its edit text and callback, so it must be set before a comment is
     * submitted.
     */
    public static CommentFragment commentFragment = null;

    LinearLayout titleLayout;
    RelativeLayout titleBar;


    SwipeRefreshLayout swipeRefresh;
    TabLayout tabLayout;
    private ImageTextFragment imageTextFragment;
    private VideoFragment videoFragment;
    public String fragmentType = "ImageText";

    private GoodsFragment goodsFragment;

    /**
     * Index-aligned with tabIcons: initTabs loops over tabTitles.size(), so tabIcons needs at
     * least as many entries. Position 0 maps to imageTextFragment and 1 to goodsFragment in the
     * tab listener.
     */
    private List<String> tabTitles = Arrays.asList("动态", "商品");
    List<Fragment> fragments = new ArrayList<Fragment>();
    int[] tabIcons = {
            R.drawable.agstar_image_selector,
            R.drawable.agstar_goods_selector,
    };

    /**
     * Shows the default head icon while loading, on failure and for an empty URI; RGB_565 stores 2
     * bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayOptions2 imageOptions = new DisplayOptions2.Builder() // 加载图片时的配置项
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.icon_personal_center_user_head)
            .showImageOnFail(R.mipmap.icon_personal_center_user_head)
            .showImageForEmptyUri(R.mipmap.icon_personal_center_user_head)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Stays null until a load returns model data; the share and follow clicks do nothing until
     * then.
     */
    private AgStarInfo.modelData agStarData = null;

    /**
     * Passes the id under "key", the extra onCreate reads; no "pageNo" extra is set, so the page
     * opens on tab 0.
     */
    public static void start(Context context, String starId) {
        Intent intent = new Intent(context, AgStarHomeActivity.class);
        intent.putExtra("key", starId);
        context.startActivity(intent);
    }

    /**
     * Read from the "pageNo" extra; 1 opens the goods tab, any other value keeps tab 0.
     */
    private int pageNo = 0;


    /**
     * Static flag copied from the loaded data on each successful load.
     */
    public static boolean isMy=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agstar_home);
        setTranslucentBars();
        starId = getIntent().getStringExtra("key");
        ownStarId = starId;
        pageNo = getIntent().getIntExtra("pageNo", 0);
        // Resets the scroll view's static status before any view is built.
        AgStrarScrollView.status=-1;
        // Leaves AppConstants.isLoggedIn false whatever its earlier value.
        if(AppConstants.isLoggedIn){
            AppConstants.isLoggedIn=false;
        }



        initViews();
    }


    private void initViews() {
        // Both fragments must exist before initTabs, which adds imageTextFragment and whose
        // listener switches between the two.
        currentFragment = imageTextFragment = new ImageTextFragment();
        goodsFragment = new GoodsFragment();

        fragments.add(imageTextFragment);
        fragments.add(goodsFragment);


        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        nickNameText = (TextView)findViewById(R.id.tv_ag_nickName);
        agTitleLayout = (RelativeLayout) findViewById(R.id.ag_title);
        scrollView = (AgStrarScrollView) findViewById(R.id.scrollView);
        titleBar = (RelativeLayout) findViewById(R.id.ag_title);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        containerLayout = (RelativeLayout) findViewById(R.id.container);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        headImage = (CircleImageView) findViewById(R.id.img_head);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        collectionIcon = (ImageView) findViewById(R.id.iv_collection);
        placeText = (TextView) findViewById(R.id.tv_place);
        declarationText= (TextView) findViewById(R.id.tv_agstar_declaration);
        briefText = (TextView) findViewById(R.id.tv_agStar_brief);
        fansText = (TextView) findViewById(R.id.tv_fansNumber);
        showAllText = (TextView) findViewById(R.id.tv_showAllBrief);
        // The container fills the screen below the status bar, title bar and tabs, for example
        // 1920 - 120 - 72 - 150 = 1578 px. This assumes the tab and title layout params hold exact
        // pixel heights, not the negative MATCH_PARENT or WRAP_CONTENT constants.
        ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
        DisplayMetrics dm = ViewInflater.getDisplayMetrics(this);
        ViewGroup.LayoutParams tabParams = tabLayout.getLayoutParams();
        ViewGroup.LayoutParams titleParams = titleBar.getLayoutParams();
        int statusBarHeight = getStatusBarHeight();

        params.height = dm.heightPixels - tabParams.height - statusBarHeight - titleParams.height;
        // The listener is never removed and returns true, so it recomputes the scroll height on
        // every draw. The value is how much the title block is taller than the title bar, for
        // example 600 - 150 = 450.
        titleLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int offsetHeight = titleLayout.getMeasuredHeight() - titleParams.height;
                scrollView.setScrollHeight(offsetHeight);
                return true;
            }
        });
        containerLayout.setLayoutParams(params);
        initTabs();
        // Runs after initTabs has added the tabs and set the listener. Selecting tab 1 unselects
        // tab 0 first, which sets currentFragment, then switches to goodsFragment.
        if(pageNo==1){
            tabLayout.getTabAt(1).select();
        }

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_container);

        // The refreshing flag tells loadData to stop the spinner when it finishes and to skip
        // re-measuring the brief.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadData();
            }
        });
        backButton = (ImageView) findViewById(R.id.iv_agstar_back);
        shareButton = (ImageView) findViewById(R.id.iv_agstar_topshare);
        // 添加点击事件
        bindClickListeners();
        loadData();

        // Forwards the scroll view's two values to onScrollChanged, which tints the title bar.
        scrollView.setOnScrollistener(new AgStrarScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t) {
                onScrollChanged(l, t);
            }
        });
    }

    /**
     * Hides currentFragment if it is visible, then shows the target if it was already added, or
     * adds it to the container under the tag. Each step commits its own transaction, and calling
     * it with the current fragment does nothing.
     */
    private void switchFragment(Fragment targetFragment, String tag) {
        if (currentFragment != targetFragment) {
            if (!currentFragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
            }
            if (targetFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(targetFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.container, targetFragment, tag).commit();
            }
        }
    }

    /**
     * Does nothing for a fragment that has not been added yet.
     */
    private void hideFragment(Fragment targetFragment) {
        if (targetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(targetFragment).commit();
        }
    }

    // 获取明星信息
    private void loadData() {
        // The callback ignores isSuccess and msg and branches only on whether model data came
        // back. Both branches end a pull-to-refresh.
        AgStarApi.loadBasicInfo(starId,new AgStarApi.AgStarInfoCallback() {
            @Override
            public void onResult(boolean isSuccess, AgStarInfo agStarInfo, String msg) {
                if (agStarInfo != null && agStarInfo.getModelData() != null) {
                    agStarData = agStarInfo.getModelData();
                    // Before the first draw, turns on the avatar's white ring once and removes
                    // itself. Returning false cancels that draw pass so the view redraws with the
                    // ring.
                    headImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            headImage.setWhiteCircle(true);
                            headImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                    ServiceManager.getInstance().getImageHelper()
                            .displayImage(agStarData.getHeadPic(), headImage, imageOptions);
                    // The cover is loaded as a bitmap and blurred with ImageUtils.fastBlur before
                    // it goes into bgImage. On failure or cancel the background stays unchanged.
                    ServiceManager.getInstance().getImageHelper().loadImage(agStarData.getCoverPic(), new ImageLoadListener() {
                        @Override
                        public void onLoadStart(String uri, View view) {

                        }

                        @Override
                        public void onLoadFailed(String url, View view, FailReason reason) {

                        }

                        @Override
                        public void onLoadComplete(String url, View view, Bitmap bitmap) {
                            Bitmap bp = ImageUtils.fastBlur(bitmap,50, false);
                            bgImage.setImageBitmap(bp);
                        }

                        @Override
                        public void onLoadCancelled(String uri, View target) {

                        }
                    });
                    // Opens ShowBigPictrueActivity at index 0, with the head picture URL under the
                    // "nonghongJson" extra.
                    headImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(AgStarHomeActivity.this, ShowBigPictrueActivity.class);
                            mIntent.putExtra("index", 0);
                            mIntent.putExtra("nonghongJson", agStarData.getHeadPic());
                            startActivity(mIntent);
                        }
                    });
                    isMy=agStarData.isMy();
                    nickNameText.setText(agStarData.getNickName());
                    declarationText.setText(agStarData.getManifesto());
                    // Prefixes the label "简介: " to the intro, then formats the result with
                    // TextFormatter.
                    SpannableStringBuilder briefStr =TextFormatter.format("简介: " + agStarData.getIntro());
                    briefText.setText(briefStr);
                    // Only on a first load: after layout, a brief of 2 lines or fewer hides the
                    // "全文" toggle, and a longer one is cut to 2 lines with the toggle shown.
                    // Skipping this on refresh leaves the user's expand or collapse state alone.
                    if(!refreshing) {
                        briefText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (briefText.getLineCount() <= 2) {
                                    showAllText.setVisibility(View.GONE);
                                } else {
                                    briefText.setLines(2);
                                    showAllText.setVisibility(View.VISIBLE);
                                }
                                briefText.getViewTreeObserver().removeOnPreDrawListener(this);
                                return false;
                            }
                        });
                    }
                    // The follow handlers parse this text back with Integer.valueOf, so it must
                    // hold a plain integer string.
                    fansText.setText(agStarData.getFansNum());


                    if(agStarData.getIsFollow()){
                        collectionIcon.setImageResource(R.mipmap.collection);
                    }else{
                        collectionIcon.setImageResource(R.mipmap.uncollection);
                    }
                    String area=agStarData.getArea();
                    // A null or empty area shows the fallback text "神秘星球".
                    if(area==null||TextUtils.isEmpty(area)){
                        placeText.setText("神秘星球");
                    }else{
                        placeText.setText(agStarData.getArea());
                    }

                    if(refreshing)
                    {
                        refreshing = false;
                        swipeRefresh.setRefreshing(false);
                    }

                } else {

                    if(refreshing)
                    {
                        refreshing = false;
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });


    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Adds the image-text fragment so tab 0 has content at once. The listener is attached
        // after the tabs, so the automatic selection of the first added tab calls no handler.
        getSupportFragmentManager().beginTransaction().add(R.id.container,imageTextFragment,imgTxtTag).commit();
        for (int i = 0; i < tabTitles.size(); i++) {
            View customView = LayoutInflater.from(this).inflate(R.layout.agstar_table_item, null);
            ImageView tableImg = (ImageView) customView.findViewById(R.id.table_img);
            TextView name = (TextView) customView.findViewById(R.id.name);
            tableImg.setImageResource(tabIcons[i]);
            name.setText(tabTitles.get(i));
            tabLayout.addTab(tabLayout.newTab().setCustomView(customView), i);

        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the chosen position; the fragment swap follows below.
                selectedTab = tab.getPosition();

                switch (tab.getPosition()) {
                    case 0:
                        switchFragment(imageTextFragment,imgTxtTag);
                        break;
                    case 1:
                        switchFragment(goodsFragment,goodsTxtTag);
                        break;
                }
            }

            // The tab layout reports the old tab as unselected before the new one is selected.
            // Setting currentFragment here lets the following switchFragment hide the right
            // fragment.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        currentFragment = imageTextFragment;
                        break;
                    case 1:
                        currentFragment = goodsFragment;
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tags passed to the fragment manager when a fragment is first added to the container.
     */
    final String imgTxtTag = "img_txt";
    final String videoTxtTag = "video_txt";
    final String goodsTxtTag = "goods_txt";

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Puts back this page's id in case the shared static field was reassigned while the page
        // was stopped.
        starId = ownStarId;
    }

    // 初始化监听
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        briefText.setOnClickListener(this);
        showAllText.setOnClickListener(this);
        briefText.setOnClickListener(this);
    }

    /**
     * Looks up the platform "status_bar_height" dimension by name; returns 0 when the resource id
     * is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * True only during a pull-to-refresh; loadData clears it when the result arrives.
     */
    boolean refreshing = false;
    int selectedTab = 0;
    /**
     * True while the brief is collapsed to 2 lines; each click on the brief or its toggle flips
     * it.
     */
    private boolean pending = true;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agstar_back:
                finish();
                break;
            case R.id.iv_agstar_topshare:
                if (agStarData != null) {
                    // Requests share content for the star's id and hands title, text, image and
                    // detail URL to shareContent. A response that is not succeed() shows "没有分享数据".
                    getComponent(CommentApi.class).shareCelebrity(getUserToken(), "1", agStarData.getId(),
                            new RequestCallback<ShareResponse>(this) {
                                @Override
                                public void handleSuccess(ShareResponse shareResponse, Response response) {
                                    if(shareResponse.succeed())
                                    {
                                        ShareResponse.ShareData shareData = shareResponse.getShareData();
                                        shareContent(shareData.getTitle(), shareData.getText(), shareData.getImgPath(), shareData.getDetailUrl());
                                    } else {
                                        ToastUtil.showToast("没有分享数据");
                                    }
                                }
                            });
                }
                break;
            case R.id.iv_collection:
                // Following needs both loaded data and a logged-in user; without login, a login
                // prompt opens instead. Unfollow or follow is chosen from agStarData's current
                // follow flag.
                if (agStarData != null) {
                    if(UserSession.getInstance().isLoggedIn()) {
                        if(agStarData.getIsFollow()) {
                            ContentRepository.followUser(this, false, starId, new ContentRepository.SimpleCallback() {
                                @Override
                                public void onResult(boolean isSuccess, String message) {
                                    if(isSuccess) {
                                        collectionIcon.setImageResource(R.mipmap.uncollection);
                                        ToastUtil.showToast("取消收藏成功");
                                        ChannelUtils.setFollowState(starId, false);
                                        // Adjusts the displayed count locally instead of
                                        // reloading, for example "12" becomes "11". The text must
                                        // parse as an integer or Integer.valueOf throws.
                                        int fansNum=Integer.valueOf(fansText.getText().toString());
                                        fansText.setText(fansNum-1+"");
                                        agStarData.setIsFollow(false);
                                        collectionIcon.setEnabled(true);
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                }
                            });
                        } else {
                            ContentRepository.followUser(this, true, starId, new ContentRepository.SimpleCallback() {
                                @Override
                                public void onResult(boolean isSuccess, String message) {
                                    if(isSuccess) {
                                        collectionIcon.setImageResource(R.mipmap.collection);
                                        ToastUtil.showToast("收藏成功");
                                        ChannelUtils.setFollowState(starId, true);
                                        int fansNum=Integer.valueOf(fansText.getText().toString());
                                        // Same local update for a new follow, for example "12"
                                        // becomes "13". The cached follow flag changes so the next
                                        // click takes the other branch.
                                        fansText.setText(fansNum+1+"");
                                        agStarData.setIsFollow(true);
                                        collectionIcon.setEnabled(true);
                                    } else {
                                        ToastUtil.showToast(message);
                                    }
                                }
                            });
                        }
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            case R.id.tv_agStar_brief:
            case R.id.tv_showAllBrief:
                // Expands the brief to up to 100 lines with the "less" icon, or collapses it back
                // to 2 lines with the "more" icon.
                if (pending) {
                    pending = false;
                    showAllText.setBackgroundResource(R.mipmap.icon_agstar_less);
                    briefText.setMaxLines(100);

                } else {
                    pending = true;
                    showAllText.setBackgroundResource(R.mipmap.icon_agstar_more);
                    briefText.setMaxLines(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示分享面板
     */
    private void shareContent(String title, String content, String imgUrl, String shareUrl) {
        // Shows the apology toast only when all four values are null; if any one is present, the
        // share panel opens. Note that ShareManager takes shareUrl before imgUrl.
        if (title == null && imgUrl == null && shareUrl == null && content == null) {
            ToastUtil.showToast("亲，不好意思，没法分享");
        } else {
            ShareManager.getInstance().share(this, title, content, shareUrl, imgUrl, false);
        }
    }

    private boolean briefExpanded = true;

    // 评论
    @Override
    public void onSubmit() {
        // Sends the trimmed comment text to the comment fragment's callback, then dismisses the
        // fragment.
        String commList = commentFragment.commentEdit.getText().toString().trim();
        commentFragment.callback.onTextChanged(commList);
        if (commentFragment != null) {
            commentFragment.dismiss();
        }
    }

    // 未登录时弹出登录提示
    private void showLoginDialog() {
        // The dialog has an empty title and message. The first listener does nothing, the second
        // opens LoginActivity and dismisses, and the third only dismisses.
        DialogUtil.showConfirmDialog(AgStarHomeActivity.this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(LoginActivity.class);
                DialogUtil.dismissDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });

    }

    /**
     * Tints the title bar from titleLayout's y position in the window. At or below the status bar
     * it is transparent, and more than 300 px above the top it is opaque red. In between, alpha =
     * |y| / (statusBar + 300) * 255; for example, y = -93 with a 72 px bar gives 93 / 372 * 255 =
     * 63.
     */
    private void onScrollChanged(int l, int t) {
        int systemBarHeight = readStatusBarHeight(this);
        int hidenMaxHeight = agTitleLayout.getLayoutParams().height;
        int[] titleLocation = new int[2];
        titleLayout.getLocationInWindow(titleLocation);
        int yAxisUnscrolledTop = titleLocation[1];
        if (yAxisUnscrolledTop >= systemBarHeight) {
            agTitleLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        if (yAxisUnscrolledTop < systemBarHeight && yAxisUnscrolledTop >= -300) {
            Logger.logText(yAxisUnscrolledTop + "*&*&", yAxisUnscrolledTop + "");
            double alpha = (double) Math.abs(yAxisUnscrolledTop) / (systemBarHeight + 300) * 255;
            // The scroll view's two values pick the branch. When t exceeds l, both the title and
            // the root turn solid red. When t is below l, the title gets the computed alpha, and
            // the root turns grey only while y is above -100.
            if (t > l) {
                agTitleLayout.setBackgroundColor(Color.argb(255, 255, 0, 0));
                rootLayout.setBackgroundColor(Color.rgb(255, 0, 0));
                setTranslucentBars();
            } else if (t < l) {
                agTitleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 0, 0));
                if (yAxisUnscrolledTop > -100) {
                    rootLayout.setBackgroundColor(Color.rgb(153, 153, 153));
                    setTranslucentBars();
                }
            }
        }

        if (yAxisUnscrolledTop < -300) {
            agTitleLayout.setBackgroundColor(Color.argb(255, 255, 0, 0));
        }
    }

    /**
     * Reads the status bar height through the platform's internal R$dimen class by reflection. Any
     * exception is printed and leaves the result 0.
     */
    private int readStatusBarHeight(Context ctx) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = 0;

        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = ctx.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }
}
