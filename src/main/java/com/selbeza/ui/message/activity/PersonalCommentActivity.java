/*
 * Shows the current user's own comments in a pull-to-refresh list, fetched 20 per page.
 * loadComments fetches page 1 at start, works out pageCount from the server's row count and
 * creates the adapter. A pull-down reloads page 1 into the same list. A pull-up fetches the next
 * page while pages remain and appends it. Tapping a row opens the comment detail screen with the
 * comment and article ids. items, adapter, currentPage and pageCount are shared by these three
 * request paths.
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
import com.selbeza.network.model.response.CommentListItem;
import com.selbeza.network.model.response.CommentListResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.AppInfo;
import unnamed.CommentApi;
import unnamed.PersonalCommentAdapter;
import unnamed.RequestCallback;
import unnamed.UserSession;

public class PersonalCommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
    private ImageButton backButton;
    private ImageButton shareButton;
    private PullToRefreshListView listView;
    private PersonalCommentAdapter adapter;
    private ArrayList<CommentListItem> items;
    /**
     * Stays 0 until the first load succeeds, so pull-ups before then fetch nothing.
     */
    private int pageCount;
    private TextView emptyView;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Pages are counted from 1.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcomment);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_titlebar);
        titleView.setText("我的评论");

        iconView = (ImageView) findViewById(R.id.iv_icon);
        emptyView = (TextView) findViewById(R.id.tv_text);
        backButton = (ImageButton) findViewById(R.id.ib_titlebar);
        backButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.ib_share);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
        listView = (PullToRefreshListView) findViewById(R.id.personal_comment_listview);
        // Enables both pull-down and pull-up.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setHeaderLayout(new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, listView.getPullToRefreshScrollDirection()));
        listView.setFooterLayout(new ListViewFootLayout(this));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Uses the project's own pager list class.
        listView.setOpenRecommandMode(false);
        loadComments();
    }

    private void loadComments() {

        String userId = UserSession.getInstance().getUserId();
        getService(CommentApi.class).listMyComments(userId, currentPage, 20, AppInfo.getClientId(), new RequestCallback<CommentListResponse>(this) {
            @Override
            public void handleSuccess(CommentListResponse commentListResponse, Response response) {
                if (commentListResponse.getResult()) {
                    int count = commentListResponse.getModelData().getRowCount();
                    // Rounds up: a count of 45 gives 2 + 1 = 3 pages, 40 gives 2, and 0 gives 0.
                    pageCount = count % 20 == 0 ? count / 20 : (count / 20) + 1;
                    items = (ArrayList<CommentListItem>) commentListResponse.getModelData().getReplyItem();
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The icon is hidden after any successful load, even an empty one.
                    iconView.setVisibility(View.GONE);
                    adapter = new PersonalCommentAdapter(PersonalCommentActivity.this, items);
                    // A new adapter replaces any earlier one, holding this response's list.
                    listView.setAdapter(adapter);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are offset by one, so position 1 shows items[0].
        if (position - 1 < items.size()) {
            String replyId = items.get(position - 1).getId();
            String articleId = items.get(position - 1).getArticle().getDetail().getId();
            Intent intentToDetail = new Intent(this, CommentDetailListActivity.class);
            intentToDetail.putExtra("commentId", replyId);
            intentToDetail.putExtra("articleId", articleId);
            intentToDetail.putExtra("title", "我的评论详情");
            startActivity(intentToDetail);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Only the page resets. pageCount keeps the value from the first load.
        currentPage = 1;
        String userId = UserSession.getInstance().getUserId();
        getService(CommentApi.class).listMyComments(userId, currentPage, 20, AppInfo.getClientId(), new RequestCallback<CommentListResponse>(this) {
            @Override
            public void handleSuccess(CommentListResponse commentListResponse, Response response) {
                if (commentListResponse.getResult()) {
                    // Creates the list and adapter if the first load never succeeded.
                    if (items == null || adapter == null) {
                        items = new ArrayList<CommentListItem>();
                        adapter = new PersonalCommentAdapter(PersonalCommentActivity.this, items);
                        listView.setAdapter(adapter);
                    }
                    // Clearing and refilling the list, rather than replacing it, keeps the
                    // instance the adapter holds.
                    items.clear();
                    items.addAll(commentListResponse.getModelData().getReplyItem());
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete(0);
                }
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // The page is advanced before the check and stepped back if the request fails. With
        // pageCount 3 and currentPage 3, it becomes 4, nothing is fetched and it stays 4 until a
        // pull-down resets it.
        currentPage++;
        if (currentPage <= pageCount) {
            String userId = UserSession.getInstance().getUserId();
            getService(CommentApi.class).listMyComments(userId, currentPage, 20, AppInfo.getClientId(), new RequestCallback<CommentListResponse>(this) {
                @Override
                public void handleSuccess(CommentListResponse commentListResponse, Response response) {
                    if (commentListResponse.getResult()) {
                        ArrayList<CommentListItem> items2 = (ArrayList<CommentListItem>) commentListResponse.getModelData().getReplyItem();
                        items.addAll(items2);
                        adapter.notifyDataSetChanged();
                        // Passes the number of rows the page added.
                        listView.onRefreshComplete(items2.size());
                    } else {
                        currentPage--;
                        listView.onRefreshComplete(0);
                    }
                }
            });
        } else {

            listView.onRefreshComplete(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a loading dialog left over from a screen opened from here.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to shareApi as well.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

}
