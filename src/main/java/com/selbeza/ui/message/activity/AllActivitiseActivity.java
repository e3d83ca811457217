/*
 * Shows a paged, pull-to-refresh list of farm activities and opens a detail screen for the tapped
 * one. The first page is loaded in onCreate and again on each swipe refresh, which resets
 * pageIndex to 1 and rebuilds the adapter from the returned list. Scrolling near the end calls
 * loadMore, which asks for pageIndex + 1 and appends the results to the list the adapter shows.
 * refreshIdle and loadMoreEnabled guard the two request kinds so at most one of each is in flight,
 * and each request's callback sets its flag back.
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
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CommonRecyclerAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.ItemChildListener;
import unnamed.RequestCallback;
import unnamed.WrapContentLinearLayoutManager;

//显示全部活动列表
public class AllActivitiseActivity extends BaseActivity {

    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.id_RefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.btn_back)
    ImageView btnBack;
    /**
     * Backing list for the adapter. A successful first-page load replaces it with the list from
     * the response, and loadMore appends to it.
     */
    private ArrayList<FarmActivitiesInfo> farmActivities;//所有活动的集合
    private CommonRecyclerAdapter<FarmActivitiesInfo> activitiesAdapter;
    /**
     * Only one pull-to-refresh reload runs at a time. It is cleared when a refresh starts and set
     * again when the first-page load succeeds, fails or returns an unsuccessful result.
     */
    boolean refreshIdle = true;
    private String keyword;
    /**
     * Cleared when a next-page request starts. It is set again when a request fails, a page adds at least one
     * item or a refresh completes, so an empty page stops further loading until the next refresh.
     */
    private boolean loadMoreEnabled = true;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Holds the most recent page returned by loadMore and is only read inside that callback.
     */
    private ArrayList<FarmActivitiesInfo> newActivities;
    /**
     * Number of the last page requested, starting at 1; every request asks for 10 items per page.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_activities);
        ButterKnife.bind(this);
        title.setText("全部活动");
        farmActivities = new ArrayList<FarmActivitiesInfo>();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The manager is kept in a field because the scroll listener reads its last visible
        // position and item count.
        layoutManager = new WrapContentLinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // This first load runs with pageIndex 1 and refreshIdle true, so the refresh-completion
        // branch in its callback is skipped.
        loadActivities();

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while an earlier refresh is still pending sends no new request.
                if (refreshIdle) {
                    // Resetting to 1 before loading makes loadActivities fetch the first page even
                    // after loadMore has advanced the counter.
                    pageIndex = 1;
                    refreshIdle = false;
                    loadActivities();
                }
            }
        });
        //上拉加载
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when scrolling down and the last visible row is within the last
                // four. For example, with 20 items, reaching position 16 triggers, since 16 >= 20
                // - 4. The dy > 0 check keeps upward scrolls from triggering.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4 && dy > 0) {
                    if (loadMoreEnabled) {
                        // Cleared before the call so further scroll events during the request do
                        // not start another one.
                        loadMoreEnabled = false;
                        loadMore();
                    }
                }
            }
        });
    }


    //加载下一页活动
    private void loadMore() {
        // The counter is advanced before the request and moved back on failure or an unsuccessful
        // result, so the same page is retried next time.
        pageIndex++;
        getService(FarmApi.class).listNearbyEvents("", "", pageIndex, 10, new RequestCallback<FarmActivitiesListResponse>(this) {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                pageIndex--;
                loadMoreEnabled = true;
            }

            @Override
            public void handleSuccess(FarmActivitiesListResponse farmActivitiesListResponse, Response response) {
                if (farmActivitiesListResponse.getResult()) {
                    newActivities = farmActivitiesListResponse.getFarmActivitiesListModelData().getResult();
                    // On an empty or null page pageIndex is not moved back; the next refresh
                    // resets it to 1.
                    if (newActivities != null && newActivities.size() > 0) {
                        for (int i = 0; i < newActivities.size(); i++) {
                            farmActivities.add(newActivities.get(i));
                        }
                        // Items are appended to the list the adapter already holds, so a data-set
                        // notify is enough to show them.
                        activitiesAdapter.notifyDataSetChanged();
                        loadMoreEnabled = true;
                    }
                } else {
                    pageIndex--;
                    loadMoreEnabled = true;
                }
            }
        });
    }

    //加载第一页活动列表
    private void loadActivities() {
        // Requests whatever page pageIndex holds; both callers leave it at 1, onCreate through the
        // field's initial value.
        getService(FarmApi.class).listNearbyEvents("", "", pageIndex, 10, new RequestCallback<FarmActivitiesListResponse>(this) {
            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                mRefreshLayout.setRefreshing(false);
                refreshIdle = true;
            }

            @Override
            public void handleSuccess(FarmActivitiesListResponse farmActivitiesListResponse, Response response) {
                if (farmActivitiesListResponse.getResult()) {
                    if (farmActivities != null) {
                        // Empties the old list before the field is pointed at the new one from the
                        // response.
                        farmActivities.clear();
                    }
                    farmActivities = farmActivitiesListResponse.getFarmActivitiesListModelData().getResult();
                    if(farmActivities != null){
                        // A new adapter is built and set on every successful first-page load,
                        // bound to the list just received.
                        activitiesAdapter = new CommonRecyclerAdapter<FarmActivitiesInfo>(AllActivitiseActivity.this, R.layout.item_farm_activities, farmActivities) {
                            @Override
                            public void convert(CommonViewHolder holder, FarmActivitiesInfo info) {
                                // Each row shows "[farm name]event name", the dates as
                                // "start-end", the area, the sign-up count and the cover image
                                // loaded from its URL.
                                holder.setText2(R.id.tv_activities_title, "[" + info.getFarmName() + "]" + info.getEventName());
                                holder.setText2(R.id.tv_activities_time, info.getEventBgnDate() + "-" + info.getEventEndDate());
                                holder.setText2(R.id.tv_activities_location, info.getArea());
                                holder.setText2(R.id.tv_activities_count, "报名:" + info.getPeopleNum() + "人");
                                holder.setImageUrl(R.id.iv_activities_image, info.getCoverPic());
                            }
                        };
                        mRecyclerView.setAdapter(activitiesAdapter);
                        // refreshIdle is false only when this load came from a swipe, so only then
                        // is the spinner stopped and are both flags restored.
                        if (!refreshIdle) {
                            mRefreshLayout.setRefreshing(false);
                            refreshIdle = true;
                            loadMoreEnabled = true;
                        }
                        activitiesAdapter.setOnItemListener(new ItemChildListener() {
                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }

                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                Intent intent = new Intent(AllActivitiseActivity.this, ActivitiesDetailsActivity.class);
                                // position indexes farmActivities, the list this adapter was built
                                // on, so the tapped item's eventId is passed to the detail screen.
                                intent.putExtra("eventId", farmActivities.get(position).getEventId());
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    // An unsuccessful result still ends the refresh so the next swipe is accepted.
                    mRefreshLayout.setRefreshing(false);
                    refreshIdle = true;
                }
            }
        });
    }

}
