/*
 * Lists farms near the user's stored longitude and latitude, fetched from FarmApi ten at a time,
 * with swipe-to-refresh and loading on scroll. loadFarms fetches the page in pageNum, replaces
 * farms and builds a new adapter around that list; loadMoreFarms moves to the next page and
 * appends to farms. Two flags control the requests: canRefresh blocks another swipe until
 * loadFarms' callback runs, and canLoadMore blocks scroll loads until a page is appended or a
 * refresh finishes. Tapping a row opens FarmDetailActivity with that farm's id.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.RecFarm;
import com.selbeza.network.model.response.RecFarmResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CommonRecyclerAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.ItemChildListener;
import unnamed.RequestCallback;
import unnamed.UserSession;
import unnamed.WrapContentLinearLayoutManager;

/**
 * 附近农庄
 */
public class NearbyFarmActivity extends BaseActivity{

    @Bind(R.id.btn_back) ImageView btnBack;
    @Bind(com.wcd.R.id.title) TextView title;
    @Bind(R.id.id_recyclerview) RecyclerView mRecyclerview;
    @Bind(R.id.id_RefreshLayout) SwipeRefreshLayout mRefreshLayout;
    /**
     * Null until the first successful loadFarms. Each successful full load replaces it with a new
     * adapter.
     */
    CommonRecyclerAdapter<RecFarm> adapter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Replaced by the server's list on each full load. The adapter and the click listener both
     * read this list.
     */
    List<RecFarm> farms = new ArrayList<>();
    /**
     * Holds the list from the latest load-more response until its items are copied into farms.
     */
    private List<RecFarm> pendingFarms = new ArrayList<>();
    /**
     * Cleared when a load-more starts. It is set again only when that page is not empty, or when a
     * swiped refresh completes, so an empty page stops scroll loading until the next refresh.
     */
    boolean canLoadMore=true;
    /**
     * The 1-based page number. A swipe resets it to 1.
     */
    private int pageNum=1;
    /**
     * Stays false from a swipe until loadFarms' callback runs, and the callback uses that false
     * value to tell that it should stop the spinner.
     */
    boolean canRefresh=true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_activities);
        ButterKnife.bind(this);
        title.setText("附近农庄");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutManager = new WrapContentLinearLayoutManager(getBaseContext(),
                LinearLayoutManager.VERTICAL, false);

        mRecyclerview.setLayoutManager(layoutManager);
        // This first load runs while canRefresh is still true, so its callback leaves the refresh
        // spinner alone.
        loadFarms();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (canRefresh) {
                    pageNum = 1;
                    // The list is cleared and the adapter notified so that the old rows disappear
                    // while the new page loads.
                    farms.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    canRefresh = false;
                    loadFarms();
                }
            }
        });

        mRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when scrolling down near the end of the list
                if (layoutManager.findLastVisibleItemPosition() >= (layoutManager.getItemCount() - 4)) {
                    // Only downward scrolling triggers a load. For example, with 10 items the last
                    // visible position must be at least 6.
                    if (dy > 0 && canLoadMore) {
                        canLoadMore = false;
                        loadMoreFarms();
                    }
                }
            }

        });
    }

    /**
     * The adapter must already exist, which holds once rows are on screen. pageNum stays advanced
     * even if the page comes back empty.
     */
    private void loadMoreFarms() {
        pageNum++;
        getService(FarmApi.class).listNearbyFarms(UserSession.getInstance().getLongitude(),UserSession.getInstance().getLatitude(),pageNum,10,
                new RequestCallback<RecFarmResponse>(this) {
                    @Override
                    public void handleSuccess(RecFarmResponse result, Response response) {
                        if (result.getResult()) {
                            pendingFarms = result.getData().getList();
                            // An empty page leaves canLoadMore false, which stops further scroll
                            // loads.
                            if (pendingFarms.size() > 0) {
                                for (int i = 0; i < pendingFarms.size(); i++) {
                                    farms.add(pendingFarms.get(i));
                                }
                                adapter.notifyDataSetChanged();
                                canLoadMore = true;
                            }
                        }
                    }
                });
    }

    /**
     * Requests the page in pageNum, which is 1 on the first load and after every swipe, and
     * replaces farms with the result.
     */
    private void loadFarms() {
        getService(FarmApi.class).listNearbyFarms(UserSession.getInstance().getLongitude(),UserSession.getInstance().getLatitude(),pageNum,10,
                new RequestCallback<RecFarmResponse>(this) {
                    @Override
                    public void handleSuccess(RecFarmResponse result, Response response) {
                        if (result.getResult()) {
                            farms = result.getData().getList();
                            adapter = new CommonRecyclerAdapter<RecFarm>(getActivity(), R.layout.item_near_farm_list, farms) {
                                @Override
                                public void convert(CommonViewHolder holder, RecFarm item) {
                                    holder.setImageUrl(R.id.img_farm,item.getCoverPic());
                                    holder.setText(R.id.tv_farm_name, item.getName());
                                    holder.setText(R.id.tv_location, item.getArea()); //区
                                    holder.setText(R.id.tv_reason, item.getRecReason());
                                    LinearLayout farm_tag = holder.getView(R.id.ll_farm_tags);
                                    farm_tag.setVisibility(View.VISIBLE);
                                    View tag1 = holder.getView(R.id.tv_tag1);
                                    View tag2 = holder.getView(R.id.tv_tag2);
                                    View tag3 = holder.getView(R.id.tv_tag3);
                                    // All three tags are hidden first because holders are
                                    // recycled; without this, a row could keep tags from the farm
                                    // it showed before.
                                    tag1.setVisibility(View.GONE);
                                    tag2.setVisibility(View.GONE);
                                    tag3.setVisibility(View.GONE);
                                    // Tags are split on commas, and one to three of them fill tag1
                                    // to tag3 in order. For example, "a,b" shows "a" and "b". Four
                                    // or more hide the whole tag row. Java's split drops trailing
                                    // empty strings, so "a,b," also gives two tags.
                                    if(!TextUtils.isEmpty(item.getTags())){
                                        String tags = item.getTags();
                                        String [] str = tags.split(",");
                                        int length = str.length;
                                        if(length == 1){
                                            holder.setVisible(R.id.tv_tag1);
                                            holder.setText(R.id.tv_tag1,str[0]);
                                        } else if (length == 2){
                                            holder.setVisible(R.id.tv_tag1);
                                            holder.setText(R.id.tv_tag1,str[0]);
                                            holder.setVisible(R.id.tv_tag2);
                                            holder.setText(R.id.tv_tag2,str[1]);
                                        } else if (length ==3 ){
                                            holder.setVisible(R.id.tv_tag1);
                                            holder.setText(R.id.tv_tag1,str[0]);
                                            holder.setVisible(R.id.tv_tag2);
                                            holder.setText(R.id.tv_tag2,str[1]);
                                            holder.setVisible(R.id.tv_tag3);
                                            holder.setText(R.id.tv_tag3, str[2]);
                                        }else {
                                            farm_tag.setVisibility(View.GONE);
                                        }

                                    }
                                }
                            };
                            mRecyclerview.setAdapter(adapter);
                            // A false canRefresh means this load came from a swipe, so the spinner
                            // stops and both flags are set back to true.
                            if (!canRefresh) {
                                mRefreshLayout.setRefreshing(false);
                                canRefresh = true;
                                canLoadMore=true;
                            }

                            adapter.setOnItemListener(new ItemChildListener() {
                                @Override
                                public void onItemClick(ViewGroup parent, View view, Object value, int position) {
                                    Intent intent = new Intent(getActivity(), FarmDetailActivity.class);
                                    // The farm is looked up in farms when the tap happens, using
                                    // the tapped position.
                                    intent.putExtra("farmId", farms.get(position).getId());
                                    startActivity(intent);
                                }

                                @Override
                                public boolean onItemLongClick(ViewGroup parent, View view, Object value, int position) {
                                    return false;
                                }
                            });
                        } else if (!canRefresh) {
                            // A failed load after a swipe still stops the spinner and sets both
                            // flags back to true, while a failure on the first load changes
                            // nothing.
                            mRefreshLayout.setRefreshing(false);
                            canRefresh = true;
                            canLoadMore = true;
                        }

                    }
                });

    }
}
