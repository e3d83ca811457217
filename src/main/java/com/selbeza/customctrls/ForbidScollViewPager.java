/*
 * A ViewPager whose swiping can be switched off. While scanScrollEnabled is false it neither
 * intercepts nor handles touches, so only setCurrentItem changes the page. setScanScroll(true)
 * restores normal swiping.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ForbidScollViewPager extends ViewPager {

	/**
	 * Starts false, so a new pager cannot be swiped until setScanScroll(true) is called.
	 */
	private boolean scanScrollEnabled = false;

	public ForbidScollViewPager(Context context) {
		super(context);
	}

	public ForbidScollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置viewpager是否可以滑动
	 * 
	 * @param isEnable
	 *            true:可以滑动, false:不可以滑动.
	 */
	public void setScanScroll(boolean isEnable) {
		scanScrollEnabled = isEnable;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onTouchEvent(ev);
		}
		// Returning false leaves the gesture unconsumed, so it goes back up to the parent.
		return false;

	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scanScrollEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
}
