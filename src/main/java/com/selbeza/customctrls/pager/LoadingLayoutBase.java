/*
 * Abstract base for the loading layouts. The pull-to-refresh view drives it through onPull,
 * pullToRefresh, releaseToRefresh, refreshing and reset as a pull moves through its states. It
 * also measures it with getContentSize, both for the pull threshold and for the negative padding
 * that hides it. A layout joined to SearchBarListeners registers itself as their header, and
 * changeViewType reports the head reset back through them, which lets the owning view close its
 * header row.
 */
package com.selbeza.customctrls.pager;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.SearchBarListeners;

/**
 * A header or footer of the pull-to-refresh list. Above or below the list it is pulled into view;
 * inside the list (a collapsible row) it shows only while its refresh or tip runs.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    /** The row rests: only the search bar, if any, shows. */
    public static final int VIEW_REST = 0;
    /** The loading indicator shows. */
    public static final int VIEW_LOADING = 1;
    /** The tip about the refresh's result shows. */
    public static final int VIEW_TIP = 2;

    /**
     * Set only through setSearchBarListeners; while it is null, changeViewType does nothing.
     */
    protected SearchBarListeners searchBarListeners;
    protected boolean collapsible;

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /**
     * Height of the loading part, which is how far the layout must be pulled to refresh.
     */
    public int getContentSize() {
        // A layout not yet laid out measures itself with unspecified specs, so callers such as the
        // constructor's padding setup get a height before the first layout pass; once measured,
        // the stored height is reused.
        if (getMeasuredHeight() == 0) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(unspecified, unspecified);
        }
        return getMeasuredHeight();
    }

    /**
     * scaleOfLayout is the pulled distance over the content size: 1 is the refresh threshold.
     */
    public void onPull(float scaleOfLayout) {
    }

    public void pullToRefresh() {
    }

    public void releaseToRefresh() {
    }

    public abstract void refreshing();

    /**
     * Back to the idle look with every view shown; a collapsible row also folds away.
     */
    public abstract void reset();

    /**
     * Hides the layout's views but keeps its size, while another view shows the refresh.
     */
    public abstract void hideAllViews();

    /**
     * A row inside the list folds to nothing at rest.
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public void setShowSearchBar(boolean showSearchBar) {
    }

    public int getSearchBarHeight() {
        return 0;
    }

    /**
     * Text the header shows as its tip after the refresh that is ending; null for none.
     */
    public void setTipText(CharSequence tipText) {
    }

    public void setSearchBarListeners(SearchBarListeners listeners) {
        searchBarListeners = listeners;
        // Registers this layout as the listeners' header; the argument is dereferenced, so it must
        // not be null.
        listeners.setHeader(this);
    }

    /**
     * Shows viewType; a layout without a tip settles at once and reports the head reset.
     */
    public void changeViewType(int viewType, int nextViewType) {
        // Both view types are ignored here and the reset is reported at once.
        if (searchBarListeners != null) {
            searchBarListeners.onHeadReset();
        }
    }
}
