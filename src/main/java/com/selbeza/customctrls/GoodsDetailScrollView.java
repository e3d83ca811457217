/*
 * A scroll view that reports overscroll to a listener and hands off drags by direction. A down
 * event stores its raw coordinates. A later move beyond the touch slop is not intercepted:
 * sideways drags go to children, and vertical ones also let the parent intercept again. Everything
 * else gets the usual ScrollView decision.
 */
package com.selbeza.customctrls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import unnamed.Logger;

/**
 * 商品详情ScrollView
 * 
 */
public class GoodsDetailScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottom;
	private int downRawY;
	private int downRawX;
	private int touchSlop;

	public void setOnScrollToBottomLintener(
			OnScrollToBottomListener onScrollToBottomListener) {
		onScrollToBottom = onScrollToBottomListener;
	}

	public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public GoodsDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public GoodsDetailScrollView(Context context) {
		super(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// Fires for any overscroll position beyond 30 px, passing clampedY, which is true when the
		// scroll was held at the edge of its range.
		if (Math.abs(scrollY) > 30 && scrollY != 0 && onScrollToBottom != null) {
			onScrollToBottom.onScrollToBottom(clampedY);
		}
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = (int) ev.getRawX();
			downRawY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentRawY = (int) ev.getRawY();
			int currentRawX = (int) ev.getRawX();
			// Mainly sideways and beyond the slop: false keeps this view from intercepting, so the
			// children get the drag.
			if (Math.abs(currentRawX - downRawX) > Math.abs(currentRawY
					- downRawY)
					&& Math.abs(currentRawX - downRawX) > touchSlop) {
				return result;
			}
			if (Math.abs(currentRawY - downRawY) > Math.abs(currentRawX
					- downRawX)
					&& Math.abs(currentRawY - downRawY) > touchSlop) {
				// Mainly vertical: parents may intercept again, and this view also declines the
				// event.
				getParent().requestDisallowInterceptTouchEvent(false);
				Logger.logDebug("demouser===", currentRawY);
				return result;
			}
			break;
		default:
			break;

		}

		// Down events, small moves and other actions get ScrollView's own decision.
		result = super.onInterceptTouchEvent(ev);
		return result;

	}

	/**
	 * 滑动到底的相关处理
	 * 
	 */
	public interface OnScrollToBottomListener {
		/**
		 * Receives the clampedY flag from onOverScrolled.
		 */
		public void onScrollToBottom(boolean scrollsToBottom);
	}

}
