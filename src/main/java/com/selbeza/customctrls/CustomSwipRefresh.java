/*
 * Keeps the refresh layout from taking over sideways drags. A press stores its X position. Once a
 * move drifts further sideways than the platform touch slop, the layout declines to intercept, so
 * child views get the gesture.
 */
package com.selbeza.customctrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自定义刷新控件,解决与父控件滑动的冲突
 * 
 */
public class CustomSwipRefresh extends SwipeRefreshLayout {

	private float downTouchX;
	private int touchSlop;

	public CustomSwipRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Platform touch slop, scaled to the device density, in pixels.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downTouchX = MotionEvent.obtain(ev).getX();

			break;
		case MotionEvent.ACTION_MOVE:
			float currentTouchX = ev.getX();
			float differX = currentTouchX - downTouchX;
			// Only sideways travel is checked. With a slop of 16, a press at x=100 moved to x=120
			// gives 20, so the gesture is left to the children.
			if (Math.abs(differX) > touchSlop) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
