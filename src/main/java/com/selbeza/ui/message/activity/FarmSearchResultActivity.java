/*
 * Shows search results for the "keyword" Intent extra in a RecyclerView. It loads the first page
 * on create and appends further pages when a downward scroll nears the end. ButterKnife fills the
 * view fields in onCreate before anything uses them. loadFirstPage builds the adapter over
 * resultList, and loadNextPage appends into resultList, so an append needs the first page's
 * adapter to exist already. canLoadMore is cleared when a next-page load starts and set again only
 * when a page brings rows. Each of the four header controls closes the screen.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.CollectionFarms;
import com.selbeza.network.model.response.CollectionFarmsResponse;
import com.selbeza.ui.base.BaseActivity;

import java.util.ArrayList;

import retrofit.client.Response;

import unnamed.CommonRecyclerAdapter;
import unnamed.CommonViewHolder;
import unnamed.FarmApi;
import unnamed.ItemChildListener;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 搜索结果界面
 */
public class FarmSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.img_no_result)
    ImageView imgNoResult;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.img_icon)
    ImageView imgIcon;
    @Bind(R.id.edt_search)
    TextView edtSearch;

    /**
     * Page sent with each request. It starts at 1 and is raised before each next-page request, and
     * it is never lowered.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private String keyword;// 搜索关键词
    private long sessionStartTime;
    private long sessionEndTime;
    private LinearLayoutManager layoutManager;
    /**
     * The response's list replaces this, and the adapter is built around it. Later pages are
     * appended into it, and item clicks read from it.
     */
    private ArrayList<CollectionFarms> resultList = new ArrayList<>();
    private ArrayList<CollectionFarms> newResults = new ArrayList<>();
    private CommonRecyclerAdapter<CollectionFarms> resultAdapter;
    /**
     * Gates paging. It is cleared when a next-page load starts and restored only when that page
     * returns rows.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_search_result);
        // Must run before any bound field is used below.
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("keyword");
        // 创建一个线性布局管理器
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        // 设置布局管理器
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断是否滑动到了最后一个item，并且是向上滑动
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 4 && dy > 0) {
                    // 防止重复加载
                    if (canLoadMore) {
                        // With 10 rows loaded, scrolling down until position 6 is visible (6 >= 10
                        // - 4) starts a load. Clearing the flag first makes further scroll events
                        // skip until the page arrives.
                        canLoadMore = false;
                        loadNextPage();
                    }
                }
            }
        });
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        edtSearch.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
        loadFirstPage();
    }

    /**
     * 加载下一页搜索结果
     */
    private void loadNextPage() {
        // If this page comes back empty or fails, canLoadMore stays false, so this screen requests
        // no more pages.
        pageIndex++;
        getService(FarmApi.class).searchFarms(keyword, UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), pageIndex, pageSize, new RequestCallback<CollectionFarmsResponse>(this) {
            @Override
            public void handleSuccess(CollectionFarmsResponse collectionFarmsResponse, Response response) {
                if (collectionFarmsResponse.succeed()) {
                    newResults = (ArrayList<CollectionFarms>) collectionFarmsResponse.getData().getResult();
                    if (newResults.size() > 0) {
                        // Appends into resultList, the list the adapter was built with, before
                        // telling the adapter to redraw.
                        for (int i=0;i<newResults.size();i++) {
                            resultList.add(newResults.get(i));
                        }
                        // Shows the running total, for example "20" after the second page of 10.
                        ToastUtil.showToast(resultList.size()+"");
                        resultAdapter.notifyDataSetChanged();
                        // 允许继续加载更多
                        canLoadMore = true;
                    }
                }
            }
        });
    }

    /**
     * 加载第一页搜索结果
     */
    private void loadFirstPage() {
        getService(FarmApi.class).searchFarms(keyword, UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), pageIndex, pageSize, new RequestCallback<CollectionFarmsResponse>(this) {
            @Override
            public void handleSuccess(CollectionFarmsResponse collectionFarmsResponse, Response response) {
                if (collectionFarmsResponse.succeed()) {
                    // Replaces resultList with the first page. The adapter and click handler
                    // created below read from this list.
                    resultList = (ArrayList<CollectionFarms>) collectionFarmsResponse.getData().getResult();
                    resultAdapter = new CommonRecyclerAdapter<CollectionFarms>(getBaseContext(), R.layout.item_farm_collection, resultList) {

                        @Override
                        public void convert(CommonViewHolder holder, CollectionFarms bean) {
                            holder.setText2(R.id.tv_farm_name, bean.getName());
                            holder.setText2(R.id.tv_location, bean.getArea());
                            holder.setText2(R.id.tv_reason, bean.getRecReason());
                            holder.setImageUrl(R.id.img_farm, bean.getCoverPic());
                            LinearLayout llTags = (LinearLayout) holder.getView(R.id.ll_tags);
                            llTags.setVisibility(View.VISIBLE);
                            // All three tags start hidden, and only the ones this item needs are
                            // shown again below.
                            holder.getView(R.id.tv_tag1).setVisibility(View.GONE);
                            holder.getView(R.id.tv_tag2).setVisibility(View.GONE);
                            holder.getView(R.id.tv_tag3).setVisibility(View.GONE);
                            // Null or empty tags show no tag. One to three tags fill
                            // tv_tag1 to tv_tag3, and four or more hide the row.
                            if (!TextUtils.isEmpty(bean.getTags())) {

                                String[] strings = bean.getTags().split(",");
                                if (strings.length == 1) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                } else if (strings.length == 2) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                    holder.setVisible(R.id.tv_tag2);
                                    holder.setText2(R.id.tv_tag2, strings[1]);
                                } else if (strings.length == 3) {
                                    holder.setVisible(R.id.tv_tag1);
                                    holder.setText2(R.id.tv_tag1, strings[0]);
                                    holder.setVisible(R.id.tv_tag2);
                                    holder.setText2(R.id.tv_tag2, strings[1]);
                                    holder.setVisible(R.id.tv_tag3);
                                    holder.setText2(R.id.tv_tag3, strings[2]);
                                } else {
                                    llTags.setVisibility(View.GONE);
                                }

                            }
                        }
                    };
                    mRecyclerview.setAdapter(resultAdapter);
                    resultAdapter.setOnItemListener(new ItemChildListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                            Intent intent = new Intent(FarmSearchResultActivity.this, FarmDetailActivity.class);
                            // RecyclerView adds no header here, so position indexes resultList
                            // directly.
                            intent.putExtra("farmId", resultList.get(position).getId());
                            startActivity(intent);
                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                            // Long clicks are not consumed.
                            return false;
                        }
                    });
                    // A null or empty first page hides the list and shows the no-result image and
                    // text.
                    if (resultList == null || resultList.size() == 0) {
                        mRecyclerview.setVisibility(View.GONE);
                        imgNoResult.setVisibility(View.VISIBLE);
                        tvNoResult.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerview.setVisibility(View.VISIBLE);
                        imgNoResult.setVisibility(View.GONE);
                        tvNoResult.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // All four ids close this screen, including taps on the search box and its icon.
        switch (v.getId()) {
            case R.id.img_icon:
            case R.id.edt_search:
            case R.id.tv_cancel:
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
