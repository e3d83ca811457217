/*
 * Decides, drag by drag, whether a move goes to this scroller or to a view inside it.
 * onInterceptTouchEvent lets ScrollView take over while the header is still showing. Once scrolled
 * past scrollHeight, it hands moves to the content until a list under the finger has nothing left
 * to scroll up. canScrollUpAt does that hit test recursively. onScrollChanged updates the shared
 * static status and forwards every scroll to the listener.
 */
package com.selbeza.customctrls.agstar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * Profile page scroller. The header scrolls away up to the scroll height; after that, drags go to
 * the lists below it until they are back at their top.
 */
public class AgStrarScrollView extends ScrollView {

    private static final int STATUS_HEADER_SHOWN = 0;
    private static final int STATUS_HEADER_HIDDEN = 1;

    /**
     * Whether the header is scrolled away; -1 until the page first scrolls.
     */
    public static int status = -1;

    public interface OnScrollListener {
        void onScroll(int l, int t);
    }

    private OnScrollListener scrollListener;
    private int scrollHeight;
    /**
     * This is the Y of the last ACTION_DOWN only, so dy is the whole drag since the finger went
     * down.
     */
    private float lastY;

    public AgStrarScrollView(Context context) {
        super(context);
    }

    public AgStrarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How far the header can scroll before the lists take over.
     */
    public void setScrollHeight(int scrollHeight) {
        this.scrollHeight = scrollHeight;
    }

    public void setOnScrollistener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 500 and now at 480 gives dy -20, an upward drag.
                float dy = ev.getY() - lastY;
                // Adding getScrollY below turns the touch point into content coordinates, where
                // the children's bounds lie. For example, touch y 100 at scroll 300 hits content y
                // 400.
                if (scrollHeight > 0 && getScrollY() >= scrollHeight) {
                    // Header hidden: an upward drag scrolls the list; a downward one brings the
                    // header back only once the list under the finger is at its top.
                    if (dy < 0 || canScrollUpAt(this, ev.getX(), ev.getY() + getScrollY())) {
                        // Returning false keeps the event with the children; the scroller stays
                        // still unless a later move decides otherwise.
                        return false;
                    }
                }
                break;
        }
        // When the header is still showing, or no scroll height is set, ScrollView's own rule
        // decides.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Whether a view under the point, inside the group, can still scroll towards its top.
     */
    private static boolean canScrollUpAt(ViewGroup group, float x, float y) {
        // Children are walked from last to first, so the ones drawn on top are checked first.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            // Shifts the point into the child's own content coordinates by subtracting its
            // position and adding its scroll.
            if (child instanceof ViewGroup && canScrollUpAt((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This static field is shared by every instance. With scrollHeight 0, every position, 0
        // included, counts as hidden.
        status = t >= scrollHeight ? STATUS_HEADER_HIDDEN : STATUS_HEADER_SHOWN;
        if (scrollListener != null) {
            scrollListener.onScroll(l, t);
        }
    }
}
