/*
 * Lists the replies the user has received, 20 per page, in a list that can be pulled down to
 * refresh and pulled up for more. loadReplies fetches page 1 on creation and builds the adapter.
 * Pulling down fetches page 1 again and replaces the items, and pulling up fetches the next page
 * and appends it. All three paths share pageIndex, replyItems (the list behind the adapter) and
 * pageCount, which is recomputed from the server's row count on each successful response. Tapping
 * a row opens CommentDetailListActivity for that reply's comment.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ReplayItem;
import com.selbeza.network.model.response.ReplayListResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppConstants;
import unnamed.CommentApi;
import unnamed.ItemViewHolder;
import unnamed.ReplyListItem;
import unnamed.RequestCallback;
import unnamed.ShareManager;
import unnamed.UserSession;
import unnamed.ViewHolderAdapter;

public class PersonalReplyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    private ImageButton backButton;
    private ImageButton shareButton;
    private TextView titleView;
    private TextView emptyTextView;
    private PullToRefreshListView replyListView;
    private ImageView emptyIcon;
    /**
     * Taken from the first successful response, then changed in place by pull-down and pull-up so
     * the adapter built on it sees the changes.
     */
    private List<ReplayItem> replyItems;
    private ViewHolderAdapter replyAdapter;
    /**
     * A 1-based page number. Pull-up raises it before requesting and lowers it again when the
     * request fails; pull-down resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until a response arrives, so a pull-up before then skips the request.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalreply);

        if (AppConstants.isLoggedIn) {
            AppConstants.isLoggedIn = false;
        }

        initViews();

        loadReplies();
    }

    /**
     * pageIndex查看第几页数据
     */
    private void loadReplies() {
        String token = UserSession.getInstance().getToken();
        // Requests page pageIndex with 20 rows; the same 20 is the divisor in the pageCount
        // formula, so the two must stay equal.
        getService(CommentApi.class).listRepliedComments(token, pageIndex, 20, new RequestCallback<ReplayListResponse>(this) {
            @Override
            public void handleSuccess(ReplayListResponse result, Response response) {
                if (result.getResult()) {
                    int totalCount = result.getReplayList().getRowCount();
                    // Ceiling division: 45 rows gives 45 % 20 = 5, so 45 / 20 + 1 = 3 pages; 40
                    // rows gives exactly 2; 0 rows gives 0.
                    pageCount = totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
                    replyItems = result.getReplayList().getReplayList();
                    // The empty text follows the item count, while the empty icon is hidden after
                    // any successful load.
                    if (replyItems.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                    emptyIcon.setVisibility(View.GONE);

                    // Builds a new adapter around the returned list; createHolder gives each row a
                    // ReplyListItem holder.
                    replyAdapter = new ViewHolderAdapter(replyItems) {
                        @Override
                        public ItemViewHolder<ReplayItem> createHolder() {
                            return new ReplyListItem();
                        }
                    };
                    replyListView.setAdapter(replyAdapter);
                }
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_titlebar);
        titleView.setText("收到的回复");

        // 空的内容
        emptyIcon = (ImageView) findViewById(R.id.iv_icon);
        emptyTextView = (TextView) findViewById(R.id.tv_text);

        backButton = (ImageButton) findViewById(R.id.ib_titlebar);
        backButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.ib_share);
        shareButton.setOnClickListener(this);
        // The click listener is set, but the button is hidden, so the share branch in onClick
        // cannot be reached by tapping it while it stays hidden.
        shareButton.setVisibility(View.GONE);

        replyListView = (PullToRefreshListView) findViewById(R.id.personal_comment_listview);
        // BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh), which the
        // listener set below receives.
        replyListView.setMode(PullToRefreshBase.Mode.BOTH);
        replyListView.setHeaderLayout(new RotateLoadingLayout(this,
                PullToRefreshBase.Mode.PULL_FROM_START, replyListView
                .getPullToRefreshScrollDirection()));
        replyListView.setFooterLayout(new ListViewFootLayout(this));
        replyListView.setOnRefreshListener(this);
        replyListView.setOnItemClickListener(this);
        replyListView.setOpenRecommandMode(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar:
                finish();
                break;
            case R.id.ib_share:
                ShareManager.getInstance().share(this, "title", "nas", null, null, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one, so position 3 reads replyItems.get(2); positions of size +
        // 1 or more are ignored.
        if (position - 1 < replyItems.size()) {
            String commentId = replyItems.get(position - 1).getCommentInfo().getId();
            String replyId = replyItems.get(position - 1).getReplyInfo().getId();

            Intent intent = new Intent(this, CommentDetailListActivity.class);
            // Only the comment id and a fixed title are passed; replyId is read but not put into
            // the intent.
            intent.putExtra("commentId", commentId);
            intent.putExtra("title", "回复详情");
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
        // Resetting to page 1 means later pull-ups continue from page 2.
        pageIndex = 1;
        String token = UserSession.getInstance().getToken();
        getService(CommentApi.class).listRepliedComments(token, pageIndex, 20, new RequestCallback<ReplayListResponse>(this) {
            @Override
            public void handleSuccess(ReplayListResponse result, Response response) {
                if (result.getResult()) {
                    int totalCount = result.getReplayList().getRowCount();
                    pageCount = totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
                    // If no adapter exists yet (the first load has not succeeded), one is built
                    // here; otherwise replyItems is refilled in place so the existing adapter
                    // shows the new rows.
                    if (replyAdapter == null) {
                        replyItems = result.getReplayList().getReplayList();
                        replyAdapter = new ViewHolderAdapter(replyItems) {
                            @Override
                            public ItemViewHolder<ReplayItem> createHolder() {
                                return new ReplyListItem();
                            }
                        };
                        replyListView.setAdapter(replyAdapter);
                    } else {
                        replyItems.clear();
                        replyItems.addAll(result.getReplayList().getReplayList());
                    }
                    if (replyItems.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                    }
                    emptyIcon.setVisibility(View.GONE);
                    replyAdapter.notifyDataSetChanged();
                    // onRefreshComplete is called on success, on a false result and on a request
                    // error, so the refresh indicator is ended on every path.
                    replyListView.onRefreshComplete(0);
                } else {
                    replyListView.onRefreshComplete(0);
                }
            }

            @Override
            public void onRequestError(RetrofitError error) {
                replyListView.onRefreshComplete(0);
            }
        });
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
        // Incremented before the check: with pageCount 3 and pageIndex 3, it becomes 4, and since
        // 4 > 3 no request is sent.
        pageIndex++;
        if (pageIndex <= pageCount) {
            String token = UserSession.getInstance().getToken();
            getService(CommentApi.class).listRepliedComments(token, pageIndex, 20, new RequestCallback<ReplayListResponse>(this) {
                @Override
                public void handleSuccess(ReplayListResponse result, Response response) {
                    if (result.getResult()) {
                        int totalCount = result.getReplayList().getRowCount();
                        pageCount = totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
                        List<ReplayItem> list = result.getReplayList().getReplayList();
                        // Appends to the same list the adapter holds, and onRefreshComplete
                        // receives the number of rows just added.
                        replyItems.addAll(list);
                        replyAdapter.notifyDataSetChanged();
                        replyListView.onRefreshComplete(list.size());
                    } else {
                        // Rolling back lets the next pull-up ask for the same page again.
                        pageIndex--;
                        replyListView.onRefreshComplete(0);
                    }
                }

                @Override
                public void onRequestError(RetrofitError error) {
                    pageIndex--;
                    replyListView.onRefreshComplete(0);
                }
            });
        } else {
            // There are no more pages, so the pull ends without a request.
            replyListView.onRefreshComplete(0);
        }

    }
}
