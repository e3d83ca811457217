/*
 * Lists the events of one subject, identified by the listId extra, ten per page, with
 * pull-to-refresh and load-more on scroll. loadActivities fetches the current page and builds a
 * new adapter over the returned list, while loadNextPage increments page and appends the next
 * batch to that same list. Two flags order the requests: refreshing is false only while a
 * pull-to-refresh load is pending, and loading is false while a next-page load is pending or after
 * one brought no items. Tapping an item opens ActivitiesDetailsActivity with that event's id.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import unnamed.UserSession;
import unnamed.WrapContentLinearLayoutManager;

public class ChannelActivitiesActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageView btnBack;
    @Bind(com.wcd.R.id.title)
    TextView title;
    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.id_RefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.ll_no_data)
    RelativeLayout llNoData;
    /**
     * True while no pull-to-refresh is pending; onRefresh clears it, and each outcome of
     * loadActivities sets it back and stops the spinner.
     */
    boolean refreshing = true;
    private CommonRecyclerAdapter<FarmActivitiesInfo> adapter;
    /**
     * Same object is the adapter's data and the source for item clicks; loadNextPage appends to
     * it, and refresh empties it.
     */
    private ArrayList<FarmActivitiesInfo> activities;
    private ArrayList<FarmActivitiesInfo> newActivities;
    /**
     * Gate for load-more: cleared when a next page is requested, set again only when that page
     * brings items or a refresh finishes. An empty last page therefore stops further requests
     * until the next refresh.
     */
    private boolean loading = true;
    /**
     * Page number sent to the server, starting at 1; loadNextPage increments it before requesting,
     * and refresh resets it to 1.
     */
    private int page = 1;
    private String listId;
    private WrapContentLinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_activities);
        ButterKnife.bind(this);
        listId = getIntent().getStringExtra("listId");
        title.setText(getIntent().getStringExtra("title"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layoutManager = new WrapContentLinearLayoutManager(getBaseContext(), 1, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The first load runs with refreshing still true, so none of its branches touch the
        // spinner or the flags.
        loadActivities();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a refresh is already pending is ignored. Otherwise the list is
                // emptied at once, so old items disappear before the new first page arrives.
                if (refreshing) {
                    page = 1;
                    if (activities != null) {
                        activities.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    refreshing = false;
                    loadActivities();
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // 滚动到距底部4项以内时加载下一页
                if (lastVisibleItem >= totalItemCount - 4 && dy > 0) {
                    // loading lets only one next-page request run at a time. Example: with 10
                    // items, showing index 6 or later while scrolling down triggers it, and dy > 0
                    // keeps upward scrolls from triggering.
                    if (loading) {
                        loading = false;
                        loadNextPage();
                    }
                }
            }
        });
    }

    /**
     * Requests the next page with size 10 and appends its items in order to activities. page is
     * advanced before the request, so it counts requested pages whether or not they succeed.
     */
    private void loadNextPage() {
        page++;
        getService(FarmApi.class).listSubjectEvents(listId, UserSession.getInstance().getUserId(),
                UserSession.getInstance().getToken(), page, 10, new RequestCallback<FarmActivitiesListResponse>(this) {
                    @Override
                    public void handleSuccess(FarmActivitiesListResponse farmActivitiesListResponse, Response response) {
                        if (farmActivitiesListResponse.getResult()) {
                            newActivities = farmActivitiesListResponse.getFarmActivitiesListModelData().getResult();
                            // An empty or missing batch, like a false result, leaves loading
                            // false, so scrolling requests no more pages until a refresh.
                            if (newActivities != null && newActivities.size() > 0) {
                                for (int i = 0; i < newActivities.size(); i++) {
                                    activities.add(newActivities.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                loading = true;
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the page held in page, 1 after a refresh. It replaces activities with the result
     * rather than appending to it, and creates a new adapter each time.
     */
    private void loadActivities() {
        getService(FarmApi.class).listSubjectEvents(listId, UserSession.getInstance().getUserId(),
                UserSession.getInstance().getToken(), page, 10, new RequestCallback<FarmActivitiesListResponse>(
                        ChannelActivitiesActivity.this) {
                    @Override
                    public void handleSuccess(FarmActivitiesListResponse farmActivitiesListResponse, Response response) {
                        if (farmActivitiesListResponse.getResult()) {
                            activities = farmActivitiesListResponse.getFarmActivitiesListModelData().getResult();
                            // A null or empty result shows the no-data view and hides the list
                            // instead.
                            if (activities != null && activities.size() > 0) {
                                llNoData.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                adapter = new CommonRecyclerAdapter<FarmActivitiesInfo>(ChannelActivitiesActivity.this, R.layout
                                        .item_farm_activities, activities) {
                                    @Override
                                    public void convert(CommonViewHolder holder, FarmActivitiesInfo farmActivitiesInfo) {
                                        holder.setText2(R.id.tv_activities_title, "[" + farmActivitiesInfo
                                                .getFarmName() + "]" + farmActivitiesInfo.getEventName());
                                        holder.setText2(R.id.tv_activities_time, farmActivitiesInfo.getEventBgnDate()
                                                +"-"+farmActivitiesInfo.getEventEndDate());
                                        holder.setText2(R.id.tv_activities_location, farmActivitiesInfo.getArea());
                                        holder.setText2(R.id.tv_activities_count,"报名:"+farmActivitiesInfo.getPeopleNum()+"人");
                                        holder.setImageUrl(R.id.iv_activities_image, farmActivitiesInfo.getCoverPic());
                                    }
                                };
                                mRecyclerView.setAdapter(adapter);
                                // Only a load started by onRefresh has refreshing false; it stops
                                // the spinner and reopens both gates.
                                if (!refreshing) {
                                    mRefreshLayout.setRefreshing(false);
                                    refreshing = true;
                                    loading = true;
                                }
                                adapter.setOnItemListener(new ItemChildListener() {
                                    @Override
                                    public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                        // Looks up the event by position in activities, the list
                                        // handed to the adapter.
                                        Intent intent = new Intent(ChannelActivitiesActivity.this, ActivitiesDetailsActivity.class);
                                        intent.putExtra("eventId", activities.get(position).getEventId());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                        return false;
                                    }
                                });
                            } else {
                                llNoData.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                if (!refreshing) {
                                    mRefreshLayout.setRefreshing(false);
                                    refreshing = true;
                                    loading = true;
                                }
                            }
                        } else if (!refreshing) {
                            mRefreshLayout.setRefreshing(false);
                            refreshing = true;
                            loading = true;
                        }
                    }

                    // Errors must clear the refresh state too, or refreshing would stay false and
                    // every later pull would be ignored.
                    @Override
                    public void onRequestError(RetrofitError error) {
                        if (!refreshing) {
                            mRefreshLayout.setRefreshing(false);
                            refreshing = true;
                            loading = true;
                        }
                    }
                });
    }
}
