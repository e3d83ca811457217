/*
 * Shows a paged list of farms for one category, which the launching Intent names with "name" (the
 * page title) and "py" (the query key sent to listFarmFeatures). onCreate sets up the
 * pull-to-refresh list and requests the first page. Pull gestures go through loadMoreOrRefresh:
 * pulling up appends the next page and pulling down reloads from page 1. The loading flag and
 * pageIndex are shared between these pulls and their network callbacks. Appended pages are added
 * into the same list the adapter wraps, so a first-page load must have built the adapter before
 * appends can show.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.ListViewFootLayout;
import com.selbeza.customctrls.pager.PullToRefreshBase;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.customctrls.pager.RotateLoadingLayout;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.FarmList;
import com.selbeza.network.model.response.FarmListResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import unnamed.CommonAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.RequestCallback;

/**
 * 种植户列表
 */
public class FarmListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    private PullToRefreshListView listView;
    /**
     * The list the adapter wraps. Each first-page load replaces it, and each later page is
     * appended to it. Item clicks index into it.
     */
    private List<FarmList> farms = new ArrayList<>();
    private List<FarmList> moreFarms = new ArrayList<>();
    private String categoryName;
    private String pinyin;
    /**
     * 1-based page number sent with each request. It is raised before a next-page request and
     * lowered again if that page comes back empty or fails.
     */
    int pageIndex=1;
    int pageSize=4;
    /**
     * True while a pull is being handled. A second pull in that time does nothing.
     */
    private boolean loading = false;
    private CommonAdapter<FarmList> farmAdapter;
    private ImageView noDataImage;
    private TextView noFarmsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_list);
        listView = (PullToRefreshListView) findViewById(R.id.lv_farm_list);
        noDataImage = (ImageView) findViewById(R.id.img_no_data);
        noFarmsText = (TextView) findViewById(R.id.tip_no_farms);
        Intent intent = getIntent();
        categoryName = intent.getStringExtra("name");
        pinyin = intent.getStringExtra("py");
        setPageTitle(categoryName);
        // BOTH enables pull-down (rotating header) and pull-up (footer layout), and both call back
        // into this activity.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        RotateLoadingLayout loadingLayout = new RotateLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, listView.getPullToRefreshScrollDirection());
        listView.setHeaderLayout(loadingLayout);
        listView.setFooterLayout(new ListViewFootLayout(this));
        listView.setOnRefreshListener(this);
        loadFarmList();
    }

    private void loadFarmList() {
        // Always requests page pageIndex. The pull-down and no-adapter paths set pageIndex to 1
        // before calling this.
        getService(FarmApi.class).listFarmFeatures(pinyin, pageIndex, pageSize, new RequestCallback<FarmListResponse>(this) {
            @Override
            public void handleSuccess(FarmListResponse farmListResponse, Response response) {
                if (farmListResponse.succeed()) {
                    // The adapter built below wraps this exact list object, so later addAll calls
                    // show up after notifyDataSetChanged.
                    farms = farmListResponse.getData().getList();
                    if (farms.size() > 0) {
                        farmAdapter = new CommonAdapter<FarmList>(FarmListActivity.this, farms, R.layout.item_list_farm) {
                            @Override
                            public void convert(CommonViewHolder holder, FarmList bean) {
                                holder.setImageUrl(R.id.img_background, bean.getCoverPic());
                                holder.setImageUrlWithLoader(R.id.img_head, bean.getHeadPic());
                                holder.setText2(R.id.tv_farm_name, bean.getName());
                                holder.setText2(R.id.tv_location, bean.getArea());
                                holder.setText2(R.id.tv_reason, bean.getRecReason());
                            }
                        };
                        listView.setAdapter(farmAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(FarmListActivity.this, FarmDetailActivity.class);
                                // 列表头部占用第一个位置
                                intent.putExtra("farmId", farms.get(position - 1).getId());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // An empty first page swaps the list for the empty-state image and text.
                        noFarmsText.setVisibility(View.VISIBLE);
                        noDataImage.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMoreOrRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMoreOrRefresh();
    }

    /**
     * Picks the direction from which loading view is showing. With the footer shown it fetches the
     * next page; with the header shown it reloads page 1.
     */
    private void loadMoreOrRefresh() {
        if (!loading) {
            loading = true;
            // total and currentLay stay 0, so the header path passes Math.abs(0 - 0) = 0 to
            // onRefreshComplete, like every other path here.
            int total = 0;
            int currentLay = 0;
            if (listView.isFooterShown()) {
                // For example, after page 1 this requests page 2.
                pageIndex++;
                getService(FarmApi.class).listFarmFeatures(pinyin, pageIndex, pageSize, new RequestCallback<FarmListResponse>(FarmListActivity.this) {
                    @Override
                    public void handleSuccess(FarmListResponse farmListResponse, Response response) {
                        if (farmListResponse.succeed()) {
                            moreFarms = farmListResponse.getData().getList();
                            // An empty page puts pageIndex back, so the next pull-up asks for the
                            // same page again.
                            if (moreFarms.size() == 0) {
                                listView.onRefreshComplete(0);
                                pageIndex--;
                                loading = false;
                            } else if (farmAdapter == null) {
                                pageIndex = 1;
                                loadFarmList();
                                listView.onRefreshComplete(0);
                                loading = false;
                            } else {
                                // Appends into the list the current adapter holds, then tells the
                                // adapter to redraw.
                                farms.addAll(moreFarms);
                                farmAdapter.notifyDataSetChanged();
                                listView.onRefreshComplete(0);
                                loading = false;
                            }
                        } else {
                            // A response that is not a success also rolls the page back.
                            listView.onRefreshComplete(0);
                            pageIndex--;
                            loading = false;
                        }
                    }
                });
            } else if (listView.isHeaderShown()) {
                // Completes the refresh and clears loading right away, without waiting for
                // loadFarmList's response.
                pageIndex = 1;
                loadFarmList();
                listView.onRefreshComplete(Math.abs(currentLay - total));
                loading = false;
            }
        }
    }
}
