package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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
        // An empty list can always be pulled.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getMeasuredHeight();
    }
}
