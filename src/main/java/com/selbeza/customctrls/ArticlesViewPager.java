/*
 * Decides once per gesture, at the finger-down event, whether the pager may take the swipe, and
 * keeps that decision for the rest of the gesture.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The channel pager. A web channel reports, through touchHeight, how far down from the top its
 * own horizontally scrolling content reaches; swipes that start there stay with the page instead
 * of changing the channel.
 */
public class ArticlesViewPager extends ViewPager {

    /** Height in px from the pager's top whose swipes the pager leaves to the page; 0 for none. */
    public static int touchHeight;

    /**
     * Set on ACTION_DOWN from the touch's y position and read for every later event of the same
     * gesture.
     */
    private boolean leftToPage;

    public ArticlesViewPager(Context context) {
        super(context);
    }

    public ArticlesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // touchHeight is static, so one value is shared by every pager; with 0 a down event
            // inside the pager never qualifies.
            leftToPage = ev.getY() < touchHeight;
        }
        if (leftToPage) {
            // Never intercepting lets the child receive all of the gesture's events.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
