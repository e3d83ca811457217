/*
 * Lists farm activities for the listId intent extra in a vertical RecyclerView, ten per page, with
 * swipe-to-refresh, scroll-triggered paging and a tap that opens the detail screen. loadData
 * fetches the current pageIndex and rebuilds the list and adapter from scratch, while loadMore
 * fetches the following page and appends to that same list. Two flags gate the requests:
 * refreshing blocks a second swipe refresh while one is in flight, and loadingMore blocks a second
 * page request. Both request paths share pageIndex, which onRefresh resets to 1.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.FarmActivitiesInfo;
import com.selbeza.network.model.response.FarmActivitiesListResponse;
import com.selbeza.ui.base.BaseFragmentActivity;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CommonRecyclerAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.ItemChildListener;
import unnamed.RequestCallback;
import unnamed.UserSession;
import unnamed.WrapContentLinearLayoutManager;

public class FarmActivitiesActivity extends BaseFragmentActivity {

    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(com.wcd.R.id.title)
    TextView title;
    private WrapContentLinearLayoutManager layoutManager;
    private CommonRecyclerAdapter<FarmActivitiesInfo> adapter;
    /**
     * The list the adapter displays. loadData replaces it with each first page and loadMore
     * appends to it, so item positions index into it.
     */
    private ArrayList<FarmActivitiesInfo> activities;
    @Bind(R.id.id_RefreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * True while no swipe refresh is pending. onRefresh sets it false and the next loadData
     * response sets it back.
     */
    boolean refreshing = true;

    @Bind(R.id.btn_back)
    ImageView btnBack;

    private String listId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_activities);
        ButterKnife.bind(this);
        // Null when the extra is missing. It is passed to every page request.
        listId = getIntent().getStringExtra("listId");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutManager = new WrapContentLinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The first load runs with refreshing still true, so its response leaves the refresh
        // indicator and loadingMore untouched.
        loadData();

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshing) {
                    // Clearing the shown rows and rewinding to page 1 before the request means the
                    // response rebuilds the list from its first page.
                    pageIndex = 1;
                    if (activities != null) {
                        activities.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                    refreshing = false;
                    loadData();
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0 向上滑动
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // load the next page when close to the end of the list
                if (lastVisibleItem >= layoutManager.getItemCount() - 4 && dy > 0) {
                    // Cleared before requesting so repeated scroll events do not fetch the same
                    // page twice. A non-empty page or a failed request reopens it, so only an empty
                    // page ends paging.
                    if (loadingMore) {
                        loadingMore = false;
                        loadMore();
                    }
                }
            }
        });
    }

    private boolean loadingMore = true;
    private int pageIndex = 1;
    private ArrayList<FarmActivitiesInfo> newActivities;

    private void loadMore() {
        // pageIndex is advanced before the request so the call asks for the next page. A false
        // result or an error steps it back, so the same page is asked for again.
        ++pageIndex;
        getComponent(FarmApi.class).getFarmActivities(listId, UserSession.getInstance().getUserId(),
                UserSession.getInstance().getToken(), pageIndex, 10, new RequestCallback<FarmActivitiesListResponse>(this) {
                    @Override
                    public void handleSuccess(FarmActivitiesListResponse response, Response response2) {
                        if (response.getResult()) {
                            newActivities = response.getFarmActivitiesListModelData().getResult();
                            if (newActivities != null && newActivities.size() > 0) {
                                for (int i = 0; i < newActivities.size(); i++) {
                                    // Appends into the list the adapter already holds, so
                                    // notifyDataSetChanged is enough to show the new rows without
                                    // a new adapter.
                                    activities.add(newActivities.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                loadingMore = true;
                            }
                        } else {
                            --pageIndex;
                            loadingMore = true;
                        }
                    }

                    @Override
                    public void onRequestError(RetrofitError error) {
                        super.onRequestError(error);
                        --pageIndex;
                        loadingMore = true;
                    }
                });
    }

    private void loadData() {
        getComponent(FarmApi.class).getFarmActivities(listId, UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), pageIndex, 10, new RequestCallback<FarmActivitiesListResponse>(this) {
            @Override
            public void handleSuccess(FarmActivitiesListResponse response, Response response2) {
                // Only a response to a swipe refresh stops the spinner and re-arms both flags.
                // Re-arming loadingMore here lets paging resume even after an empty page had ended
                // it.
                if (!refreshing) {
                    mRefreshLayout.setRefreshing(false);
                    refreshing = true;
                    loadingMore = true;
                }
                if (response.getResult()) {
                    // A new adapter is built around the returned list each time, so a refresh
                    // replaces the rows rather than merging them.
                    activities = response.getFarmActivitiesListModelData().getResult();
                    title.setText(response.getFarmActivitiesListModelData().getTite());
                    if (activities != null) {
                        adapter = new CommonRecyclerAdapter<FarmActivitiesInfo>(FarmActivitiesActivity.this, R.layout.item_farm_activities, activities) {
                            @Override
                            public void convert(CommonViewHolder holder, FarmActivitiesInfo item) {
                                holder.setText2(R.id.tv_activities_title, item.getEventName());
                                // The time cell joins the begin and end values with a hyphen, and
                                // the count cell wraps peopleNum in fixed label text.
                                holder.setText2(R.id.tv_activities_time, item.getEventBgnDate() + "-" + item.getEventEndDate());
                                holder.setText2(R.id.tv_activities_location, item.getArea());
                                holder.setText2(R.id.tv_activities_count, "报名:" + item.getPeopleNum() + "人");
                                holder.setImageUrl(R.id.iv_activities_image, item.getCoverPic());
                            }
                        };

                        mRecyclerView.setAdapter(adapter);
                        adapter.setOnItemListener(new ItemChildListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                                Intent intent = new Intent(FarmActivitiesActivity.this, ActivitiesDetailsActivity.class);
                                // The position indexes activities, the same list the adapter
                                // shows, so appended pages map to their own rows. The detail
                                // screen gets the eventId extra.
                                intent.putExtra("eventId",activities.get(position).getEventId());
                                startActivity(intent);
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                                return false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onRequestError(RetrofitError error) {
                super.onRequestError(error);
                // A failed request also ends a swipe refresh and allows the next one.
                mRefreshLayout.setRefreshing(false);
                refreshing = true;
            }
        });
    }
}
