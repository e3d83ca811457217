/*
 * Shows one comment in detail: a list header holds the author, time, text, linked article, like
 * state and liker portraits, and the rows below are the comment's replies, paged as the user
 * scrolls. onCreate calls initViews, which builds the header and a loading footer, then calls
 * loadComments; its success handler stores the comment, fills the header through showComment and
 * then calls appendAppInfo to fetch share data for the article. Scrolling to the end requests the
 * next reply page, and the result is passed through messageHandler, which appends it and allows
 * loading again. A successful like or reply reloads the whole comment, so the replies go back to
 * page one; both actions, like the comment dialog, ask the user to log in first.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.customctrls.PullableListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.Comment;
import com.selbeza.network.model.response.CommentArticle;
import com.selbeza.network.model.response.CommentListItem;
import com.selbeza.network.model.response.CommentReplyResponse;
import com.selbeza.network.model.response.CommentResponse;
import com.selbeza.network.model.response.CommentUserHeadPic;
import com.selbeza.network.model.response.RemoveCollectionResponse;
import com.selbeza.network.model.response.ReplyResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.CommentFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.client.Response;

import unnamed.AnimationHelper;
import unnamed.AppConstants;
import unnamed.AppInfo;
import unnamed.CommentApi;
import unnamed.CommentListHolder;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.ItemViewHolder;
import unnamed.RequestCallback;
import unnamed.ServiceManager;
import unnamed.ShareManager;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.ViewHolderAdapter;
import unnamed.ZanPortraitHolder;

/**
 * 评论详情页
 */
