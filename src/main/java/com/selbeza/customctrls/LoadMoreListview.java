/*
 * Pages a list: when scrolling comes to rest at the last row, the footer spinner shows and the
 * listener is asked for more. The loading and noMoreData flags gate the request. loadComplete and
 * hasNoMoreDatas are the caller's answers, and setAdapter resets both flags for a fresh start. The
 * footer is inflated once in every constructor and holds both indicators.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selbeza.msg.R;

/**
 * ListView that asks for the next page when scrolling stops at its end. It asks once until
 * loadComplete() or hasNoMoreDatas() answers; the footer shows "loading" meanwhile and "no more"
 * after hasNoMoreDatas(), until a new adapter is set.
 */
public class LoadMoreListview extends ListView implements AbsListView.OnScrollListener {

    private View loadingView;
    private View noMoreView;
    /**
     * loading blocks repeat requests while one is out; noMoreData blocks requests until setAdapter
     * clears it.
     */
    private boolean loading;
    private boolean noMoreData;
    private int lastVisibleIndex, totalItemCount;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListview(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View footerView = LayoutInflater.from(context).inflate(R.layout.loadmore_footer_layout, this, false);
        // The footer is added with no data and is not selectable. As a footer it counts in the
        // totalItemCount passed to onScroll.
        addFooterView(footerView, null, false);
        loadingView = footerView.findViewById(R.id.loadmore_loading);
        noMoreView = footerView.findViewById(R.id.loadmore_no_more);
        loadingView.setVisibility(GONE);
        noMoreView.setVisibility(GONE);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A request is made only when scrolling settles. A fling that passes the end without
        // stopping there asks for nothing.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == totalItemCount
                && !noMoreData && !loading) {
            // The flag is set before the listener runs, so a listener that answers at once with
            // loadComplete or hasNoMoreDatas leaves the right state behind.
            loading = true;
            loadingView.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rows up to the last visible one, footer included; equal to the total only at the end.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
        // Example: rows 17 to 19 on screen out of 20, footer included, gives 17 + 3 = 20, which
        // onScrollStateChanged reads as the end.
        this.totalItemCount = totalItemCount;
    }

    /** A new adapter starts paging afresh. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Clears any pending request, so a load started for the old adapter does not block the new
        // one.
        loadComplete();
        noMoreData = false;
        noMoreView.setVisibility(GONE);
    }

    public void loadComplete() {
        loading = false;
        loadingView.setVisibility(GONE);
    }

    /**
     * Only setAdapter undoes this; loadComplete leaves noMoreData set.
     */
    public void hasNoMoreDatas() {
        loading = false;
        noMoreData = true;
        loadingView.setVisibility(GONE);
        noMoreView.setVisibility(VISIBLE);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
