/*
 * Answers a pull-to-refresh container's two questions for a grid. canPullDown and canPullUp reuse
 * the row checks in PullableListView. The two visibility flags are kept separately for the
 * Pullable setters and the getters.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.Pullable;

/**
 * GridView that tells a pull-to-refresh layout whether it shows its first row (pull down) or its
 * last row (pull up) in full.
 */
public class PullableGridView extends GridView implements Pullable {

    /**
     * These flags are only stored for the getters; canPullDown and canPullUp go by the visible
     * rows alone.
     */
    private boolean pullVisible = true;
    private boolean pullUpVisible = true;

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isVisiablePull() {
        return pullVisible;
    }

    public boolean isVisiablePullUp() {
        return pullUpVisible;
    }

    @Override
    public void setVisiablePull(boolean pullVisible) {
        this.pullVisible = pullVisible;
    }

    @Override
    public void setVisiablePullUp(boolean pullUpVisible) {
        this.pullUpVisible = pullUpVisible;
    }

    @Override
    public boolean canPullDown() {
        // The row checks in PullableListView take any AbsListView, so a grid and a list answer in
        // the same way.
        return PullableListView.firstRowShown(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableListView.lastRowShown(this);
    }
}
