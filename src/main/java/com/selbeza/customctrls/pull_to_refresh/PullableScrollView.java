/*
 * A ScrollView that tells a pull-to-refresh container whether it sits at its top or bottom, and
 * that blocks pull-down during horizontal swipes. onInterceptTouchEvent adds up horizontal and
 * vertical travel from each ACTION_DOWN and clears pullDownEnabled once horizontal motion
 * dominates past the touch slop. canPullDown reads that flag, and onTouchEvent turns it back on at
 * a down event. Scroll offsets and over-scroll events go to two optional listeners.
 */
package com.selbeza.customctrls.pull_to_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import unnamed.Logger;
import unnamed.Pullable;

/**
 * 可以判断滚动顶部和底部的ScrollView
 */
public class PullableScrollView extends ScrollView implements Pullable
{
	private OnScrollListener scrollListener;
	private OnScrollToBottomListener scrollToBottomListener;
	
	public PullableScrollView(Context context)
	{
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Shared between touch interception, which writes it, and canPullDown, which reads it.
	 */
	private boolean pullDownEnabled = true;
	private boolean pullVisible = true;
	private boolean pullUpVisible = true;

	public boolean isVisiablePull() {
		return pullVisible;
	}

	public boolean isVisiablePullUp(){
		return pullUpVisible;
	}

	@Override
	public void setVisiablePull(boolean pullVisible){
		this.pullVisible = pullVisible;
	}

	@Override
	public void setVisiablePullUp(boolean pullUpVisible) {
		this.pullUpVisible = pullUpVisible;
	}

	/**
	 * 判断能否下拉：滚动到顶部，且当前不是水平滑动
	 */
	@Override
	public boolean canPullDown()
	{
		// Pull-down is offered only at scroll offset zero, and then only if the current gesture
		// has not been judged horizontal.
		boolean isTop = getScrollY() == 0 ? true : false;
		if(isTop){
			return this.pullDownEnabled;
		}else{
			return false;
		}

	}

	/**
	 * 判断是否滚到底部
	 */
	@Override
	public boolean canPullUp()
	{
		// Expects a child at index 0: with a 1500 px child in a 1000 px view, the bottom is
		// reached at scrollY 500; a child shorter than the view gives a negative limit, so this is
		// true at any offset.
		return getScrollY() >= this.getChildAt(0).getHeight() - getMeasuredHeight() ? true : false;
	}


	float lastX, lastY;

	// 拦截判断时累计的水平和垂直滑动距离
	float horizontalDistance_i, verticalDistance_i;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				horizontalDistance_i = 0;
				verticalDistance_i = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float curX = ev.getX();
				final float curY = ev.getY();
				horizontalDistance_i += Math.abs(curX - lastX);
				verticalDistance_i += Math.abs(curY - lastY);
				lastX = curX;
				lastY = curY;
				// Horizontal wins only when it leads and passes the slop, e.g. 20 px across
				// against 5 px down with a slop of 8 disables pull-down.
				if (horizontalDistance_i > verticalDistance_i && horizontalDistance_i > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					Log.d("dasdasda","1");
					pullDownEnabled = false;
				}else{
					Log.d("dasdasda","2");
					pullDownEnabled = true;
				}
				break;
			default:
				break;
		}
		Logger.logDebug("wpy",super.onInterceptTouchEvent(ev)+"-------");
		// While disabled, returns false so the gesture stays with the child views instead of being
		// taken by this view.
		return (pullDownEnabled) ? super.onInterceptTouchEvent(ev) : pullDownEnabled;
	}

	// 按下时重新允许下拉
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			pullDownEnabled = true;
			Log.d("dasdasda","ACTION_DOWN");
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			Log.d("dasdasda","ACTION_UP");
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			Log.d("dasdasda","ACTION_MOVE");
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置滚动接口
	 */
	public void setOnScrollListener(OnScrollListener listener)
	{
		scrollListener = listener;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY)
	{
		super.onScrollChanged(x, y, oldX, oldY);
		// Only the vertical offset is passed on.
		if (scrollListener != null)
			scrollListener.onScrolled(y);
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		// Offset zero is skipped, so reaching the top edge is not reported; clampedY tells the
		// listener whether the scroll was pinned at a bound.
		if (scrollY != 0 && scrollToBottomListener != null)
			scrollToBottomListener.onScrollToBottom(clampedY);
	}
	
	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener)
	{
		scrollToBottomListener = listener;
	}
	
	public interface OnScrollListener
	{
		void onScrolled(int scrollHeight);
	}
	
	public interface OnScrollToBottomListener
	{
		void onScrollToBottom(boolean clampedY);
	}
}
