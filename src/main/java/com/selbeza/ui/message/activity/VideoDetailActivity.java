/*
 * Shows one video post as a header view above a paged comment list. The header holds the author,
 * text, counts, recommended goods, and follow and like state. onCreate binds the views, builds the
 * header, and reads the message id and an optional list position, then starts the detail request
 * and the first comment-page request. Network callbacks fill shared fields such as isFollowed,
 * likeNum, comments, shareData and videoSize, which the click handlers read later. When a position
 * was passed, follow, like and comment changes are also written into that HomeFragment.contentList
 * entry. Comments typed in CommentFragment return through onSubmit and are added to the list
 * locally once the server accepts them.
 */
package com.selbeza.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AgStarComment;
import com.selbeza.network.model.response.AgStarCommentInfo;
import com.selbeza.network.model.response.AllCommentsResponse;
import com.selbeza.network.model.response.ContentInfos;
import com.selbeza.network.model.response.FollowResponse;
import com.selbeza.network.model.response.MessageDetailReponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.CommentFragment;
import com.selbeza.ui.fragment.HomeFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.CelebrityApi;
import unnamed.CelebrityApi2;
import unnamed.CommentApi;
import unnamed.CommonAdapter;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.DisplayUtil;
import unnamed.GoodsRecomAdapter;
import unnamed.ImageLoader;
import unnamed.ImageLoaderHelper;
import unnamed.ListDividerDecoration;
import unnamed.Logger;
import unnamed.RequestCallback;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.WrapContentLinearLayoutManager;
import unnamed.CommonViewHolder;

/**
 * The activity serves as its own click listener, as the load-more listener for the comment list
 * and as the submit listener for the comment dialog.
 */
