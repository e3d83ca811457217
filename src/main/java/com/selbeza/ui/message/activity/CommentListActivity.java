/*
 * Shows one article's comments a page of 20 at a time, and lets the user sort them by hot or
 * newest, post a comment, collect or uncollect the article, and share it. onCreate reads the
 * intent extras in initViews, then sortComments picks the sort and calls loadComments, which
 * replaces the list with page 1. Later pages come from onPullUpToRefresh, which appends to the
 * same list until pageCount is reached. appendAppInfo refreshes the collection icon and the
 * comment-count badge on resume and after a collect or post succeeds. pageIndex, sortType,
 * comments and lastRefreshTime are shared by every page request.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.customctrls.BadgeView;
import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.CollectStatusResponse;
import com.selbeza.network.model.response.CommentListItem;
import com.selbeza.network.model.response.CommentListResponse;
import com.selbeza.network.model.response.ReplyResponse;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.base.BaseFragmentActivity;
import com.selbeza.ui.fragment.CommentFragment;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.AnimationHelper;
import unnamed.AppConstants;
import unnamed.CommentApi;
import unnamed.CommentListAdapter;
import unnamed.DialogUtil;
import unnamed.RequestCallback;
import unnamed.ShareManager;
import unnamed.BackgroundExecutor;
import unnamed.UserSession;
import unnamed.ViewInflater;

public class CommentListActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, CommentFragment.SubmitListener {
    private ImageButton shareButton;
    private LinearLayout commentLayout;
    private ImageButton titleBackButton;
    private ImageButton bottomShareButton;
    private TextView timeSortView;
    private TextView hotSortView;
    private String articleId;
    private PullToRefreshListView commentListView;
    private ArrayList<CommentListItem> comments;
    /**
     * One-based page number: it is reset to 1 on every fresh load and advanced only by pull-up
     * paging.
     */
    private int pageIndex = 1;
    private int sortType = 1;//0--hot 1--NEW
    /**
     * Starts at 0 and is set to the time of each successful page load; every request sends it.
     */
    private long lastRefreshTime = 0;
    private RelativeLayout collectionLayout;
    private ImageButton collectionButton;
    private RelativeLayout noticeLayout;
    PopupWindow loginPopup;
    private CommentListAdapter commentAdapter;
    private String shareType = "1";
    CommentFragment commentFragment;
    /**
     * Read from the "sortList" intent extra; onCreate passes it to sortComments, so true opens on
     * hot order and false on newest.
     */
    private boolean sortList = false;
    /**
     * Boxed so that null means the status has not arrived yet; toggleCollection ignores taps until
     * appendAppInfo fills it.
     */
    private Boolean collected;
    /**
     * Stays 0 until the first load succeeds, so pull-up paging sends no request before
     * commentAdapter exists.
     */
    private int pageCount;
    private BadgeView commentBadge;
    private ShareResponse.ShareData shareData;
    private TextView emptyView;
    private PopupWindow tipPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlist);
        initViews();
        sortComments(sortList);
    }

    private void loadShare() {
        // Requests share data with shareType "1" for this article and keeps it only when the
        // result flag is true, replacing any data taken from the intent.
        getComponent(CommentApi.class).getReferralLink(UserSession.getInstance().getToken(), shareType, articleId, new RequestCallback<ShareResponse>(this) {
            @Override
            public void handleSuccess(ShareResponse shareResponse, Response response) {
                if (shareResponse.getResult()) {
                    shareData = shareResponse.getShareData();
                }
            }
        });
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_text);
        // Every server request in this activity is keyed by this article id.
        articleId = getIntent().getStringExtra("articleId");
        sortList = getIntent().getBooleanExtra("sortList", false);
        // May be null; shareArticle then does nothing until share data is set.
        shareData = (ShareResponse.ShareData) getIntent().getSerializableExtra("shareClass");
        bottomShareButton = (ImageButton) findViewById(R.id.ib_bottom_share);
        bottomShareButton.setOnClickListener(this);
        hotSortView = (TextView) findViewById(R.id.tv_redu);
        hotSortView.setOnClickListener(this);
        timeSortView = (TextView) findViewById(R.id.tv_time);
        timeSortView.setOnClickListener(this);
        collectionButton = (ImageButton) findViewById(R.id.ib_collection);
        collectionButton.setOnClickListener(this);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentLayout.setOnClickListener(this);
        titleBackButton = (ImageButton) findViewById(R.id.ib_titlebar);
        titleBackButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.ib_share);
        shareButton.setOnClickListener(this);
        collectionLayout = (RelativeLayout) findViewById(R.id.rl_collection);
        collectionLayout.setOnClickListener(this);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_rl);
        noticeLayout.setOnClickListener(this);
        commentBadge = new BadgeView(this, noticeLayout);
        commentBadge.setTextSize(10);

        commentListView = (PullToRefreshListView) findViewById(R.id.comment_listview);
        // Only pulling from the end triggers a refresh, and onPullUpToRefresh uses it to load
        // further pages.
        commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        commentListView.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, commentListView
                .getPullToRefreshScrollDirection()));
        commentListView.setFooterLayout(new ListViewFootLayout(this));
        commentListView.setOnRefreshListener(this);
        // Starts empty, so item clicks before the first load find no comment to open.
        comments = new ArrayList<>();
        commentListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        // A shared flag: when it is set, page 1 is reloaded and the flag is cleared so the reload
        // happens once. The collection status is refreshed on every resume.
        if (AppConstants.isAppInForeground) {
            pageIndex = 1;
            loadComments();
            AppConstants.isAppInForeground = false;

        }
        appendAppInfo(null);
        super.onResume();
    }

    private void appendAppInfo(final String tip) {
        // Sends "1" or "0" for the login state. When tip is non-null, a tip popup is shown after
        // the status returns, and any tip still showing is dismissed first so two never stack.
        getComponent(CommentApi.class).getCollectStatus(UserSession.getInstance().getToken(), articleId, isLoggedIn() ? "1" : "0", new RequestCallback<CollectStatusResponse>(this) {
            @Override
            public void handleSuccess(CollectStatusResponse t, Response response) {
                if (t.getResult()) {
                    if (t.getModelData()==null) {
                        return;
                    }
                    int commentNum = t.getModelData().getCommentNum();
                    collected = t.getModelData().getCollectStatus();
                    // The icon follows the server's status rather than being flipped locally, so
                    // it stays correct even when a collect call fails.
                    if (collected) {
                        collectionButton.setBackgroundResource(R.mipmap.collection_clicked);
                    } else {
                        collectionButton.setBackgroundResource(R.mipmap.collection_normal);
                    }
                    if (tip != null) {
                        if (tipPopup != null && tipPopup.isShowing()) {
                            tipPopup.dismiss();
                        }
                        tipPopup = DialogUtil.showTipPopup(CommentListActivity.this, tip);
                    }
                    // A count of 0 or less hides the badge rather than showing "0".
                    if (commentNum > 0) {
                        commentBadge.setText(commentNum + "");
                        commentBadge.show();
                    } else {
                        commentBadge.hide();
                    }
                }
            }
        });
    }

    private void loadComments() {
        // Always asks for 20 rows per page; the same size is used below to work out pageCount.
        getComponent(CommentApi.class).listArticleComments(UserSession.getInstance().getToken(), articleId, pageIndex, 20, sortType, lastRefreshTime, new RequestCallback<CommentListResponse>(this) {
            @Override
            public void handleSuccess(CommentListResponse t, Response response) {
                if (t.getResult()) {
                    int rowCount = t.getModelData().getRowCount();
                    // Rounds up: 45 rows gives 45 / 20 + 1 = 3 pages, while 40 rows gives exactly
                    // 2.
                    pageCount = rowCount % 20 == 0 ? rowCount / 20 : (rowCount / 20 + 1);
                    lastRefreshTime = System.currentTimeMillis();
                    // Replaces the list and builds a new adapter, so any pages loaded earlier are
                    // dropped; pull-up paging then appends to this same list object.
                    comments = (ArrayList<CommentListItem>) t.getModelData().getReplyItem();
                    if(comments.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    commentAdapter = new CommentListAdapter(CommentListActivity.this, comments);
                    commentListView.setAdapter(commentAdapter);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so position 1 opens the first comment; positions past the
        // list end are ignored.
        if (position - 1 < comments.size()) {
            final String commentId = comments.get(position - 1).getId();
            Intent intent = new Intent(this, CommentDetailListActivity.class);
            intent.putExtra("commentId", commentId);
            intent.putExtra("articleId", articleId);
            intent.putExtra("title", "详情");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_comment:
                if (isLoggedIn()) {
                    showCommentDialog(v);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.tv_redu:
                sortComments(true);
                break;
            case R.id.tv_time:
                sortComments(false);
                break;
            case R.id.notice_rl:
                // Closing from the notice area, the title-bar button or the back key sets this
                // shared flag before leaving.
                AppConstants.isFirstLaunch = true;
                finish();
                break;
            case R.id.ib_collection:
                toggleCollection();
                break;
            case R.id.ib_bottom_share:
                shareArticle();
                break;
            case R.id.ib_titlebar:
                AppConstants.isFirstLaunch = true;
                finish();
                break;
            case R.id.ib_share:
                shareArticle();
                break;
        }
    }

    private void sortComments(boolean hot) {
        // Changing the sort always restarts from page 1 and reloads the list, even if that sort is
        // already selected.
        pageIndex = 1;
        if (hot) {
            hotSortView.setTextColor(getResources().getColor(R.color.comment_tv_color4));
            timeSortView.setTextColor(getResources().getColor(R.color.comment_tv_color1));
            sortType = 0;
            loadComments();
        } else {
            timeSortView.setTextColor(getResources().getColor(R.color.comment_tv_color4));
            hotSortView.setTextColor(getResources().getColor(R.color.comment_tv_color1));
            sortType = 1;
            loadComments();
        }
    }

    private void showLoginDialog() {
        // Of the three listeners, the first does nothing, the second opens LoginActivity and then
        // dismisses the popup, and the third only dismisses it.
        loginPopup = DialogUtil.showLoginPopup(this, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toNext(LoginActivity.class);
                        dismissLoginDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoginDialog();
                    }
                });
    }

    private void dismissLoginDialog() {
        // The null check and clearing the field make a second call a no-op.
        if (loginPopup != null) {
            loginPopup.dismiss();
            loginPopup = null;
            WindowManager.LayoutParams wl = getWindow()
                    .getAttributes();
            // Puts the activity window back to full opacity when the popup goes away.
            wl.alpha = 1f;
            getWindow().setAttributes(wl);
        }
    }

    private void shareArticle() {
        if (shareData != null) {
            ShareManager.getInstance().share(this, shareData.getTitle(), shareData.getText(), shareData.getDetailUrl(), shareData.getImgPath(), false);
        }
    }

    private void showCommentDialog(View view) {
        // The tag "commentList" must match the lookup in onSubmit.
        commentFragment = CommentFragment.newInstance("发布", null);
        commentFragment.show(getSupportFragmentManager(), "commentList");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches go to the default handling; a back press only sets the shared flag first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConstants.isFirstLaunch = true;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleCollection() {
        if (isLoggedIn()) {
            // Taps before the first status reply are ignored, so the request sent can't be based
            // on an unknown state.
            if (collected == null) {
                return;
            }
            if (collected) {
                cancelCollect();
            } else {
                collectArticle();
            }
        } else {
            showLoginDialog();
        }
    }

    private void cancelCollect() {
        // The animation starts before the request and does not wait for its result.
        AnimationHelper.startFadeInOut(this, collectionButton);
        // change collect status
        getComponent(CommentApi.class).removeCollection(UserSession.getInstance().getToken(), articleId, new RequestCallback<CollectStatusResponse>(this) {
            @Override
            public void handleSuccess(CollectStatusResponse collectStatusResponse, Response response) {
                if (collectStatusResponse.getResult()) {
                    if (collectStatusResponse.getModelData().getSuccess()) {
                        // A successful removal reloads the status from the server, which updates
                        // the icon and shows the tip.
                        appendAppInfo("取消收藏");
                    }
                }
            }
        });
    }

    private void collectArticle() {
        // Mirrors cancelCollect: animate, send the request, and on success reload the status with
        // a tip.
        AnimationHelper.startFadeInOut(this, collectionButton);
        getComponent(CommentApi.class).collectArticle(UserSession.getInstance().getToken(), articleId, new RequestCallback<CollectStatusResponse>(this) {
            @Override
            public void handleSuccess(CollectStatusResponse collectStatusResponse, Response response) {
                if (collectStatusResponse.getResult()) {
                    if (collectStatusResponse.getModelData().getSuccess()) {
                        appendAppInfo("收藏成功");
                    }
                }
            }
        });
    }

    @Override
    public void onSubmit() {
        // If the field is empty, the dialog is found again by the tag used when it was shown;
        // without a dialog there is no text to send.
        if (commentFragment == null) commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentByTag("commentList");
        if (commentFragment == null) return;
        if (commentFragment != null) {
            commentFragment.dismiss();
        }
        // The text is read after the dialog is dismissed and is trimmed of surrounding spaces.
        String commentContent = commentFragment.commentEdit.getText().toString().trim();
        // The null argument posts a top-level comment on the article rather than a reply to
        // another comment.
        getComponent(CommentApi.class).replyToComment(UserSession.getInstance().getToken(), articleId, null, commentContent,
                new RequestCallback<ReplyResponse>(CommentListActivity.this) {
                    @Override
                    public void handleSuccess(ReplyResponse replyResponse, Response response) {
                        if (replyResponse.getResult()) {
                            if (replyResponse.getModelData().isSuccess()) {
                                // After posting, the list switches to newest order from page 1 and
                                // the badge count is refreshed.
                                sortComments(false);
                                appendAppInfo(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Waits two seconds on a background thread, then ends the refresh on the main thread with
        // 0 new rows.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2 * 1000);
                ViewInflater.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        commentListView.onRefreshComplete(0);
                    }
                });
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances first and steps back on failure. With pageCount 3 and pageIndex 3, the index
        // becomes 4, which is past the end, so it returns to 3 and ends the refresh with 0 rows.
        ++pageIndex;
        if (pageIndex<=pageCount) {
            getComponent(CommentApi.class).listArticleComments(UserSession.getInstance().getToken(), articleId, pageIndex, 20, sortType, lastRefreshTime, new RequestCallback<CommentListResponse>(this) {
                @Override
                public void handleSuccess(CommentListResponse t, Response response) {
                    if (t.getResult()) {
                        lastRefreshTime = System.currentTimeMillis();
                        ArrayList<CommentListItem> list = (ArrayList<CommentListItem>) t.getModelData().getReplyItem();
                        // Appends to the list the adapter already holds, so notifying the adapter
                        // is enough to show the new rows.
                        comments.addAll(list);
                        commentAdapter.notifyDataSetChanged();
                        commentListView.onRefreshComplete(list.size());
                    } else {
                        // A failed result undoes the increment, so the next pull asks for the same
                        // page again.
                        pageIndex--;
                        commentListView.onRefreshComplete(0);
                    }
                }
            });
        } else {
            pageIndex--;
            commentListView.onRefreshComplete(0);
        }
    }
}
