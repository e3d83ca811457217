/*
 * Shows one farm's detail screen: it reads a farm id and an optional list position from the
 * launching intent, fetches farm details and share data, and fills the bound views from the reply.
 * loadFarmDetail runs from onCreate and again on every onResume, rebuilding avatars, photos and
 * the similar-farm grid each time. The reply sets celebrityId, telephone, isFollowed and
 * commentCount, which onClick later sends to the follow, goods and comment screens. With a
 * position, the matching HomeFragment.contentList entry is shared and its follow flag is updated
 * in place.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CelebrityInfo;
import com.selbeza.network.model.response.ContentInfos;
import com.selbeza.network.model.response.FarmActivitiesListResponse;
import com.selbeza.network.model.response.FarmDetailsResponse;
import com.selbeza.network.model.response.FarmInfo;
import com.selbeza.network.model.response.FarmSpecialtyResponse;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.network.model.response.SimilarFarmsInfo;
import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CelebrityApi2;
import unnamed.CommentApi;
import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.DensityUtil;
import unnamed.DialogUtil;
import unnamed.FarmApi;
import unnamed.ImageLoadUtil;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewInflater;

/**
 * 农庄详情
 */
public class FarmDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_headname)
    TextView tvTitle;//标题
    @Bind(R.id.iv_headback)
    ImageView imgBack;//左边返回
    @Bind(R.id.iv_sharegoods)
    ImageView imgShare;//分享
    @Bind(R.id.img_cover)
    ImageView imgCover;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.tv_farm_name)
    TextView tvFarmName;
    @Bind(R.id.img_like)
    ImageView imgLike;//收藏
    @Bind(R.id.img_head)
    CircleImageView imgHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.img_tel)
    ImageView imgTel;//电话按钮
    @Bind(R.id.tv_location)
    TextView tvLocation;//农庄地点
    @Bind(R.id.tv_content_detail)
    TextView tvContentDetail; //内容详细介绍
    @Bind(R.id.ll_content)
    LinearLayout llContent;//农庄介绍和照片链
    @Bind(R.id.tv_comment_number)
    TextView tvCommentNumber;//评论数
    @Bind(R.id.ll_comment_img)
    LinearLayout llCommentImg;//评论人
    @Bind(R.id.iv_all_comment)
    CircleImageView ivAllComment;//所有评论
    @Bind(R.id.ll_comment)
    LinearLayout llComment;//评论
    @Bind(R.id.ll_want_comment)
    LinearLayout llWantComment;//我要评论
    @Bind(R.id.gv_similar_farms)
    MyGridView mSimilarGridView;//相似农庄gridView
    @Bind(R.id.ll_specialy)
    LinearLayout llSpecialy;//农庄特产线性布局
    @Bind(R.id.ll_activities)
    LinearLayout llActivities;//农庄活动线性布局
    @Bind(R.id.tv_similar_farms)
    TextView tvSimilarFarms;//相似农庄
    @Bind(R.id.tv_divider)
    TextView tvDivider;
    @Bind(R.id.ll_farm_pics)
    LinearLayout llFarmPics; //农庄的照片
    @Bind(R.id.id_webview)
    WebView webview;//农庄介绍h5

    /**
     * Read from the intent extra "farmId" in onCreate; used by the detail, share and events
     * requests and passed on to the comment and activities screens.
     */
    private String farmId;//农庄id编号
    private String celebrityId;//农场主id
    /**
     * Filled by splitting photos on commas; one ImageView is added per entry.
     */
    private List<String> photoList;//照片
    private FarmInfo farmInfo;
    private CelebrityInfo celebrityInfo;
    private List<String> commentList;//评论人列表
    private List<SimilarFarmsInfo> similarFarms;//相似农场列表
    /**
     * Raw comma-separated photo string from farmInfo, kept as received before splitting.
     */
    private String photos;
    /**
     * Set from the detail reply and flipped only after a follow or unfollow request succeeds; it
     * chooses which of the two requests a tap on imgLike sends.
     */
    private boolean isFollowed;
    /**
     * Stays null until loadShareData gets a successful reply; share() checks it and shows a toast
     * while it is null.
     */
    private ShareResponse.ShareData shareData;
    private String telephone;//电话
    /**
     * Total comment count from the detail reply, forwarded to the comment list and comment entry
     * screens; it is 0 until that reply arrives.
     */
    private int commentCount;
    /**
     * Entry taken from HomeFragment.contentList at position; it is the same object the home list
     * holds, so setIsFollow calls on it show up in that list.
     */
    private ContentInfos contentInfos;
    /**
     * Defaults to -1 when the intent has no "position" extra, as when opened from the similar-farm
     * grid; -1 means there is no home-list entry to update.
     */
    private int position;//位置
    /**
     * Copied from celebrityInfo.getProxy(); 0 shows the plain introduction and photos, any other
     * value shows proxyIntroduction as HTML in the WebView.
     */
    private int proxy = 0;//是否是富文本
    private String proxyIntroduction;//富文本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_detail);
        // Binding has to come right after setContentView, since initWebView and the lines below
        // read the bound fields and would find them null otherwise.
        ButterKnife.bind(this);
        initWebView();
        // Takes focus away from the similar-farm grid so it cannot hold the initial focus on this
        // screen.
        mSimilarGridView.setFocusable(false);
        farmId = getIntent().getStringExtra("farmId");
        position = getIntent().getIntExtra("position", -1);
        // The home-list entry is looked up only when a position was passed; with -1 contentInfos
        // stays null, and the follow handlers check position before touching it.
        if(position!=-1) {
            contentInfos = HomeFragment.contentList.get(position);
        }
        //加载农庄详情
        loadFarmDetail();
        // The detail and share requests run at the same time and finish independently. Listeners
        // are attached right away, so a tap that comes before the detail reply acts on fields that
        // are still empty.
        loadShareData();
        bindClickListeners();
    }


    /**
     * init webview
     */
    private void initWebView(){
        //设置编码
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from API 19 (KitKat), so older devices fall back to the
        // NORMAL layout algorithm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }
    /**
     * 各种点击事件
     */
    private void bindClickListeners() {
        // All eight listeners point at this activity, so every tap lands in onClick and is told
        // apart there by view id.
        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgLike.setOnClickListener(this);
        ivAllComment.setOnClickListener(this);
        llWantComment.setOnClickListener(this);
        llSpecialy.setOnClickListener(this);
        llActivities.setOnClickListener(this);
        imgTel.setOnClickListener(this);
    }

    /**
     * 加载分享数据
     */
    private void loadShareData() {
        // Failure is ignored, which leaves shareData null; share() then shows a toast instead of
        // opening the share sheet.
        getService(CommentApi.class).shareCelebrity(UserSession.getInstance().getUserId(), "4", farmId, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        ShareResponse info = (ShareResponse) o;
                        applyShareData(info, response);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                }

        );
    }

    private void applyShareData(ShareResponse info, Response response) {
        // Only a succeeding reply replaces shareData; a failed one keeps the earlier value, which
        // is null on the first load.
        if (info.succeed()) {
            shareData = info.getShareData();
        }
    }

    /**
     * 加载农庄详情
     */
    private void loadFarmDetail() {
        // Each call repeats the whole page fill, which is why the avatar and photo containers are
        // emptied before new views are added.
        getService(FarmApi.class).getFarmDetails(
                UserSession.getInstance().getLongitude(),
                UserSession.getInstance().getLatitude(),
                5, farmId, UserSession.getInstance().getUserId(),
                new RequestCallback<FarmDetailsResponse>(this) {
                    @Override
                    public void handleSuccess(FarmDetailsResponse farmDetailsResponse, Response response) {
                        // Only a true result updates the screen; otherwise every view keeps its
                        // previous contents and the fields read by onClick keep their earlier
                        // values.
                        if (farmDetailsResponse.getResult()) {
                            farmInfo = farmDetailsResponse.getFarmDetailData().getFarmInfo();
                            celebrityInfo = farmDetailsResponse.getFarmDetailData().getCelebrityInfo();
                            commentList = farmDetailsResponse.getFarmDetailData().getCommentList();
                            similarFarms = farmDetailsResponse.getFarmDetailData().getSimilarFarms();
                            commentCount = farmDetailsResponse.getFarmDetailData().getCommentCount();
                            // With no similar farms, the grid's heading and divider are hidden
                            // instead of showing an empty grid.
                            if (similarFarms != null && similarFarms.size() > 0) {
                                // Each grid cell shows one similar farm's cover picture and name
                                // using the item_similar_farm layout.
                                CommonAdapter commonAdapter = new CommonAdapter<SimilarFarmsInfo>(getBaseContext(), similarFarms, R.layout.item_similar_farm) {
                                    @Override
                                    public void convert(CommonViewHolder helper, SimilarFarmsInfo item) {
                                        helper.setImageByUrl(R.id.iv_similar_farm, item.getCoverPic());
                                        helper.setText(R.id.tv_farm_name, item.getName());
                                    }
                                };
                                mSimilarGridView.setAdapter(commonAdapter);
                                mSimilarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Opens another instance of this screen for the chosen
                                        // farm; only farmId is passed, so the new screen has
                                        // position -1 and leaves the home list alone.
                                        Intent intent = new Intent(FarmDetailActivity.this, FarmDetailActivity.class);
                                        intent.putExtra("farmId", similarFarms.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tvSimilarFarms.setVisibility(View.GONE);
                                tvDivider.setVisibility(View.GONE);
                            }

                            if (commentList != null && commentList.size() > 0) {
                                llComment.setVisibility(View.VISIBLE);
                                // The shown total comes from the reply's comment count, which can
                                // differ from the number of avatars drawn below it.
                                tvCommentNumber.setText("共有"+farmDetailsResponse.getFarmDetailData().getCommentCount()+"条评论");
                                // Clears avatars from an earlier load, since this method runs
                                // again on every onResume and would otherwise stack duplicates.
                                llCommentImg.removeAllViews();
                                for (int i = 0; i < commentList.size(); i++) {
                                    CircleImageView imgHead = new CircleImageView(getBaseContext());
                                    imgHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    // Each avatar is 40dp square; the first has no left margin and
                                    // the rest get 10dp, so three comments take 40+10+40+10+40 =
                                    // 140dp in one row.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(40f), DensityUtil.dp2px(40f));
                                    if (i == 0) {
                                        params.leftMargin = DensityUtil.dp2px(0f);
                                    } else {
                                        params.leftMargin = DensityUtil.dp2px(10f);
                                    }
                                    imgHead.setLayoutParams(params);
                                    ServiceManager.getInstance().getImageHelper().displayImage(commentList.get(i), imgHead);
                                    llCommentImg.addView(imgHead);
                                }
                            } else {
                                tvCommentNumber.setText("暂无评论");
                                llComment.setVisibility(View.GONE);
                            }
                            // proxy comes from the owner record, not the farm, and decides which
                            // of the two introduction views is visible; the other one is hidden so
                            // only one shows.
                            proxy = celebrityInfo.getProxy();
                            tvTitle.setText(farmInfo.getName());
                            if (proxy == 0) {
                                llContent.setVisibility(View.VISIBLE);
                                webview.setVisibility(View.GONE);
                                tvContentDetail.setText(farmInfo.getIntroduction());
                                photos = farmInfo.getPhotos();
                                if (!TextUtils.isEmpty(farmInfo.getPhotos())) {
                                    // Emptied on each load for the same reason as the avatar row.
                                    llFarmPics.removeAllViews();
                                    // The photo string is split on commas, so "a.jpg,b.jpg" gives
                                    // two entries and two screen-width images, each with a 15dp
                                    // top margin and default_img as placeholder while loading.
                                    photoList = Arrays.asList(photos.split(","));
                                    if (photoList != null && photoList.size() > 0) {
                                        for (int i = 0; i < photoList.size(); i++) {
                                            ImageView imgPictures = new ImageView(getActivity());
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewInflater.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                                            params.topMargin = DensityUtil.dp2px(15f);
                                            imgPictures.setLayoutParams(params);
                                            ImageLoadUtil.loadImageWithPlaceholder(getActivity(), photoList.get(i), R.mipmap.default_img, imgPictures);
                                            llFarmPics.addView(imgPictures);
                                        }
                                    }
                                }
                            } else {
                                llContent.setVisibility(View.GONE);
                                webview.setVisibility(View.VISIBLE);
                                proxyIntroduction = farmInfo.getProxyIntroduction();
                                // The fragment is wrapped into a full HTML page by appendUaInfo
                                // before loading, which caps its images at the screen width.
                                String content = appendUaInfo(proxyIntroduction.toString());
                                // The encoding is given explicitly so non-ASCII text in the HTML
                                // renders correctly.
                                webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            }

                            tvFarmName.setText(farmInfo.getName());
                            // Stored for the dial action; the number is read only when imgTel is
                            // tapped.
                            telephone = farmInfo.getTelephone();
                            tvReason.setText(farmInfo.getRecReason());
                            // Both flag and icon are taken from the server here, so every reload
                            // overwrites any local follow change with the server's state.
                            isFollowed = farmInfo.isFollow();
                            if (isFollowed) {
                                imgLike.setImageResource(R.mipmap.collection);
                            } else {
                                imgLike.setImageResource(R.mipmap.uncollection);
                            }
                            ImageLoadUtil.loadImageWithPlaceholder(getBaseContext(), farmInfo.getCoverPic(), R.mipmap.default_img, imgCover);
                            tvLocation.setText(farmInfo.getArea());
                            // This sets the bound owner avatar field; the CircleImageView named
                            // imgHead in the comment loop is a local that shadows it only inside
                            // that loop.
                            ServiceManager.getInstance().getImageHelper().displayImage(celebrityInfo.getHeadPic(), imgHead);
                            tvName.setText("庄主：" + celebrityInfo.getNickName());
                            // celebrityId is set only here; until a successful detail reply
                            // arrives it is null, and the follow and goods requests send that
                            // value.
                            celebrityId = celebrityInfo.getId();

                        }
                    }
                }
        );
    }
    /**
     * Wraps an HTML fragment in a page with a device-width viewport, no user zoom, and a style
     * that limits every image to 100% of the page width with its aspect kept, so a 2000px-wide
     * image shrinks to the screen width.
     */
    private String appendUaInfo(String data){
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>" + data + "</body></html>";
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.iv_all_comment://全部评论
                Intent intent = new Intent(FarmDetailActivity.this, FarmCommentsListActivity.class);
                intent.putExtra("farmId", farmId);
                intent.putExtra("commentCount", commentCount);
                startActivity(intent);
                break;
            case R.id.ll_want_comment://我要评论
                // Writing a comment needs a logged-in user, checked through the base activity;
                // viewing all comments does not need one.
                if (!isLoggedIn()) {
                    showLoginDialog();
                } else {
                    Intent intent1 = new Intent(FarmDetailActivity.this, ActivitiesCommentActivity.class);
                    intent1.putExtra("commentCount", commentCount);
                    intent1.putExtra("farmId", farmId);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_specialy://农庄特产
                openSpecialty();
                break;
            case R.id.ll_activities://活动
                openActivities();
                break;
            case R.id.iv_headback://返回
                finish();
                break;
            case R.id.iv_sharegoods:
                share();
                break;
            case R.id.img_like://收藏
                // Following checks login through UserSession directly, then picks unfollow or
                // follow from the current isFollowed.
                if (UserSession.getInstance().isLogin()) {
                    if (isFollowed) {
                        // The second argument is 0 on this unfollow path and 1 on the follow path
                        // below; on success the icon, toast, home-list entry and flag all move to
                        // the not-followed state.
                        getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getUserId(), 0, celebrityId, new RequestCallback<FollowResponse>(this) {
                            @Override
                            public void handleSuccess(FollowResponse followResponse, Response response) {
                                if (followResponse.getResult()) {
                                    imgLike.setImageResource(R.mipmap.uncollection);
                                    ToastUtil.showToast("取消收藏成功");
                                    // contentInfos is set only when position is not -1, so this
                                    // guard keeps it from being used while null.
                                    if(position!=-1){
                                        contentInfos.setIsFollow(0);
                                    }
                                    // The flag changes only in the success callback, so a failed
                                    // request leaves both icon and flag as they were.
                                    isFollowed = false;


                                }
                            }
                        });
                    } else {
                        getService(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getUserId(), 1, celebrityId, new RequestCallback<FollowResponse>(this) {
                            @Override
                            public void handleSuccess(FollowResponse followResponse, Response response) {
                                if (followResponse.getResult()) {
                                    imgLike.setImageResource(R.mipmap.collection);
                                    ToastUtil.showToast("收藏成功");
                                    if(position!=-1){
                                        contentInfos.setIsFollow(1);
                                    }
                                    isFollowed = true;
                                }
                            }
                        });
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_tel://电话
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
                break;
        }
    }

    /**
     * 农庄活动
     */
    private void openActivities() {
        // Fetches the farm's events only to check that some exist; the list itself is not passed
        // on, and the next screen gets farmId under the key "listId".
        getService(FarmApi.class).listFarmEvents(
                farmId,
                UserSession.getInstance().getLongitude(),
                UserSession.getInstance().getLatitude(),
                1,
                10,
                new RequestCallback<FarmActivitiesListResponse>(this) {
                    @Override
                    public void handleSuccess(FarmActivitiesListResponse farmActivitiesListResponse, Response response) {
                        if (farmActivitiesListResponse.getResult()) {
                            new ArrayList<>();
                            // An empty result shows a notice instead of opening the events screen.
                            if (farmActivitiesListResponse.getFarmActivitiesListModelData().getResult().size() > 0) {
                                Intent intent = new Intent(FarmDetailActivity.this, FarmActivitiesActivity.class);
                                intent.putExtra("listId", farmId);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast("农庄活动建设中，敬请期待！");
                            }
                        }
                    }
                }
        );
    }

    /**
     * 农庄特产
     */
    private void openSpecialty() {
        // Goods are looked up by the owner's celebrityId, not by farmId, so this depends on the
        // detail reply having set it.
        getService(FarmApi.class).listFarmGoods(celebrityId, UserSession.getInstance().getUserId(),
                new RequestCallback<FarmSpecialtyResponse>(this) {
                    @Override
                    public void handleSuccess(FarmSpecialtyResponse farmSpecialtyResponse, Response response) {
                        if (farmSpecialtyResponse.succeed()) {
                            new ArrayList<>();
                            // Opens the goods screen only when at least one item came back;
                            // otherwise a toast is shown.
                            if (farmSpecialtyResponse.getData().getResult().size() > 0) {
                                Intent intent = new Intent(FarmDetailActivity.this, FarmSpecialtyActivity.class);
                                intent.putExtra("celebrityId", celebrityId);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast("农庄特产建设中，敬请期待！");
                            }
                        }
                    }
                });
    }

    /**
     * 分享
     */
    private void share() {
        // shareData is null if the share request failed, returned no success, or has not answered
        // yet.
        if (shareData != null) {
            ShareManager.getInstance().share(this, shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), true);
        } else {
            ToastUtil.showToast("亲，不好意思，文章存在问题！");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes comments, follow state and the rest each time the screen
        // returns, for instance after the comment screen closes; on first start it runs right
        // after the call in onCreate, so two detail requests go out.
        loadFarmDetail();
    }

    /**
     * 弹出登录对话框
     */
    private void showLoginDialog() {
        // The first listener does nothing, the second opens LoginActivity and closes the dialog,
        // and the third only closes it.
        DialogUtil.showDialog(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(LoginActivity.class);
                DialogUtil.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        });
    }


}