public class CommentDetailListActivity extends BaseFragmentActivity implements View.OnClickListener,
        CommentFragment.SubmitListener {

    private ListView listView;
    private ViewHolderAdapter commentAdapter;
    private View headerView;
    private View footerView;
    private LinearLayout articleLayout;
    private CircleImageView portraitImage;
    private TextView nameText;
    private TextView leaveTimeText;
    private TextView contentText;
    private TextView titleText;
    private TextView oneText;
    private LinearLayout shareLayout;
    private LinearLayout zanLayout;
    private LinearLayout commentLayout;
    private LinearLayout bottomCommentLayout;
    private LinearLayout allCommentLayout;
    private ImageView zanImage;
    private LinearLayout allZanLayout;
    private ImageView articleImage;
    private TextView zanCountText;
    private TextView commentCountText;
    private MyGridView zanGridView; // 显示头像的gridview
    private ViewHolderAdapter zanAdapter;
    private RelativeLayout allZanContainer;
    /**
     * Sent unchanged as the share-type argument of each referral-link request in appendAppInfo.
     */
    private String shareType = "1";
    /**
     * Set in showComment from the article detail; openArticleDetail appends the app query
     * parameters to it.
     */
    private String detailUrl;

    private TextView titleBarText;
    private ImageButton titleBarBackButton;
    private ImageButton shareButton;
    /**
     * Stays null until getReferralLink succeeds, and shareComment does nothing while it is null.
     */
    private ShareResponse.ShareData shareData;

    private PullableListView pullListView;
    private ImageView shareImage;
    /**
     * The login confirm popup; it is non-null only while shown, and dismissLoginDialog clears it.
     */
    PopupWindow popupWindow;
    CommentFragment commentFragment;
    /**
     * Assigned in loadComments; showComment reads the comment's head pictures into a local
     * variable of the same name instead.
     */
    private ArrayList<CommentUserHeadPic> headPics;

    protected static final int MSG_REPLIES_LOADED = 0;

    /**
     * Ceiling of the reply row count divided by the server page size, computed on each successful
     * load.
     */
    private int totalPages = 1;
    /**
     * Used both as the page size of each reply request and by the scroll listener to work out
     * which page the visible rows reach.
     */
    private int pageSize = 20;

    private String commentId;
    private String articleId;
    /**
     * False while a reply-page request is in flight, so repeated onScroll calls at the bottom do
     * not fire duplicate requests; the handler sets it back.
     */
    private boolean canLoadMore = true;
    /**
     * Overwritten in initViews by the "title" intent extra.
     */
    private String title = "详情";

    int position;

    /**
     * Built with the no-argument Handler constructor during activity construction, so
     * handleMessage runs on the main thread's looper, where adapter changes are allowed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REPLIES_LOADED:
                ArrayList<CommentListItem> replyLists = (ArrayList<CommentListItem>) msg.obj;
                // A null list marks a failed page and an empty one adds nothing; either way the
                // adapter is left as it is.
                if (replyLists != null && replyLists.size() > 0) {
                    replies.addAll(replyLists);
                    commentAdapter.notifyDataSetChanged();
                }

                // Loading is allowed again whatever the outcome; whether another page is fetched
                // then depends only on the row-count test in onScroll.
                canLoadMore = true;
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                break;
            }
        }
    };

    /**
     * Backing list of commentAdapter: replaced by showComment on every load and appended to by
     * messageHandler.
     */
    private ArrayList<CommentListItem> replies;
    /**
     * One-based number of the last reply page requested; the first page comes with the comment
     * detail.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentdetail);

        // Views must exist before loadComments, since its callback writes into the header views.
        initViews();
    }

    /**
     * 获取分享内容
     */
    private void appendAppInfo(String articleId) {
        // Requests share content for the article; it runs after each successful comment load,
        // because the article id is known only then.
        this.getComponent(CommentApi.class).getReferralLink(UserSession.getInstance().getUserId(), shareType, articleId,
                new RequestCallback<ShareResponse>(this) {

                    @Override
                    public void handleSuccess(ShareResponse response, retrofit.client.Response response2) {
                        // When the result flag is false, shareData keeps its old value, so the
                        // share buttons stay inert on the first load.
                        if (response.getResult()) {
                            shareData = response.getShareData();
                        }
                    }
                });
    }

    private void initViews() {
        // The comment to show comes only from the "commentId" extra; it is used for the detail,
        // like, reply and paging requests.
        commentId = this.getIntent().getStringExtra("commentId");
        title = getIntent().getStringExtra("title");

        titleBarText = (TextView) findViewById(R.id.tv_titlebar);
        titleBarText.setText(title);

        titleBarBackButton = (ImageButton) findViewById(R.id.ib_titlebar);
        titleBarBackButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.ib_share);
        shareButton.setOnClickListener(this);

        bottomCommentLayout = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        bottomCommentLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.commentdetail_listview);
        headerView = LayoutInflater.from(this).inflate(R.layout.commentdetail_header, null);

        articleLayout = (LinearLayout) headerView.findViewById(R.id.article_ll);
        articleLayout.setOnClickListener(this);
        portraitImage = (CircleImageView) headerView.findViewById(R.id.comment_detail_portrait);
        nameText = (TextView) headerView.findViewById(R.id.tv_detail_name);
        leaveTimeText = (TextView) headerView.findViewById(R.id.tv_detail_leavetime);
        contentText = (TextView) headerView.findViewById(R.id.tv_detail_leaveconnect);

        titleText = (TextView) headerView.findViewById(R.id.tv_detail_title);
        titleText.setOnClickListener(this);
        oneText = (TextView) headerView.findViewById(R.id.tv_one);
        shareLayout = (LinearLayout) headerView.findViewById(R.id.ll_share);
        zanLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail_zan);
        zanLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment);
        commentLayout.setOnClickListener(this);
        allCommentLayout = (LinearLayout) headerView.findViewById(R.id.ll_all_comment);
        shareImage = (ImageView) headerView.findViewById(R.id.share_img);
        zanImage = (ImageView) headerView.findViewById(R.id.zan_img);
        zanImage.setOnClickListener(this);

        zanGridView = (MyGridView) headerView.findViewById(R.id.gv_zan);
        // Any portrait tap opens the full likers list; the tapped position is ignored.
        zanGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLikesList();
            }
        });
        articleImage = (ImageView) headerView.findViewById(R.id.article_iv1);
        articleImage.setOnClickListener(this);

        zanCountText = (TextView) headerView.findViewById(R.id.tv_zan);

        commentCountText = (TextView) headerView.findViewById(R.id.tv_comment);

        allZanLayout = (LinearLayout) headerView.findViewById(R.id.ll_all_zan);
        allZanLayout.setOnClickListener(this);

        allZanContainer = (RelativeLayout) headerView.findViewById(R.id.rl_all_zan);
        allZanContainer.setOnClickListener(this);

        // The header is added before any adapter is set; older ListView versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(headerView);

        footerView = View.inflate(this, R.layout.footer, null);

        // The footer acts as a loading indicator for the first request, and showComment removes it
        // once data arrives.
        listView.addFooterView(footerView);
        loadComments(); // load the first page of comments
    }

    private void loadComments() {
        String userId = UserSession.getInstance().getUserId();
        this.getComponent(CommentApi.class).getCommentDetails(userId, commentId, AppInfo.getQueryParams(),
                new RequestCallback<CommentResponse>(this) {

                    @Override
                    public void handleSuccess(CommentResponse response, retrofit.client.Response response2) {
                        if (response.getResult()) {
                            comment = response.getComment();

                            // Despite its name, totalPage holds the total number of reply rows
                            // reported by the server.
                            int totalPage = comment.getSubCommnets().getRowCount();
                            // Ceiling division: 45 rows with a page size of 20 gives 45 % 20 = 5,
                            // not zero, so 45 / 20 + 1 = 3 pages; 40 rows give exactly 2.
                            totalPages = totalPage % comment.getSubCommnets().getPageSize() == 0 ? totalPage
                                    / comment.getSubCommnets().getPageSize() : totalPage
                                    / comment.getSubCommnets().getPageSize() + 1;

                            headPics = (ArrayList<CommentUserHeadPic>) comment.getHeadPics();
                            showComment(comment);

                            // Stored for openArticleDetail and passed on to the share request.
                            articleId = comment.getArticle().getDetail().getId();
                            appendAppInfo(articleId);
                        }
                    }

                });
    }

    Comment comment;

    /**
     * 显示评论内容
     */
    private void showComment(Comment comment) {
        detailUrl = comment.getArticle().getDetail().getDetailUrl();
        ServiceManager.getInstance().getImageHelper().display(comment.getHeadPic(), portraitImage);
        nameText.setText(comment.getNickName());
        // commentTime is parsed as epoch milliseconds; a non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        leaveTimeText.setText(DateUtils.formatTimeAgo(new Date(Long.parseLong(comment.getCommentTime()))));
        contentText.setText(comment.getContent());
        
        CommentArticle article = comment.getArticle();
        
        titleText.setText(article.getDetail().getTitle());

        ServiceManager.getInstance().getImageHelper().display(comment.getArticle().getDetail().getImgPath(), articleImage);
        
        // The heart icon reflects the server's like state for the current user on every load.
        if (comment.isLike()) {
            zanImage.setBackgroundResource(R.mipmap.zan_true);
        } else {
            zanImage.setBackgroundResource(R.mipmap.zan_false);
        }

        // The count is parsed from a string and shown only when positive, so a zero leaves the
        // text view as it was.
        String likeCount = comment.getLikeNum();
        if (Integer.parseInt(likeCount) > 0) {
            zanCountText.setText("" + likeCount);
        }

        String replyCount = comment.getTotalReplied();
        if (Integer.parseInt(replyCount) > 0) {
            commentCountText.setText(replyCount);
        }

    	// Portrait URLs are copied from the fresh comment into headArr, the list the
    	// ZanPortraitHolder adapter shows.
    	ArrayList<CommentUserHeadPic> headPics = (ArrayList<CommentUserHeadPic>) comment.getHeadPics();
        ArrayList<String> headArr = new ArrayList<String>();

        // The liker section is visible only when at least one head picture came back.
        if (headPics.size() > 0) {
            allZanContainer.setVisibility(View.VISIBLE);
            for (int x = 0; x < headPics.size(); x++) {
                headArr.add(headPics.get(x).getHeadPic());
            }
            zanAdapter = new ViewHolderAdapter(headArr) {
                @Override
                public ItemViewHolder createHolder() {
                    return new ZanPortraitHolder();
                }
            };
            zanGridView.setAdapter(zanAdapter);
        } else {
            allZanContainer.setVisibility(View.GONE);
        }

        // Replies restart from the first page on every load, and currentPage is reset to match, so
        // the next scroll fetches page 2 again.
        replies = (ArrayList<CommentListItem>) comment.getSubCommnets().getResult();
        currentPage = 1;
        if (replies.size() > 0) {
            allCommentLayout.setVisibility(View.VISIBLE);
        } else {
            allCommentLayout.setVisibility(View.GONE);
        }
        // A new adapter is created for each load because replies now refers to a different list.
        commentAdapter = new ViewHolderAdapter(replies) {

            @Override
            public ItemViewHolder createHolder() {
                return new CommentListHolder();
            }
        };
        listView.setAdapter(commentAdapter);
        // Removes the loading footer added in initViews; the scroll listener later adds it back
        // while a page loads.
        listView.removeFooterView(footerView);

        // Paging starts only after the first load, and each reload replaces the previous listener.
        listView.setOnScrollListener(new LoadMoreScrollListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The bottom bar and the header comment button both open the reply dialog for logged-in
        // users and the login popup otherwise.
        case R.id.ll_bottom_comment:
            if (this.isLoggedIn()) {
                showCommentDialog(v);
            } else {
                showLoginDialog();
            }
            break;

        case R.id.ll_comment:
            if (this.isLoggedIn()) {
                showCommentDialog(v);
            } else {
                showLoginDialog();
            }
            break;

        // The article row, its image and its title all open the same article page.
        case R.id.article_ll: // 查看文章
            openArticleDetail();
            break;
        case R.id.article_iv1:
            openArticleDetail();
            break;
        case R.id.tv_detail_title:
            openArticleDetail();
            break;
        case R.id.ll_share: // 分享
            shareComment();
            break;
        case R.id.zan_img: // 点赞
            toggleZan();
            break;

        // The liker container and the "all likes" row both open the likers screen, as a portrait
        // tap does.
        case R.id.rl_all_zan:
            openLikesList();
            break;

        case R.id.ll_all_zan:
            openLikesList();
            break;

        case R.id.ib_titlebar:
            finish();
            break;

        // The title-bar share button and the header share row share one handler.
        case R.id.ib_share:
            shareComment();
            break;
        default:
            break;
        }

    }

    /**
     * 查看全文
     */
    private void openArticleDetail() {
        // Passes the article URL with query parameters and the article id, both set from the last
        // loaded comment.
        Intent intent = new Intent(CommentDetailListActivity.this, NewsDetailActivity.class);
        intent.putExtra("detailPageUrl", detailUrl + AppInfo.getQueryParams());
        intent.putExtra("articleId", articleId);
        startActivity(intent);
    }

    private void openLikesList() {
        Intent intent = new Intent(CommentDetailListActivity.this, LikesActivity.class);
        // Uses the id of the loaded comment, not the commentId intent extra.
        intent.putExtra("commentId", comment.getId());
        startActivity(intent);
    }

    private void shareComment() {
        // Sharing is silently skipped until share data has loaded.
        if (shareData != null) {
            ShareManager.getInstance().share(CommentDetailListActivity.this, shareData.getTitle(),
                    shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), false);
        }
    }

    /**
     * 登录弹出框
     */
    private void showLoginDialog() {
       // Of the three listeners, the first does nothing, the second opens LoginActivity and closes
       // the popup, and the third only closes it.
       popupWindow =  DialogUtil.showConfirmPopup(this, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(LoginActivity.class);
                dismissLoginDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissLoginDialog();
            }
        });
    }

    private void dismissLoginDialog() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;

            // Resets window alpha to fully opaque, undoing any dimming of the activity while the
            // popup was shown.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Only ever adds a like; no request removes one.
     */
    private void toggleZan() {
        if (comment == null) {
            return;
        }
        // Already liked: the icon is redrawn as liked, and a logged-in user gets a toast with no
        // request sent.
        if (comment.isLike()) {
            zanImage.setBackgroundResource(R.mipmap.zan_true);
            if (isLoggedIn()) {
                ToastUtil.show("您已经点过赞了！");
            } else {
                showLoginDialog();
            }

        } else {
            zanImage.setBackgroundResource(R.mipmap.zan_false);
            if (isLoggedIn()) {
                // Sends the like for the commentId extra; the icon changes only after the reload
                // that follows success.
                this.getComponent(CommentApi.class).likeComment(UserSession.getInstance().getUserId(), commentId,
                        new RequestCallback<RemoveCollectionResponse>(this) {

                            @Override
                            public void handleSuccess(RemoveCollectionResponse response, Response response2) {
                                // On success the whole comment is reloaded so the count, portraits
                                // and icon match the server, then the "+1" view animates over the
                                // icon.
                                if (response.getModelData().getSuccess()) {
                                    // Sets the global AppConstants flag before the reload, as
                                    // onSubmit also does after a successful reply.
                                    AppConstants.isAppInForeground = true;
                                    loadComments();
                                    AnimationHelper.showThenHide(CommentDetailListActivity.this, zanImage, oneText);
                                    ToastUtil.show("点赞成功！");
                                }
                            }
                        });
            } else {
                showLoginDialog();
            }
        }
    }

    private void showCommentDialog(View view) {
        // A new dialog is created for each tap; the "CommentDetail" tag lets onSubmit find it if
        // the field was lost, for example after recreation.
        commentFragment = CommentFragment.newInstance("发布", null);
        commentFragment.show(getSupportFragmentManager(), "CommentDetail");
    }

    @Override
    public void onSubmit() {
        // Falls back to a lookup by tag; if neither finds the dialog, the submit is dropped.
        if (commentFragment == null) commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("CommentDetail");
        if (commentFragment == null) return;
        if (commentFragment != null) {
            commentFragment.dismiss();
        }
        // The trimmed text is read from the edit box after dismiss() is called and is sent as it
        // is, even when empty.
        String content = commentFragment.commentEdit.getText().toString().trim();
        // The reply targets the comment itself: the second argument is null and the comment id is
        // the commentId extra.
        this.getComponent(CommentApi.class).replyToComment(UserSession.getInstance().getUserId(), null, commentId, content,
                new RequestCallback<ReplyResponse>(this) {

                    @Override
                    public void handleSuccess(ReplyResponse response, Response response2) {
                        // Both the result flag and the success flag of the model data must be true
                        // before the comment is reloaded.
                        if (response.getResult() && response.getModelData().isSuccess()) {
                            AppConstants.isAppInForeground = true;
                            loadComments();
                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A wait dialog still shown when the activity returns to the foreground is cancelled.
        if (getWaitDialog().isShowing()) {
            getWaitDialog().cancel();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result is also handed to shareApi after the base class.
    	shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the next reply page when the list is scrolled to its last row.
     */
    final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

        private LoadMoreScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Counts include the header: with 1 header and 20 replies, 21 rows are at the bottom
            // and 21 / 20 + 1 = 2 > 1, so page 2 loads. If page 2 brings 5 rows, 26 / 20 + 1 = 2
            // is not > 2 and paging stops; a first page of 5 gives 6 / 20 + 1 = 1 and never pages.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && (firstVisibleItem + visibleItemCount) / pageSize + 1 > currentPage && canLoadMore) {
                    // The page number goes up before the request, and the footer shows loading
                    // until messageHandler removes it.
                    currentPage++;
                    canLoadMore = false;
                    listView.addFooterView(footerView);
                    getComponent(CommentApi.class).listCommentReplies(UserSession.getInstance().getUserId(), commentId, currentPage, pageSize,
                            new RequestCallback<CommentReplyResponse>(CommentDetailListActivity.this) {

                                @Override
                                public void handleSuccess(CommentReplyResponse response, Response response2) {
                                    if (response.getResult()) {
                                        List<CommentListItem> replyItem = response.getModelData().getReplyItem();

                                        // The list is posted to messageHandler instead of touching
                                        // the adapter here, so appending and footer removal happen
                                        // on the handler's thread.
                                        Message msg = new Message();
                                        msg.what = MSG_REPLIES_LOADED;
                                        msg.obj = replyItem;
                                        messageHandler.sendMessage(msg);
                                    } else {
                                        // The page number is rolled back so a later scroll asks
                                        // for the same page again; the null message still resets
                                        // canLoadMore and the footer.
                                        currentPage--;
                                        Message msg = new Message();
                                        msg.what = MSG_REPLIES_LOADED;
                                        msg.obj = null;
                                        messageHandler.sendMessage(msg);
                                    }
                                }
                            });
            }
        }
    }

}
