/*
 * Shows a farm's comments ten per page, with a button that sends logged-in users to write a
 * comment and reloads the list when one was added. loadComments fetches the current page and
 * replaces both the list and its adapter, while pull-up paging through loadMore appends later
 * pages to that same list. page is shared by both paths, and onActivityResult resets it to 1
 * before reloading. Pull-down does not fetch anything; it only closes the header after a delay.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.FarmCommentsList;
import com.selbeza.network.model.response.FarmCommentsListResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.DialogUtil;
import unnamed.FarmApi;
import unnamed.FarmCommentAdapter;
import unnamed.RequestCallback;
import unnamed.BackgroundExecutor;
import unnamed.ViewInflater;

/**
 * Shows comments for the "farmId" intent extra with pull-down and pull-up handling. It implements
 * PullToRefreshBase.OnRefreshListener, whose callbacks are onPullDownToRefresh and onPullUpToRefresh.
 */
public class FarmCommentsListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView listView;
    private TextView titleView;
    private FarmCommentAdapter adapter;
    private ImageView ivBack;
    private Button applyButton;
    private TextView noCommentTip;
    private String farmId;
    /**
     * Total count passed in by the caller. loadMore compares the loaded list against it to decide
     * whether another page may exist, and it is forwarded to the comment screen.
     */
    private int commentCount;
    private ArrayList<FarmCommentsList> commentList = new ArrayList<FarmCommentsList>();
    // 分页参数
    private int page = 1;
    private int pageSize = 10;
    private List<FarmCommentsList> newComments = new ArrayList<FarmCommentsList>();
    private boolean loading = false;
    public static final int REQUEST_COMMENT = 55;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        farmId = getIntent().getStringExtra("farmId");
        // Defaults to 0 when absent, in which case loadMore only requests a page while the list is
        // still empty.
        commentCount = getIntent().getIntExtra("commentCount", 0);
        this.setContentView(R.layout.activity_farm_comments_list);

        noCommentTip =(TextView) findViewById(R.id.tip_no_comment);

        titleView = (TextView) findViewById(com.wcd.R.id.title);
        titleView.setText("评论列表页");

        applyButton = (Button) findViewById(R.id.bt_apply);

        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guests get the login prompt. Otherwise the comment screen opens for a result, so
                // onActivityResult can reload after a new comment.
                if (!isLoggedIn()) {
                    promptLogin();
                } else {
                    Intent intent = new Intent(FarmCommentsListActivity.this,
                            ActivitiesCommentActivity.class);
                    intent.putExtra("commentCount", commentCount);
                    intent.putExtra("farmId", farmId);
                    intent.putExtra("tag", 1);
                    startActivityForResult(intent, REQUEST_COMMENT);
                }
            }
        });

        listView = (PullToRefreshListView) findViewById(
                R.id.listview_comments_farm);

        // BOTH turns on pulling from the start and from the end. The header layout is set for the
        // start direction and the footer for the list end.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setHeaderLayout(new RotateLoadingLayout(this,
                PullToRefreshBase.Mode.PULL_FROM_START, listView
                .getPullToRefreshScrollDirection()));
        listView.setFooterLayout(new ListViewFootLayout(this));
        listView.setOnRefreshListener(this);
        loadComments();
    }

    private void promptLogin() {
        // The three listeners are taken in order: the first does nothing, the second opens
        // LoginActivity and closes the dialog, and the third only closes it.
        DialogUtil.showDialog(this, "", "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FarmCommentsListActivity.this.toNext(LoginActivity.class);
                DialogUtil.dismissDialog();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.dismissDialog();
            }
        });
    }

    private void loadComments() {
        getService(FarmApi.class).getFarmComments(farmId, page, pageSize,
                new RequestCallback<FarmCommentsListResponse>(this) {
                    @Override
                    public void handleSuccess(FarmCommentsListResponse model,
                                              Response response) {
                        if (model.succeed()) {
                            // Replaces commentList outright, so later pages from loadMore are
                            // appended to this list. A failure falls through to RequestCallback's
                            // own handling, since no error method is overridden here.
                            commentList = (ArrayList<FarmCommentsList>) model
                                    .getData().getResult();
                            if (commentList.size() == 0) {
                                noCommentTip.setVisibility(View.VISIBLE);
                            } else {
                                noCommentTip.setVisibility(View.GONE);
                            }
                            adapter = new FarmCommentAdapter(commentList,
                                    getBaseContext());
                            listView.setAdapter(adapter);
                        }

                    }
                });

    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Pull-down fetches nothing: a background thread waits 2000 ms, then closes the
                // header on the UI thread, reporting 0 new items.
                SystemClock.sleep(2000);
                ViewInflater.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        listView.onRefreshComplete(0);
                    }
                });
            }
        });

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase refreshView) {
        loadMore();
    }

    private void loadMore() {
        // page is advanced up front and stepped back on every path that loads nothing, so the next
        // pull retries the same page.
        page++;
        // Requests go out while the loaded count has not passed commentCount. With commentCount 20
        // and 20 loaded, a page 3 request still goes out, but with 21 loaded the pull just ends.
        if (commentList.size() <= commentCount) {
            getService(FarmApi.class).getFarmComments(farmId, page, pageSize,
                    new RequestCallback<FarmCommentsListResponse>(this) {

                        @Override
                        public void handleSuccess(
                                FarmCommentsListResponse model,
                                Response response) {
                            if (model.getResult()) {
                                newComments = model.getData().getResult();
                                commentList.addAll(newComments);
                                adapter.notifyDataSetChanged();
                                // The footer is told how many comments arrived, so an empty page
                                // reports 0.
                                listView.onRefreshComplete(newComments.size());
                            } else {
                                --page;
                                listView.onRefreshComplete(0);
                            }

                        }

                        @Override
                        public void onRequestError(RetrofitError error) {
                            --page;
                            listView.onRefreshComplete(0);
                        }
                    });
        } else {
            --page;
            listView.onRefreshComplete(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COMMENT:
                // data is null when the comment screen finishes without setting result data. Only
                // isAdd equal to 1 triggers a reload.
                if (data != null && data.getIntExtra("isAdd", 0) == 1) {
                    // Rewinding page and emptying the list before loadComments means the reload
                    // starts from the first page and shows no stale rows while it runs.
                    page = 1;
                    commentList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadComments();
                }
                break;
        }

    }
}
