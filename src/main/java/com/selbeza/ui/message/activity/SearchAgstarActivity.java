/*
 * Shows paged results for an agstar keyword passed as the content extra. onCreate registers this
 * activity as the page listener of the AgritureRedView container and sets state 0. The
 * ViewLifecycle methods supply the result list view (initView) and fetch page 1 (loadData), and a
 * numbered state is then shown according to the outcome. Reaching the end of the list calls
 * onLoadMore, which appends the next page to the same list and adapter.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.LoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.SearchAgstarResult;
import com.selbeza.ui.adapter.SearchResultListAdapter;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

import unnamed.CountedLabel;
import unnamed.HomeApi;
import unnamed.ToastUtil;
import unnamed.ViewLifecycle;

public class SearchAgstarActivity extends BaseActivity implements View.OnClickListener, LoadMoreListview.OnLoadMoreListener, ViewLifecycle {

    @Bind(R.id.mSearchName)
    TextView mSearchName;

    private String content;
    private String type;

    @Bind(R.id.mSearchContent)
    LinearLayout mSearchContent;//点击搜索框之后，回到上一个搜索页面

    private LoadMoreListview listView;
    private List<CountedLabel> items;
    private List<SearchAgstarResult.AgstarInfos> agstarInfos;
    /**
     * Number of the last loaded page. It starts at 1, is raised before each load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private SearchResultListAdapter adapter;

    @Bind(R.id.search_Result_parentView)
    AgritureRedView mSearchResultParentView;

    @Bind(R.id.iv_back)
    ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // The extras are read before binding; initViews then shows content in the name field.
        content = intent.getStringExtra("content");
        ButterKnife.bind(this);
        initViews();
        mSearchResultParentView.setOnPageEventListener(this);
        mSearchResultParentView.showViewByState(0);
    }

    private void initViews() {
        mSearchContent.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSearchName.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three ids just close this screen.
            case R.id.tv_cancel:
            case R.id.iv_back:
            case R.id.mSearchContent:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Relies on loadSearchResults having already set agstarInfos and adapter, since the
        // results are appended to that list.
        page = page + 1;
        HomeApi.loadAgstarSearch(content, page, new HomeApi.AgstarSearchCallback() {
            @Override
            public void onResult(boolean flag, SearchAgstarResult result, String message) {
                if (flag) {
                    List<SearchAgstarResult.AgstarInfos> resultList = result.getModelData().getResult();
                    agstarInfos.addAll(resultList);
                    adapter.notifyDataSetChanged();

                    // A page with fewer than 20 items is treated as the last one; for example, 7
                    // results stop further loading, while 20 allow another request.
                    if (resultList.size() < 20) {
                        listView.hasNoMoreDatas();
                    } else {
                        listView.loadComplete();
                    }
                } else {
                    // Rolling back keeps the next attempt on the same page; for example, a failed
                    // request for page 3 leaves page at 2.
                    page = page - 1;
                    listView.loadComplete();
                    ToastUtil.show(message);
                }
            }
        });
    }

    @Override
    public View initView() {
        View v = LayoutInflater.from(this).inflate(R.layout.acitvity_searchresult_content, null, false);
        listView = (LoadMoreListview) v.findViewById(R.id.mListView);
        //初始化的时候就应该设置上加载更多的监听
        listView.setLoadMoreListener(this);
        return v;
    }

    @Override
    public void loadData() {
        //加载数据

        loadSearchResults();
    }

    private void loadSearchResults() {
        HomeApi.loadAgstarSearch(content, page, new HomeApi.AgstarSearchCallback() {
            @Override
            public void onResult(boolean flag, SearchAgstarResult result, String message) {
                if (flag) {
                    // Replaces the list with the page 1 results; a later onLoadMore appends to
                    // this same list object.
                    agstarInfos = result.getModelData().getResult();
                    if (agstarInfos.size() > 0) {
                        adapter = new SearchResultListAdapter(SearchAgstarActivity.this,
                                agstarInfos);
                        listView.setAdapter(adapter);
                        // The clicked position indexes agstarInfos, so the selected celebrity id
                        // is sent as the key extra.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //跳转页面
                                Intent intent = new Intent(SearchAgstarActivity.this, AgStarHomeActivity.class);
                                intent.putExtra("key",agstarInfos.get(position).getCelebrityId());
                                startActivity(intent);
                            }
                        });
                        // State 4 follows a non-empty result; the other branches use 3 and 5.
                        mSearchResultParentView.showViewByState(4);
                    } else {
                        //显示的就是没有数据的页面
                        mSearchResultParentView.showViewByState(3);
                    }
                } else {
                    //请求失败，显示错误页面并提示
                    mSearchResultParentView.showViewByState(5);
                    ToastUtil.show(message);
                }
            }
        });
    }
}
