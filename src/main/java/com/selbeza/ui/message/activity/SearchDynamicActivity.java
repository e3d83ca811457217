/*
 * Shows the results of a dynamic search for a keyword passed in the launching intent, one page at
 * a time. onCreate reads the extras, binds the views and registers the activity with the results
 * container, which then gets its content view from initView and its first request through
 * loadData. The first page creates the list that the adapter shows, and onLoadMore appends later
 * pages to that same list. The page counter is raised before each request and lowered again if the
 * request fails.
 */
package com.selbeza.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.LoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.SearchDynamicResult;
import com.selbeza.ui.adapter.SearchDynamicResultAdapter;
import com.selbeza.ui.base.BaseActivity;

import java.util.List;

import unnamed.CountedLabel;
import unnamed.HomeApi;
import unnamed.ToastUtil;
import unnamed.ViewLifecycle;

/**
 * @description :进入搜索，搜索之后的结果界面
 */
public class SearchDynamicActivity extends BaseActivity implements View.OnClickListener,
        LoadMoreListview.OnLoadMoreListener,ViewLifecycle{
    @Bind(R.id.mSearchName)
    TextView mSearchName;

    @Bind(R.id.mSearchContent)
    LinearLayout mSearchContent;

    @Bind(R.id.search_Result_parentView)
    AgritureRedView mSearchResultParentView;

    /**
     * Created in initView and used by the request callbacks, so initView must run before either
     * request returns.
     */
    private LoadMoreListview listView;
    /**
     * One-based page number sent with each request, and raised by one for each load-more.
     */
    private int page = 1;
    /**
     * Declared but never read or written.
     */
    private List<CountedLabel> dynamicItems;
    private SearchDynamicResultAdapter resultAdapter;

    @Bind(R.id.iv_back)
    ImageView mBack;

    private String searchType;
    private String keyword;
    /**
     * Set by the first-page callback and shared with resultAdapter, so onLoadMore only has to
     * append and notify.
     */
    private List<SearchDynamicResult.DynamicInfos> dynamicInfos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keyword must be read before initSearchBar, which shows it, and the views must be bound
        // before initSearchBar uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        Intent intent = getIntent();
        searchType = intent.getStringExtra("type");
        keyword = intent.getStringExtra("content");
        ButterKnife.bind(this);
        initSearchBar();
        // The container starts in state 0 and is later switched by the first-page callback.
        mSearchResultParentView.setOnPageEventListener(this);
        mSearchResultParentView.showViewByState(0);
    }

    /**
     * 初始化搜索栏
     */
    private void initSearchBar(){
        mSearchContent.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Shows the current keyword in the search bar; tapping the bar closes this screen rather
        // than editing in place.
        mSearchName.setText(keyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel, back and the search bar all close this screen and return to the previous
            // one.
            case R.id.tv_cancel:
            case R.id.iv_back:
            case R.id.mSearchContent://返回上一页
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent, and the failure branch undoes it, so a
        // failed page is asked for again on the next load-more.
        page = page + 1;
        HomeApi.loadDynamicSearch(keyword, page, new HomeApi.DynamicSearchCallback() {
            @Override
            public void onResult(boolean result, SearchDynamicResult datas, String message) {
                if (result) {
                    List<SearchDynamicResult.DynamicInfos> moreDatas = datas.getModelData().getResult();
                    dynamicInfos.addAll(moreDatas);
                    resultAdapter.notifyDataSetChanged();
                    // A page with fewer than 20 items is taken as the last one, so 12 items ends
                    // loading, while exactly 20 leaves it open.
                    if (moreDatas.size() < 20) {
                        listView.hasNoMoreDatas();
                    } else {
                        listView.loadComplete();
                    }
                } else {
                    page = page - 1;
                    listView.loadComplete();
                    ToastUtil.show(message);
                }
            }
        });
    }

    @Override
    public View initView() {
        // Inflated with no parent, so the returned view is attached by whoever calls initView.
        View view = LayoutInflater.from(this).inflate(R.layout.acitvity_searchresult_content, null, false);
        listView = (LoadMoreListview) view.findViewById(R.id.mListView);
        listView.setLoadMoreListener(this);
        return view;
    }

    @Override
    public void loadData() {
        requestFirstPage();
    }


    /**
     * 调用搜索接口，返回搜索结果
     */
    private void requestFirstPage() {
        // Uses the current page, which is 1 unless onLoadMore has already raised it.
        HomeApi.loadDynamicSearch(keyword, page, new HomeApi.DynamicSearchCallback() {
            @Override
            public void onResult(boolean result, SearchDynamicResult datas, String message) {
                if (result) {
                    dynamicInfos = datas.getModelData().getResult();
                    // An empty result shows state 3 and creates no adapter, and a non-empty one
                    // shows state 4 with the list; a failed request shows state 5 and a toast.
                    if (dynamicInfos.size() > 0) {
                        resultAdapter = new SearchDynamicResultAdapter(SearchDynamicActivity.this, dynamicInfos);
                        listView.setAdapter(resultAdapter);
                        mSearchResultParentView.showViewByState(4);
                    } else {
                        mSearchResultParentView.showViewByState(3);
                    }
                } else {
                    mSearchResultParentView.showViewByState(5);
                    ToastUtil.show(message);
                }
            }
        });
    }

}
