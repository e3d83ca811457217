/*
 * Shows one message in detail: a header with the author, text, counts, image banner and
 * recommended goods, followed by a paged comment list. onCreate binds the views, inflates the
 * header and reads the message id and an optional list position from the intent. It then starts
 * the detail request and the first-page comment request, whose callbacks fill the header and the
 * list adapter. Every click goes through one onClick switch. When the caller passed a position,
 * successful follows, likes and comments are copied into the shared HomeFragment list entry. New
 * comments arrive from CommentFragment through onSubmit, and further pages come through
 * onLoadMore.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.customctrls.ImageCycleViewDigit;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ImageLoaderHelper;
import unnamed.RequestCallback;
import unnamed.AppConstants;
import unnamed.CelebrityApi;
import unnamed.CommentApi;
import unnamed.CelebrityApi2;
import unnamed.GoodsRecomAdapter;
import unnamed.CommonAdapter;
import unnamed.ListDividerDecoration;
import unnamed.WrapContentLinearLayoutManager;
import unnamed.CommonViewHolder;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.UserSession;
import unnamed.ShareManager;
import unnamed.ToastUtil;

public class ContentDetailActivity extends BaseFragmentActivity implements OnClickListener, HomeLoadMoreListview.OnLoadMoreListener, CommentFragment.SubmitListener {

    /**
     * The id comes from the intent's messageID extra, and the detail, comment, like, share and
     * reply requests are all keyed on it.
     */
    private String messageId;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    /**
     * This view and the other unannotated views here belong to the inflated header layout, and
     * initHeaderViews looks them up rather than ButterKnife.
     */
    ImageView headIcon;
    @Bind(R.id.comment_listview)
    HomeLoadMoreListview commentListview;
    ImageView collectIcon;

    TextView nickNameText;
    TextView dateText;
    TextView collectText;
    TextView playTimesText;
    TextView thumbTimesText;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    RecyclerView recommendList;
    TextView contentText;
    TextView commentTimesText;
    @Bind(R.id.ll_comment)
    LinearLayout llComment;

    ImageCycleViewDigit headBanner;
    TextView checkGoodsText;
    LinearLayout recomLayout;
    ImageView likeButton;
    LinearLayout nicknameTimeLayout;
    LinearLayout attentionLayout;
    private GoodsRecomAdapter goodsAdapter;
    private String farmId;
    /**
     * The count shown beside the like button: the detail response sets it, and each successful
     * like adds one.
     */
    int likeNum;
    @Bind(com.wcd.R.id.title)
    TextView title;
    private String headPic;
    /**
     * The popup created by showLoginDialog; dismissLoginDialog nulls it, so a second dismiss does
     * nothing.
     */
    PopupWindow loginPopup;
    /**
     * The comment input dialog made by showCommentDialog; if this reference is null, onSubmit
     * finds the dialog again by its "common" tag.
     */
    CommentFragment commentFragment;
    private AgStarCommentInfo newComment;
    private long createTime;
    private CommonAdapter commentAdapter;
    private View headerView;
    /**
     * The list behind commentAdapter: the first page replaces it, onLoadMore appends to it, and
     * onSubmit inserts a posted comment at index 0.
     */
    private List<AgStarCommentInfo> comments;
    private ShareResponse.ShareData shareData;
    private String celebrityId;
    private ArrayList<MessageDetailReponse.MessageDetailModelData.GoodRecom> goodsList;
    /**
     * The isPublish value from the detail response; 1 sends taps on the author to
     * FarmDetailActivity, and any other value sends them to FarmSpecialtyActivity.
     */
    private int publishState;
    /**
     * 是否已经点赞
     **/
    private Boolean liked = false;
    /**
     * 是否已经收藏
     **/
    private Boolean followed = false;
    /**
     * The comment page number, starting at 1. onLoadMore raises it before a request and lowers it
     * again when that request fails, so the next attempt asks for the same page.
     */
    int page = 1;
    private List<String> mediaUrls;
    private ContentInfos contentInfo;
    /**
     * An index into HomeFragment.contentList, or -1 when the intent carries none; every write to
     * contentInfo checks for -1 first.
     */
    private int position;
    /**
     * These counts are captured from the list entry at creation. A successful like or comment
     * writes this start value plus one, so a start of 5 is stored as 6 after one success and is
     * still 6 after later ones.
     */
    private int initialLikeNum;
    private int initialCommentNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_detail);
        ButterKnife.bind(this);
        // headerView stays null until initHeaderViews runs, so that call must come before
        // addHeaderView.
        initHeaderViews();
        commentListview.addHeaderView(headerView);
        commentListview.setLoadMoreListener(this);
        title.setText("图文详情");
        Intent intent = getIntent();
        messageId = intent.getStringExtra("messageID");
        position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // get returns the entry object itself, so later setter calls on contentInfo change the
            // item held in HomeFragment's static list.
            contentInfo = HomeFragment.contentList.get(position);
            initialLikeNum = contentInfo.getLikeNum();
            initialCommentNum = contentInfo.getCommentNum();
        }
        // The two requests are sent one after the other without waiting, and each callback fills
        // its own part of the screen.
        loadDetail();
        loadComments();
        if (AppConstants.isLoggedIn) {
            AppConstants.isLoggedIn = false;

        }
    }

    /**
     * 初始化头部UI
     */
    private void initHeaderViews() {
        // The header is inflated with no parent, so its root layout params are not applied until
        // the list adds it as a header.
        headerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.content_detail_head, null, false);
        headIcon = (ImageView) headerView.findViewById(R.id.head_icon);
        nickNameText = (TextView) headerView.findViewById(R.id.tv_name);
        contentText = (TextView) headerView.findViewById(R.id.tv_content_detail);
        dateText = (TextView) headerView.findViewById(R.id.tv_date);
        playTimesText = (TextView) headerView.findViewById(R.id.play_times);
        thumbTimesText = (TextView) headerView.findViewById(R.id.thumb_times);
        checkGoodsText = (TextView) headerView.findViewById(R.id.tv_check_goods);
        commentTimesText = (TextView) headerView.findViewById(R.id.tv_comment_times);
        recomLayout = (LinearLayout) headerView.findViewById(R.id.ll_recom);
        headBanner = (ImageCycleViewDigit) headerView.findViewById(R.id.headbanner);
        recommendList = (RecyclerView) headerView.findViewById(R.id.recommend_recycleview);
        nicknameTimeLayout = (LinearLayout) headerView.findViewById(R.id.ll_nickname_time);
        likeButton = (ImageView) headerView.findViewById(R.id.ib_islike);
        attentionLayout = (LinearLayout) headerView.findViewById(R.id.mLLAttention);
        collectText = (TextView) headerView.findViewById(R.id.mTvText);
        collectIcon = (ImageView) headerView.findViewById(R.id.mIvImg);
    }

    /**
     * @description 加载评论数据，服务器端控制分页，客户端每次只进行数据拼装
     */
    private void loadComments() {

        String friendId = UserSession.getInstance().getUserId();

        // Asks for the current page (1 on the first call) with 20 rows, and on success builds a
        // new adapter over the returned rows.
        getComponent(CelebrityApi2.class).getCelebrityCommentPage(friendId, this.messageId, page, 20, new RequestCallback<AllCommentsResponse>(this) {
            @Override
            public void handleSuccess(AllCommentsResponse response, Response httpResponse) {
                if (response.getResult()) {

                    comments = response.getAllComments().getComments();
                    // The count shows the server's total rowCount, not the size of this page; for
                    // example, "( 45 )" can appear with only 20 rows loaded.
                    commentTimesText.setText("( " + response.getAllComments().getRowCount() + " )");
                    // Each row fills the nickname, reply time, content and avatar URL from one
                    // AgStarCommentInfo. onLoadMore and onSubmit later change comments and call
                    // notifyDataSetChanged on this adapter.
                    commentAdapter = new CommonAdapter<AgStarCommentInfo>(getBaseContext(), comments, R.layout.item_content_comment) {
                        @Override
                        public void convert(CommonViewHolder holder, AgStarCommentInfo info) {
                            holder.setText(R.id.item_nickname, info.getNickName());
                            holder.setTime(R.id.item_time, info.getReplyTime());
                            holder.setText(R.id.item_content, info.getContent());
                            holder.setImage(R.id.item_icon, info.getHeadPic());
                        }
                    };
                    commentListview.setAdapter(commentAdapter);
                }
            }
        });
    }

    /**
     * @description 加载图文数据
     */
    private void loadDetail() {
        String friendId = UserSession.getInstance().getUserId();

        getComponent(CelebrityApi2.class).getMessageInfo(friendId, this.messageId, new RequestCallback<MessageDetailReponse>(this) {
            @Override
            public void handleSuccess(MessageDetailReponse response, Response httpResponse) {
                if (response.getResult()) {

                    MessageDetailReponse.MessageDetailModelData messageDetailModelData = response.getMessageDetailModelData();
                    headPic = messageDetailModelData.getHeadPic();
                    ImageLoaderHelper.initImageLoader().displayRawImage(headPic, headIcon);

                    nickNameText.setText(messageDetailModelData.getNickName());
                    createTime = messageDetailModelData.getCreateTime();
                    farmId = messageDetailModelData.getFarmId();
                    dateText.setText("创建于" + DateUtils.formatDate(createTime));
                    contentText.setText(messageDetailModelData.getContent());
                    playTimesText.setText("浏览" + messageDetailModelData.getViewNum() + "次");
                    likeNum = messageDetailModelData.getLikeNum();

                    thumbTimesText.setText("" + likeNum);
                    celebrityId = messageDetailModelData.getCelebrityId();
                    publishState = messageDetailModelData.getIsPublish();
                    goodsList = (ArrayList<MessageDetailReponse.MessageDetailModelData.GoodRecom>) messageDetailModelData.getGoodsList();
                    // The recommendation section appears with at least one item, and the
                    // check-goods link only with more than two. With 2 items the section shows
                    // without the link; with 3 items both show.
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
                    // Lays the recommended goods out in one horizontal row with a divider
                    // decoration.
                    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
                    recommendList.setLayoutManager(layoutManager);
                    recommendList.addItemDecoration(new ListDividerDecoration(getBaseContext(), 1));
                    if (goodsList != null) {
                        goodsAdapter = new GoodsRecomAdapter(
                                getBaseContext(),
                                goodsList);
                        goodsAdapter.setOnItemClickListener(new GoodsRecomAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {
                                // The tapped item's goodsId is turned into a string and sent to
                                // GoodsDetailActivity under the messageID key.
                                Intent intent = new Intent(ContentDetailActivity.this, GoodsDetailActivity.class);
                                intent.putExtra("messageID", "" + goodsList.get(position).getGoodsId());
                                startActivity(intent);
                            }
                        });
                        recommendList.setAdapter(goodsAdapter);
                    }
                    // Share data is fetched only after the detail succeeds; until it arrives,
                    // share() shows the error toast instead of sharing.
                    loadShareData();
                    mediaUrls = messageDetailModelData.getContentMedia();
                    // The banner gets the media URLs and imageClickListener, which opens the
                    // large-picture screen for the tapped image.
                    headBanner.setImageResourcesDigit(((ArrayList) mediaUrls), imageClickListener, 1);
                    // 只有一张图片时单独处理轮播
                    if (mediaUrls.size() == 1) {
                        headBanner.pushImageCycle();
                    }
                    headBanner.setCurrentItem(0);
                    /**
                     * 是否已收藏，据此切换收藏按钮样式
                     */
                    followed = messageDetailModelData.isIsFollow();
                    // Followed uses a pink button with white text and one icon; not followed uses
                    // the comment background with red text and the other icon. onClick repeats
                    // these same two styles after a follow or unfollow succeeds, so the two places
                    // must stay in step.
                    if (followed) {
                        attentionLayout.setBackgroundResource(R.drawable.pink_button_shape);
                        collectText.setText("已收藏");
                        collectText.setTextColor(Color.parseColor("#ffffff"));
                        collectIcon.setImageResource(R.mipmap.icon_like_border);
                    } else {
                        collectIcon.setImageResource(R.mipmap.icon_liked_border);
                        collectText.setText("收藏");
                        collectText.setTextColor(Color.parseColor("#ff3333"));
                        attentionLayout.setBackgroundResource(R.drawable.bg_home_comment);
                    }
                    /**
                     * 是否已点赞，据此切换点赞图标
                     */
                    liked = messageDetailModelData.isIsLike();

                    // Only the icon shows the liked state; the like tap in onClick does not read
                    // liked.
                    if (liked) {
                        likeButton.setBackgroundResource(R.mipmap.icon_zan_ed);
                    } else {
                        likeButton.setBackgroundResource(R.mipmap.icon_zan);
                    }
                }
            }

        });
        // This runs as soon as the request is queued, not in its callback, so the header takes
        // taps before the detail fields are filled.
        bindClickListeners();
    }

    private ImageCycleViewDigit.OnItemClickListener imageClickListener = new ImageCycleViewDigit.OnItemClickListener() {

        @Override
        public void onItemClick(int position, View imageView) {
            Intent intent = new Intent(getBaseContext(), ShowBigPictrueActivity.class);
            intent.putExtra("index", position);
            // Joins the banner URLs with a comma after each one, so a and b become "a,b,", and
            // sends the result with the tapped index to ShowBigPictrueActivity.
            mediaJoiner = new StringBuffer();
            mediaJoiner.delete(0, mediaJoiner.length());
            for (int i = 0; i < mediaUrls.size(); i++) {
                mediaJoiner.append(mediaUrls.get(i) + ",");
            }
            intent.putExtra("nonghongJson", mediaJoiner.toString());
            startActivity(intent);
        }
    };
    /**
     * Rebuilt on every banner tap; only the click listener above writes and reads it.
     */
    private StringBuffer mediaJoiner;

    /**
     * Sends taps on the header and toolbar views to this activity's onClick, and makes the share
     * icon visible.
     */
    private void bindClickListeners() {
        nicknameTimeLayout.setOnClickListener(this);
        ivShare.setVisibility(View.VISIBLE);
        attentionLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        thumbTimesText.setOnClickListener(this);
        llComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        recomLayout.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        checkGoodsText.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id not listed reaches default and does nothing.
        switch (v.getId()) {
            case R.id.ll_comment:
                // Commenting and following check isLoggedIn and show the login popup otherwise;
                // liking and sharing do not check.
                if (isLoggedIn()) {
                    showCommentDialog(v);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_check_goods:
                // Opens the celebrity's goods page using the celebrityId from the detail response.
                Intent intent = new Intent(this, FarmSpecialtyActivity.class);
                intent.putExtra("celebrityId", celebrityId);
                startActivity(intent);
                break;
            case R.id.mLLAttention:
                if (isLoggedIn()) {
                    if (!followed) {
                        // The second argument picks the action: 1 follows here, and 0 unfollows in
                        // the else branch. followed and the button style change only when the
                        // server reports success.
                        getComponent(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getUserId(), 1, String.valueOf(celebrityId), new RequestCallback<FollowResponse>(ContentDetailActivity.this) {
                            @Override
                            public void handleSuccess(FollowResponse response, Response httpResponse) {
                                if (response.getResult()) {
                                    followed = true;
                                    attentionLayout.setBackgroundResource(R.drawable.pink_button_shape);
                                    collectText.setText("已收藏");
                                    collectText.setTextColor(Color.parseColor("#ffffff"));
                                    collectIcon.setImageResource(R.mipmap.icon_like_border);
                                    // Copies the new follow state into the list entry as 1, or as
                                    // 0 after an unfollow, only when a list position was passed.
                                    if (position != -1)
                                        contentInfo.setIsFollow(1);
                                }
                            }
                        });
                    } else {

                        getComponent(CelebrityApi2.class).followCelebrity(UserSession.getInstance().getUserId(), 0, String.valueOf(celebrityId), new RequestCallback<FollowResponse>(ContentDetailActivity.this) {
                            @Override
                            public void handleSuccess(FollowResponse response, Response httpResponse) {
                                if (response.getResult()) {
                                    followed = false;
                                    collectIcon.setImageResource(R.mipmap.icon_liked_border);
                                    collectText.setText("收藏");
                                    collectText.setTextColor(Color.parseColor("#ff3333"));
                                    attentionLayout.setBackgroundResource(R.drawable.bg_home_comment);
                                    if (position != -1)
                                        contentInfo.setIsFollow(0);
                                }
                            }
                        });
                    }
                } else {
                    showLoginDialog();
                }
                break;
            // Taps on the author's name-and-date row and on the avatar share this branch.
            case R.id.ll_nickname_time:
            case R.id.head_icon:
                if (publishState == 1) {
                    Intent intentFarmDetails = new Intent(this, FarmDetailActivity.class);
                    intentFarmDetails.putExtra("farmId", farmId);
                    startActivity(intentFarmDetails);
                } else {
                    Intent intentCelebrity = new Intent(this, FarmSpecialtyActivity.class);
                    intentCelebrity.putExtra("celebrityId", celebrityId);
                    startActivity(intentCelebrity);
                }
                break;
            case R.id.ib_islike:
                // Sends type 1 on every tap. Each success raises the shown count by one (10, then
                // 11, then 12), while the list entry is set to initialLikeNum + 1 each time.
                getComponent(CelebrityApi2.class).likeMessage(UserSession.getInstance().getUserId(), 1, messageId, new RequestCallback<FollowResponse>(this) {
                    @Override
                    public void handleSuccess(FollowResponse response, Response httpResponse) {
                        if (response.getResult()) {
                            liked = true;
                            likeButton.setBackgroundResource(R.mipmap.icon_zan_ed);
                            likeNum = likeNum + 1;
                            thumbTimesText.setText("" + likeNum);
                            if (position != -1) {
                                contentInfo.setLikeNum(initialLikeNum + 1);
                                contentInfo.setLike(true);
                            }
                        }
                    }
                });

                break;
            case R.id.iv_share:
                share();
                break;
            default:
                break;
        }

    }

    private void loadShareData() {

        // A raw retrofit.Callback is used, so the result arrives as Object and is cast to
        // ShareResponse. "2" is sent with messageId, and a failure is ignored, leaving shareData
        // null.
        getComponent(CommentApi.class).shareCelebrity(UserSession.getInstance().getUserId(), "2", messageId, new retrofit.Callback() {
            @Override
            public void success(Object o, Response response) {
                applyShareData((ShareResponse) o, response);
            }

            public void applyShareData(ShareResponse shareResponse, Response response) {
                if (shareResponse.succeed()) {
                    shareData = shareResponse.getShareData();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    /**
     * 分享
     */
    private void share() {
        // shareData stays null until loadShareData succeeds, so a tap before that, or after a
        // failed fetch, shows the error toast.
        if (shareData != null) {
            ShareManager.getInstance().share(this, shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), false);
        } else {
            ToastUtil.show("亲，不好意思，文章存在问题！");
        }
    }
    /**
     * 弹出浮动评论框
     */
    private void showCommentDialog(View view) {
        // Each tap creates a new dialog and shows it under the "common" tag, which onSubmit uses
        // to find it again.
        commentFragment = CommentFragment.newInstance("发布", null);
        commentFragment.show(getSupportFragmentManager(), "common");
    }

    /**
     * 弹出浮动提示框
     */

    private void showLoginDialog() {
        // Three listeners are passed: the first does nothing, the second opens LoginActivity and
        // closes the popup, and the third only closes it.
        loginPopup = DialogUtil.showDialog(this, "", "", new OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View view) {
                toNext(LoginActivity.class);
                dismissLoginDialog();
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View view) {
                dismissLoginDialog();
            }
        });
    }

    private void dismissLoginDialog() {
        if (null != loginPopup) {
            loginPopup.dismiss();
            loginPopup = null;
            // After closing, this sets the window alpha back to 1, undoing any dimming applied
            // while the popup was shown.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onSubmit() {
        // The field can be null while the dialog is still attached, for example after the activity
        // is recreated, so the dialog is found by its tag; with no dialog there is nothing to
        // submit.
        if (commentFragment == null) commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("common");
        if (commentFragment == null) return;
        if (commentFragment != null) {
            commentFragment.dismiss();
        }
        // The text is read after dismiss, trimmed, and sent even when empty.
        final String content = commentFragment.commentEdit.getText().toString().trim();
        String userId = UserSession.getInstance().getUserId();
        getComponent(CelebrityApi.class).replyToMessage(userId, messageId, content, new RequestCallback<AgStarComment>(this) {
            @Override
            public void handleSuccess(AgStarComment response, Response httpResponse) {

                if (response.getResult()) {
                    // On success the comment is built locally from the logged-in user's name and
                    // avatar, with the current time in milliseconds as a string, instead of
                    // reloading the page.
                    newComment = new AgStarCommentInfo();
                    newComment.setNickName(UserSession.getInstance().getLoginInfo().getUserInfo().getNickName());
                    String timeNow = String.valueOf(System.currentTimeMillis());
                    newComment.setReplyTime(timeNow);
                    newComment.setContent(content);
                    newComment.setHeadPic(UserSession.getInstance().getLoginInfo().getUserInfo().getHeadPic());
                    // Insertion happens only after page one has loaded. The count then becomes the
                    // local list size rather than the server total, for example 21 after one post
                    // onto 20 loaded rows.
                    if (comments != null && commentAdapter != null) {
                        comments.add(0, newComment);
                        commentTimesText.setText("( " + comments.size() + " )");
                        commentAdapter.notifyDataSetChanged();
                    }
                    if (position != -1) {
                        contentInfo.setCommentNum(initialCommentNum + 1);
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to shareApi first, then to the base activity.
        shareApi.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request so the call asks for the next page; both
        // failure paths below step it back.
        page++;
        getComponent(CelebrityApi2.class).getCelebrityCommentPage(UserSession.getInstance().getUserId(), this.messageId, page, 20, new RequestCallback<AllCommentsResponse>(this) {
            @Override
            public void handleSuccess(AllCommentsResponse response, Response httpResponse) {
                if (response.getResult()) {
                    List<AgStarCommentInfo> pageComments = response.getAllComments().getComments();
                    // Appends to the list the adapter shows, so the rows already loaded stay in
                    // place.
                    comments.addAll(pageComments);
                    commentAdapter.notifyDataSetChanged();

                    // Only an empty page marks the end; any non-empty page, even one shorter than
                    // 20 rows, lets the list ask again.
                    if (pageComments.size() < 1) {
                        // 没有更多数据
                        commentListview.hasNoMoreDatas();
                    } else {
                        commentListview.loadComplete();// 加载完成
                    }
                } else {
                    // The server reported no result, so the page number goes back and the list's
                    // loading state is cleared so another load can start.
                    page--;
                    commentListview.loadComplete();
                }
            }

            @Override
            public void onRequestError(RetrofitError error) {
                super.onRequestError(error);
                page--;
                commentListview.loadComplete();
            }
        });
    }
}
