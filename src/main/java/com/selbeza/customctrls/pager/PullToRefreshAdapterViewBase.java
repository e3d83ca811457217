/*
 * Binds the pull-to-refresh base to a ListView. Every constructor registers this view as the
 * list's scroll listener, and the adapter and click listener pass straight through. The base's
 * isReadyForPullStart and isReadyForPullEnd are answered from the list's first and last visible
 * children. The layout given to setHeaderLayout goes into the list as a non-selectable header
 * view. The empty view goes into the wrapper FrameLayout over the list and is handed to the list,
 * through EmptyViewAware when the list implements it.
 */
package com.selbeza.customctrls.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.EmptyViewAware;

/**
 * Pull-to-refresh around a list. The header layout becomes the list's first row, so item positions
 * start at 1; pulls start when the list shows its first or last row in full.
 */
public abstract class PullToRefreshAdapterViewBase<T extends ListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private View emptyView;
    private LoadingLayoutBase listHeader;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        // The base constructor has already built the list through createRefreshableView, so
        // getRefreshableView is not null here.
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    public T getRefreshableView() {
        return super.getRefreshableView();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * The header goes into the list as its first row, folded away until a refresh shows it.
     */
    @Override
    public void setHeaderLayout(LoadingLayoutBase layout) {
        T list = getRefreshableView();
        // A header given before is removed first, so repeated calls leave one header row.
        if (listHeader != null) {
            list.removeHeaderView(listHeader);
        }
        listHeader = layout;
        super.setHeaderLayout(layout);
        // Collapsible is set before reset, so the row is folded away before it joins the list;
        // isSelectable false keeps it from being chosen.
        layout.setCollapsible(true);
        layout.reset();
        list.addHeaderView(layout, null, false);
    }

    /**
     * The empty view is shown over the list, inside this view, while the list has no items.
     */
    public void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            wrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            // A view still held by another parent is detached first, since a view can have only
            // one parent and addView would throw otherwise.
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        T list = getRefreshableView();
        // A list implementing EmptyViewAware gets the view through setEmptyViewInternal, because
        // InternalListView sends setEmptyView back to this method and would loop.
        if (list instanceof EmptyViewAware) {
            ((EmptyViewAware) list).setEmptyViewInternal(newEmptyView);
        } else {
            list.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        // An empty list, or one with no laid-out children, counts as being at its top, so a pull
        // can start on it.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the header row when one is set; the pull may start only when that first
        // row's top is not above the top padding, that is when the row shows in full.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Example: 20 rows, the last at position 19 visible with its bottom at 780, in a list 800
        // high with 20 bottom padding: 780 <= 780, so it is ready.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
