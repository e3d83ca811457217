/*
 * Answers a pull-to-refresh container's questions for a list. canPullDown and canPullUp delegate
 * to two static checks on the first and last visible child. The checks take any AbsListView, so
 * PullableGridView shares them. The visibility flags are only stored and read back through the
 * Pullable setters and the getters.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.Pullable;

/**
 * ListView that tells a pull-to-refresh layout whether it shows its first row (pull down) or its
 * last row (pull up) in full.
 */
public class PullableListView extends ListView implements Pullable {

    private boolean pullVisible = true;
    private boolean pullUpVisible = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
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
        return firstRowShown(this);
    }

    @Override
    public boolean canPullUp() {
        return lastRowShown(this);
    }

    /** Whether the list shows its first row in full; an empty list can always be pulled. */
    static boolean firstRowShown(AbsListView list) {
        // getChildCount is also 0 before the first layout, so a list that is not yet laid out lets
        // both pulls through.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // Position 0 must be the first child, and its top must not be above the list's top edge. A
        // row scrolled part way off has a negative top and blocks the pull.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
    }

    /** Whether the list shows its last row in full; an empty list can always be pulled. */
    static boolean lastRowShown(AbsListView list) {
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The last child on screen; its bottom is compared with the full measured height, and
        // padding is not taken into account.
        View last = list.getChildAt(list.getChildCount() - 1);
        // Example: 20 items, last visible position 19, and a last child bottom of 640 in a list
        // 640 high passes. A bottom of 660 means row 19 is cut off, so the pull is refused.
        return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getMeasuredHeight();
    }
}