public class VideoDetailActivity extends BaseFragmentActivity implements View.OnClickListener, HomeLoadMoreListview.OnLoadMoreListener,
        CommentFragment.SubmitListener{

    private String celebrityId;
    private String farmId;
    /**
     * Set from the detail response; onClick opens the farm page only when this equals 1, and any
     * other value opens the specialty page.
     */
    private int publishState; // 1，创建农场；0，没创建
    private String headPic;
    @Bind(R.id.iv_share) ImageView ivShare;
    @Bind(R.id.ll_comment) LinearLayout llComment;
    @Bind(R.id.comment_listview) HomeLoadMoreListview commentListview;
    private String videoItem;
    /**
     * Page of comments last requested, counting from 1; onLoadMore raises it before each request
     * and lowers it again when the server reports failure.
     */
    int pageIndex = 1;
    private String messageId;
    private long createTime;  //创建文章时间
    private ArrayList<MessageDetailReponse.MessageDetailModelData.GoodRecom> goodsList; //推荐商品
    private String imageUrl; // 视频的第一帧
    private String videoPath;// 视频播放的地址
    private List<AgStarCommentInfo> comments;
    private CommonAdapter commentAdapter;
    CommentFragment commentFragment;
    private ShareResponse.ShareData shareData;
    /**
     * Written by fetchVideoSize on a background thread: index 0 holds the scaled height ratio and
     * index 1 the raw width. It stays null until that task finishes.
     */
    private float[] videoSize;
    private AgStarCommentInfo newComment;
    /**
     * Stays null until the detail request succeeds. The follow branch in onClick ignores taps
     * until it has been set.
     */
    private Boolean isFollowed ;//是否关注
    private Boolean isLiked;//是否点赞
    PopupWindow loginPopup;
    PopupWindow videoPopup;
    /**
     * Like count shown in thumbTimesText, seeded by the detail response and raised by one on each
     * confirmed like.
     */
    int likeNum;
    private View headView;
    ImageView headIcon;
    TextView nameText;
    ImageView commodityImage;
    ImageView likeIcon;
    TextView contentText;
    TextView dateText;
    TextView attentionText;
    TextView playTimesText;
    TextView thumbTimesText;
    LinearLayout recomLayout;
    TextView checkGoodsText;
    RecyclerView recommendRecycler;
    TextView commentCountText;
    RelativeLayout videoImageLayout;
    LinearLayout nicknameTimeLayout;
    LinearLayout attentionLayout;
    ImageView likeButton;
    @Bind(com.wcd.R.id.title) TextView title;
    @Bind(R.id.btn_back) ImageView btnBack;
    private GoodsRecomAdapter goodsAdapter;
    /**
     * Is -1 when no position extra was given; any other value indexes HomeFragment.contentList and
     * turns on write-back to contentInfo.
     */
    private int position;
    private ContentInfos contentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        initHeadView();
        // Attached here, before any adapter exists, so it sits above every comment row once
        // loadComments sets the adapter.
        commentListview.addHeaderView(headView);
        commentListview.setLoadMoreListener(this);
        title.setText("视频详情");
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageID");
        position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // Reads the shared home list directly, so the position must be a valid index into it.
            contentInfo = HomeFragment.contentList.get(position);
        }
        // The two requests run independently and their callbacks may arrive in either order; the
        // comment callback writes only the comment count in the header.
        loadDetail();
        loadComments();

        if ( AppConstants.isLoggedIn) {
            AppConstants.isLoggedIn = false;

        }
    }

    private void initHeadView() {
        // Inflated without a parent so it can go into the list as a header; every child view is
        // looked up once and kept in a field for the callbacks.
        headView = LayoutInflater.from(getBaseContext()).inflate(R.layout.video_detail_head, null, false);
        headIcon = (ImageView) headView.findViewById(R.id.head_icon);
        nameText = (TextView) headView.findViewById(R.id.tv_name);
        commodityImage = (ImageView) headView.findViewById(R.id.commodity_images);
        contentText = (TextView) headView.findViewById(R.id.tv_content_detail);
        dateText = (TextView) headView.findViewById(R.id.tv_date);
        playTimesText = (TextView) headView.findViewById(R.id.play_times);
        thumbTimesText = (TextView) headView.findViewById(R.id.thumb_times);
        checkGoodsText = (TextView) headView.findViewById(R.id.tv_check_goods);
        commentCountText = (TextView) headView.findViewById(R.id.tv_comment_times);
        recomLayout = (LinearLayout) headView.findViewById(R.id.ll_recom);
        videoImageLayout = (RelativeLayout) headView.findViewById(R.id.rl_video_image);
        recommendRecycler = ((RecyclerView) headView.findViewById(R.id.recommend_recycleview));
        nicknameTimeLayout = (LinearLayout) headView.findViewById(R.id.ll_nickname_time);
        likeButton= (ImageView) headView.findViewById(R.id.ib_islike);
        attentionLayout= (LinearLayout) headView.findViewById(R.id.mLLAttention);
        attentionText= (TextView) headView.findViewById(R.id.mTvText);
        likeIcon = (ImageView) headView.findViewById(R.id.mIvImg);
    }

    private void loadComments() {
        // Requests page pageIndex, which is 1 on this first call, with 20 comments per page.
        // comments and commentAdapter are set only when the server reports success, so after a
        // failure both stay null.
        getComponent(CelebrityApi2.class).getCelebrityCommentPage(UserSession.getInstance().getToken(), messageId,
                pageIndex,20, new RequestCallback<AllCommentsResponse>(this) {
                    @Override
                    public void handleSuccess(AllCommentsResponse response, Response httpResponse) {
                        if(response.getResult()) {
                            comments = response.getAllComments().getComments();
                            // Shows the server's total row count in the form ( n ), not the number
                            // of comments on this page.
                            commentCountText.setText("( "+response.getAllComments().getRowCount()+" )");
                            // The adapter holds the same list object as comments, so later
                            // additions in onLoadMore and onSubmit appear after
                            // notifyDataSetChanged.
                            commentAdapter = new CommonAdapter(getBaseContext(), comments, R.layout.item_content_comment) {
                                @Override
                                public void convert(CommonViewHolder holder, Object bean) {
                                    AgStarCommentInfo model = (AgStarCommentInfo) bean;
                                    holder.setText2(R.id.item_nickname, model.getNickName());
                                    holder.setTime(R.id.item_time, model.getReplyTime());
                                    holder.setText2(R.id.item_content, model.getContent());
                                    holder.setImageUrl(R.id.item_icon, model.getHeadPic());
                                }
                            };
                            commentListview.setAdapter(commentAdapter);

                        }
                    }
                });
    }

    private void loadDetail() {
        final UserSession userSession = UserSession.getInstance();
        // Fetches the post. The callback fills the header and keeps the ids used for navigation,
        // while bindClickListeners runs at once without waiting for the reply.
        getComponent(CelebrityApi2.class).getMessageInfo(userSession.getToken(), messageId, new RequestCallback<MessageDetailReponse>(this) {
            @Override
            public void handleSuccess(MessageDetailReponse model, Response response) {
                if(model.getResult()) {
                    MessageDetailReponse.MessageDetailModelData report = model.getMessageDetailModelData();

                    headPic = report.getHeadPic();
                    ImageLoaderHelper.initImageLoader().displayRawImage(headPic ,headIcon);
                    nameText.setText(report.getNickName());
                    createTime = report.getCreateTime();
                    farmId = report.getFarmId();
                    dateText.setText("创建于" + DateUtils.formatDate(createTime));
                    contentText.setText(report.getContent());
                    playTimesText.setText("浏览" + report.getViewNum() + "次");
                    likeNum = report.getLikeNum();
                    thumbTimesText.setText(""+likeNum);
                    celebrityId = report.getCelebrityId();
                    publishState = report.getIsPublish();
                    //接口，分享数据
                    loadShareData();
                    goodsList = (ArrayList<MessageDetailReponse.MessageDetailModelData.GoodRecom>) report.getGoodsList();

                    // The goods section appears for one or more items and the view-all link only
                    // for three or more; for example, 2 items show the section but hide the link.
                    if (goodsList != null && goodsList.size() > 0) {
                        recomLayout.setVisibility(View.VISIBLE);
                    } else {
                        recomLayout.setVisibility(View.GONE);
                    }
                    if (goodsList != null && goodsList.size() > 2) {
                        checkGoodsText.setVisibility(View.VISIBLE);
                    } else {
                        checkGoodsText.setVisibility(View.GONE);
                    }
                    // 3 底部为商品
                    WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
                    recommendRecycler.setLayoutManager(linearLayoutManager);
                    recommendRecycler.addItemDecoration(new ListDividerDecoration(getBaseContext(), 1));

                    if (goodsList != null) {

                        goodsAdapter = new GoodsRecomAdapter(getBaseContext(), goodsList);
                        goodsAdapter.setOnItemClickListener(new GoodsRecomAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(VideoDetailActivity.this, GoodsDetailActivity.class);
                                // The goods id is converted to text and passed under the messageID
                                // key.
                                intent.putExtra("messageID", goodsList.get(position).getGoodsId()+"");
                                startActivity(intent);
                            }
                        });

                        recommendRecycler.setAdapter(goodsAdapter);                    }
                    // 4 显示视频的第一帧的图片
                    imageUrl = report.getContentMedia().get(0);
                    ImageLoader.loadImage(getBaseContext(), imageUrl, commodityImage);
                    // Starts a background download of the cover to measure it, which fills
                    // videoSize.
                    appendAppInfo(imageUrl);
                    if (report.getContentMedia().size() > 1) {
                        videoPath = report.getContentMedia().get(1);//2最终地址 数字1才对应
                    }
                    // From here on isFollowed is non-null, which lets the follow branch in onClick
                    // act.
                    isFollowed = report.isIsFollow();
                    if (isFollowed) {
                        attentionLayout.setBackgroundResource(R.drawable.pink_button_shape);
                        attentionText.setText("已收藏");
                        attentionText.setTextColor(Color.parseColor("#ffffff"));
                        likeIcon.setImageResource(R.mipmap.icon_like_border);
                    } else {
                        likeIcon.setImageResource(R.mipmap.icon_liked_border);
                        attentionText.setText("收藏");
                        attentionText.setTextColor(Color.parseColor("#ff3333"));
                        attentionLayout.setBackgroundResource(R.drawable.bg_home_comment);
                    }
                    isLiked = report.isIsLike();
                    if (isLiked) {
                        likeButton.setImageResource(R.mipmap.icon_zan_ed);
                    } else {
                        likeButton.setImageResource(R.mipmap.icon_zan);
                    }

                }
            }
        });
        // Runs right after the request is queued, so taps can arrive before the detail is known;
        // the follow branch handles this with its null check on isFollowed.
        bindClickListeners();
    }

    public void appendAppInfo(String imagePath) {
        // Passes the cover address as the only parameter to SizeLoadTask.
        new SizeLoadTask().execute(new String[]{imagePath});
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so the next page is fetched; if the server reports failure it
        // is lowered again, so the same page is asked for on the next load-more.
        pageIndex++;
        getComponent(CelebrityApi2.class).getCelebrityCommentPage(UserSession.getInstance().getToken(),
                messageId, pageIndex, 20, new RequestCallback<AllCommentsResponse>(this) {
                    @Override
                    public void handleSuccess(AllCommentsResponse response, Response httpResponse) {
                        if (response.getResult()) {
                            List<AgStarCommentInfo> list = response.getAllComments().getComments();
                            // Appends to the list the adapter already holds; this needs comments
                            // to have been set by a successful loadComments.
                            comments.addAll(list);
                            commentAdapter.notifyDataSetChanged();
                            // Only an empty page marks the end of the data; any non-empty page,
                            // even one shorter than 20, just ends the loading state.
                            if (list.size() < 1) {
                                commentListview.hasNoMoreDatas();
                            } else {
                                commentListview.loadComplete();
                            }
                        } else {
                            pageIndex--;
                            commentListview.loadComplete();
                        }
                    }
                });
    }

    /**
     * Runs fetchVideoSize off the main thread, then passes its text result to onSizeLoaded. The
     * value the activity actually uses is videoSize, which fetchVideoSize sets as a side effect.
     */
    class SizeLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadSize((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSizeLoaded((String)o);
        }

        protected String loadSize(String... params) {
            return fetchVideoSize(params[0]);
        }

        protected void onSizeLoaded(String s){};

    }

    /**
     * Opens the image URL and reads only the bounds, then stores a scaled height ratio and the
     * width in videoSize. Returns a text summary, or null when any step throws.
     */
    private String fetchVideoSize(String address) {
        String value = null;
        try {
            URL Url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
            InputStream inputStream = conn.getInputStream();
            // 只读取图片尺寸，不解码像素
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream only fills outHeight and outWidth and
            // allocates no pixels; if the stream cannot be decoded, both are -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            float height = options.outHeight;
            float width = options.outWidth;
            float scale = DisplayUtil.getDisplayScale(this);
            videoSize = new float[2];
            // Works out height * scale / width. For example, a cover 720 wide and 1280 high with
            // scale 2 gives 1280 / (720 / 2) ≈ 3.56.
            videoSize[0] = height/(width/scale);
            videoSize[1] = width;
            value = "高度是"+height+"宽度是"+width;
            Logger.logDebug(value+"shdslakjdklasjd",value+"sajclkasj");
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }
    private void bindClickListeners() {
        // The share button is made visible only here, so it appears when loadDetail runs, whatever
        // the detail request returns.
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
        //评论
        llComment.setOnClickListener(this);
        //返回
        btnBack.setOnClickListener(this);
        //点赞
        likeButton.setOnClickListener(this);
        //查看精选
        checkGoodsText.setOnClickListener(this);
        //关注
        attentionLayout.setOnClickListener(this);
        //点击视频
        videoImageLayout.setOnClickListener(this);
        //农场
        headIcon.setOnClickListener(this);
        // The head icon and the name/time row share one case in onClick, so both lead to the same
        // page.
        nicknameTimeLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_comment:
                // When the user is not logged in, the login prompt is shown in place of the
                // comment dialog.
                if (isLoggedIn()) {
                    showCommentDialog(v);
                }else {
                    showLoginPopup();
                }
                break;
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_check_goods:
                Intent intent = new Intent(this, FarmSpecialtyActivity.class);
                // celebrityId is the value copied from the detail response.
                intent.putExtra("celebrityId", celebrityId);
                startActivity(intent);
                break;
            case R.id.mLLAttention:
                if (!isLoggedIn()) {
                    showLoginPopup();
                } else if (isFollowed == null) {
                    // Follow state is not known until the detail has loaded.
                } else if (!isFollowed) {
                    // Action code 1 follows. isFollowed and the button change only after the
                    // server confirms, so a failed request leaves both as they were.
                    getComponent(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getToken(), 1,
                            String.valueOf(celebrityId), new RequestCallback<FollowResponse>(this) {
                                @Override
                                public void handleSuccess(FollowResponse model, Response response) {
                                    if (model.getResult()) {
                                        isFollowed = true;
                                        attentionLayout.setBackgroundResource(R.drawable.pink_button_shape);
                                        attentionText.setText("已收藏");
                                        attentionText.setTextColor(Color.parseColor("#ffffff"));
                                        likeIcon.setImageResource(R.mipmap.icon_like_border);
                                        // Copies the new follow state into the home list entry
                                        // only when the screen was opened with a position.
                                        if (position != -1) {
                                            contentInfo.setIsFollow(1);
                                        }
                                    }
                                }
                            });
                } else {
                    // Action code 0 unfollows; it mirrors the branch above and also waits for the
                    // server before changing any state.
                    getComponent(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getToken(), 0,
                            String.valueOf(celebrityId), new RequestCallback<FollowResponse>(this) {
                                @Override
                                public void handleSuccess(FollowResponse model, Response response) {
                                    if (model.getResult()) {
                                        isFollowed = false;
                                        likeIcon.setImageResource(R.mipmap.icon_liked_border);
                                        attentionText.setText("收藏");
                                        attentionText.setTextColor(Color.parseColor("#ff3333"));
                                        attentionLayout.setBackgroundResource(R.drawable.bg_home_comment);
                                        if (position != -1) {
                                            contentInfo.setIsFollow(0);
                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_nickname_time:
            case R.id.head_icon:
                // A value of 1 opens the farm by farmId; 0 or any other value opens the specialty
                // page by celebrityId.
                if(publishState == 1) {
                    Intent mIntent = new Intent(this, FarmDetailActivity.class);
                    mIntent.putExtra("farmId", farmId);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(this, FarmSpecialtyActivity.class);
                    mIntent.putExtra("celebrityId", celebrityId);
                    startActivity(mIntent);
                }
                break;
            case R.id.ib_islike:
                // Only action 1 is sent, whatever isLiked holds, so each confirmed tap adds one;
                // for example, a count of 5 becomes 6 and then 7.
                getComponent(CelebrityApi2.class).likeMessage(UserSession.getInstance().getToken(), 1,
                        messageId, new RequestCallback<FollowResponse>(this) {
                            @Override
                            public void handleSuccess(FollowResponse model, Response response) {
                                if (model.getResult()) {
                                    isLiked = true;
                                    likeButton.setImageResource(R.mipmap.icon_zan_ed);
                                    likeNum++;
                                    if (position != -1) {
                                        contentInfo.setLikeNum(contentInfo.getLikeNum() + 1);
                                        contentInfo.setLike(true);
                                    }
                                    thumbTimesText.setText(""+likeNum);
                                }
                            }
                        });
                break;
            case R.id.rl_video_image:
                // The video opens directly only on Wi-Fi; any other connection type shows the
                // confirm dialog first, and with no active network the tap does nothing.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                    if (netInfo != null) {
                        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            // An empty path, meaning the media list had no second entry, makes the
                            // tap do nothing.
                            if (!TextUtils.isEmpty(videoPath)) {
                                Intent intent1 = new Intent(getBaseContext(),VideoViewBuffer.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("path", videoPath);
                                // videoSize is still null here if the size task has not finished
                                // yet.
                                bundle.putFloatArray("size",videoSize);
                                intent1.putExtras(bundle);
                                startActivity(intent1);
                            }
                        } else {
                            //显示提示
                            showMobileDataDialog();
                        }
                    }
                }
                break;

            case R.id.iv_share:
                share();
                break;
        }
    }

    private void showMobileDataDialog() {
        // The first listener plays the video once the user confirms; the second only closes the
        // dialog.
        videoPopup = DialogUtil.showConfirmPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(videoPath)) {
                    Intent intent = new Intent(getBaseContext(), VideoViewBuffer.class);
                    intent.putExtra("path", videoPath);
                    startActivity(intent);
                    dismissVideoPopup();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissVideoPopup();
            }
        });
    }
    private void dismissVideoPopup() {
        if (videoPopup != null) {
            videoPopup.dismiss();
            videoPopup = null;
            // Acts only when a popup is held, so a second call does nothing, and resets the window
            // alpha to fully opaque.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.alpha = 1f;
            this.getWindow().setAttributes(lp);
        }
    }
    private void loadShareData() {
        // Uses a plain Retrofit Callback with an empty failure handler, so on any failure
        // shareData stays null and share() shows the toast.
        getComponent(CommentApi.class).shareCelebrity(UserSession.getInstance().getToken(), "2", messageId,
                new Callback<ShareResponse>() {
                    @Override
                    public void success(ShareResponse shareResponse, Response response) {
                        if(shareResponse.succeed()){
                            shareData = shareResponse.getShareData();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    private void share() {
        // Shares only after loadShareData has stored data; otherwise the user sees a toast.
        if(shareData != null){
            ShareManager.getInstance().shareLink(this, shareData.getTitle(),shareData.getText(),
                    shareData.getDetailUrl(), shareData.getImgPath(),false);
        }else{
            ToastUtil.showToast("亲，不好意思，文章存在问题！");
        }
    }

    private void showCommentDialog(View v) {

            // Each call makes a new dialog under the tag common, which onSubmit uses to find the
            // dialog when the field is null.
            commentFragment = CommentFragment.newInstance("发布", null);
            commentFragment.show(getSupportFragmentManager(), "common");
    }
    private void showLoginPopup() {
        // Of the three listeners, the second opens LoginActivity; both the second and the third
        // close the popup and restore the window alpha.
        loginPopup = DialogUtil.showLoginPromptPopup(this, "", "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toNext(LoginActivity.class);
                        dismissLoginPopup();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoginPopup();
                    }
                });
    }

    private void dismissLoginPopup() {
        if (loginPopup != null) {
            loginPopup.dismiss();
            loginPopup = null;
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.alpha = 1f;
            this.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onSubmit() {
        // Falls back to looking up the dialog by its tag when the field is null, and returns early
        // when no dialog is found, since the text comes from it.
        if (commentFragment == null) {
            commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("common");
        }
        if (commentFragment == null) {
            return;
        }
        if(commentFragment != null){
            commentFragment.dismiss();
        }
        // The text is read from the dialog's edit field after dismiss and then trimmed; nothing
        // here stops an empty string from being sent.
        final String content = commentFragment.commentEdit.getText().toString().trim();
        String accessKey = UserSession.getInstance().getToken();

        getComponent(CelebrityApi.class).replyToMessage(accessKey , messageId,
                content, new RequestCallback<AgStarComment>(this) {
                    @Override
                    public void handleSuccess(AgStarComment model, Response response) {
                        if(model.getResult()){
                            // Builds the comment locally from the session user and the current
                            // time in milliseconds, stored as text, instead of reloading the page.
                            newComment = new AgStarCommentInfo();
                            newComment.setNickName(UserSession.getInstance().getUser().getUserInfo().getNickName());
                            long l = System.currentTimeMillis();
                            String replyTime = String.valueOf(l);
                            newComment.setReplyTime(replyTime);
                            newComment.setContent(content);
                            newComment.setHeadPic(UserSession.getInstance().getUser().getUserInfo().getHeadPic());
                            // The comment is added only when the first page loaded. The count then
                            // shows the local list size: a first page of 20 plus this one shows (
                            // 21 ), even when the server total was larger.
                            if (comments != null && commentAdapter != null) {
                                comments.add(0,newComment);
                                commentCountText.setText("( "+comments.size()+" )");
                                commentAdapter.notifyDataSetChanged();
                            }
                            if (position != -1) {
                                // Raises the home list entry's comment count only when the screen
                                // was opened with a position.
                                contentInfo.setCommentNum(contentInfo.getCommentNum() + 1);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to shareApi first, then to the base class.
        shareApi.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
