/*
 * Stacks its children vertically, each sized to the pager, and scrolls between the first two as a
 * two-page pager whose resting page is pullState. onInterceptTouchEvent takes a vertical drag only
 * at a page edge: from the first page when its scroll view is at its bottom and the finger moves
 * up, from the second when a listener or the GoodsScrollView allows it and the finger moves down.
 * onTouchEvent then moves the pager with the finger and on release snaps to a page through the
 * Scroller, which computeScroll advances frame by frame. PageSwitchListener receives the resulting
 * state.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class VerticalPager extends ViewGroup {

	public static interface ScrollEnableListener {
		public boolean isScrollEnabled();
	}
	
	/**
	 * Consulted for downward drags on the second page only when no ScrollEnableListener is set.
	 */
	GoodsScrollView scrollView;

	public GoodsScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(GoodsScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public static interface PageSwitchListener {
		void onPageStateChanged(int pageState);
	}

	private VelocityTracker velocityTracker;
	private Context context;
	private Scroller scroller;
	private ScrollEnableListener scrollEnableListener;

	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	public static final int PAGE_STATE_START = 0;
	public static final int PAGE_STATE_END = 1;

	/**
	 * lastY anchors each move's delta and advances after every move that is applied.
	 */
	private int startY, lastY;

	/**
	 * START rests at scrollY 0 on child 0; END rests with scrollY at child 0's bottom, showing
	 * child 1.
	 */
	private int pullState = PAGE_STATE_START;

	private int touchMode = MODE_NONE;
	private float zoomDistance = 1f;

	public VerticalPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		scroller = new Scroller(context);
	}

	public int getPullState() {
		return pullState;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int totalHeight = 0;

		int childCount = this.getChildCount();

		for (int i = 0; i < childCount; i++) {

			View childView = getChildAt(i);
			Log.d("asdaadad", "l:" + l + ", totalHeight:" + totalHeight
					+ ", r:" + r + ", totalHeight + b:" + (totalHeight + b));

			// Each child gets the pager's height and sits under the previous one; with a height of
			// 800, child 0 spans 0–800 and child 1 spans 800–1600.
			childView.layout(0, totalHeight, r - l, totalHeight + (b - t));

			totalHeight += b - t;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		Log.d("asdaadad", "width-" + widthSize + ";height-" + heightSize);

		int childCount = this.getChildCount();

		for (int childView = 0; childView < childCount; childView++) {
			// Every child is forced to exactly the pager's size, whatever mode the specs carry.
			getChildAt(childView).measure(
					MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
		}

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getAction();
		final float y = ev.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Log.d("dfsdf", "ACTION_DOWN-mode = DRAG");
			touchMode = MODE_DRAG;
			lastY = (int) y;
			startY = (int) y;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			zoomDistance = getSpacing(ev);
			// Two fingers 6 px apart across and 8 px down are 10 apart, which does not exceed the
			// threshold, so the gesture stays a drag.
			if (zoomDistance > 10f) {
				touchMode = MODE_ZOOM;
				Log.d("dfsdf", "ACTION_POINTER_DOWN-mode = ZOOM");

				// A pinch is left to the children and never intercepted.
				return false;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			Log.d("dfsdf", "ACTION_POINTER_UP");
			touchMode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == MODE_ZOOM) {
				Log.d("dfsdf", "onInterceptTouchEvent-mode = ZOOM");

				return false;
			}
			// Child 0 must be a BaseScrollView and child 1 a CustomRelativeLayout, or these casts
			// throw ClassCastException.
			BaseScrollView topScrollView = (BaseScrollView) getChildAt(0);
			CustomRelativeLayout bottomLayout = (CustomRelativeLayout) getChildAt(1);

			int deltaY = (int) (y - lastY);

			if (pullState == PAGE_STATE_START && deltaY < 0) {
				// Intercepts once the first page is scrolled to its end, e.g. range 2000, height
				// 800 and scrollY 1200 give 2000 ≥ 2000.
				if (topScrollView.getScrollY()
						+ topScrollView.getHeight() >= topScrollView
						._computeVerticalScrollRange()) {
					return true;
				}
			} else if (pullState == PAGE_STATE_END && deltaY > 0) {
				// The listener takes precedence; with neither listener nor scroll view the drag
				// stays with the child.
				if (scrollEnableListener != null) {
					return scrollEnableListener.isScrollEnabled();
				} else {
					return scrollView == null ? false : scrollView.isTop;
				}
			}

			// Reached only when not intercepting, so after a takeover lastY still holds the
			// previous move's y and onTouchEvent measures its first delta from there.
			lastY = (int) y;

			break;

		}

		return super.onInterceptTouchEvent(ev);
	}

	private float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public void setScrollEnableListener(ScrollEnableListener l) {
		scrollEnableListener = l;
	}

	private PageSwitchListener switchPageListener;

	public void setSwitchPageListener(PageSwitchListener l) {
		switchPageListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// Movements are recorded, but snapping on release depends on distance alone.
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			startY = (int) y;
			lastY = (int) y;

			Log.d("montion", "" + getScrollY());
			break;
		case MotionEvent.ACTION_MOVE:
			View topView = getChildAt(0);

			int deltaY = (int) (y - lastY);
			Log.d("montion", "getScrollY-" + getScrollY() + " deltaY-" + deltaY
					+ " PAGE_STATE_START-" + PAGE_STATE_START);

			// Stops the pager scrolling above the first page or below the second.
			if ((getScrollY() <= 1 && pullState == PAGE_STATE_START && deltaY >= 0)
					|| (getScrollY() >= topView.getBottom()
							&& pullState == PAGE_STATE_END && deltaY <= 0))
				break;

			scrollBy(0, -deltaY);
			invalidate();

			lastY = (int) y;
			break;
		case MotionEvent.ACTION_UP:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

			Log.d("montion-ACTION_UP", "getScrollY-" + getScrollY()
					+ " PAGE_STATE_START-" + PAGE_STATE_START);

			Log.d("fffff", "getScrollY-" + getScrollY());
			if (pullState == PAGE_STATE_START) {
				// With a height of 800 the threshold is 200: scrollY 250 snaps to the second page,
				// while 150 animates back to 0.
				if (getScrollY() >= getHeight() / 4) {
					scrollToEndPage(getScrollY());
				} else {
					scroller.startScroll(0, getScrollY(), 0, 0 - getScrollY());
				}
			} else if (pullState == PAGE_STATE_END) {
				View topView1 = getChildAt(0);
				// With child 0's bottom at 800, scrollY 550 leaves 250 ≥ 200 showing, so the pager
				// returns to the first page; scrollY 700 leaves 100 and it settles back at 800.
				if (topView1.getBottom() - getScrollY() >= getHeight() / 4) {
					scroller.startScroll(0, getScrollY(), 0, 0 - getScrollY());
					pullState = PAGE_STATE_START;
				} else {
					scroller.startScroll(0, getScrollY(), 0, topView1
							.getBottom() - getScrollY());
				}
			}

			if (switchPageListener != null) {
				switchPageListener.onPageStateChanged(pullState);
			}

			invalidate();
			break;
		}

		return true;
	}

	/**
	 * Animates from currentY to child 0's bottom, e.g. from 300 to 800 by 500, and notifies the
	 * listener before the animation ends.
	 */
	public void scrollToEndPage(int currentY) {
		View topView = getChildAt(0);
		scroller.startScroll(0, currentY, 0, topView.getBottom() - currentY);
		pullState = PAGE_STATE_END;

		if (switchPageListener != null) {
			switchPageListener.onPageStateChanged(pullState);
		}

		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame jumps to its interpolated offset and posts another
		// redraw to get the next frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}

		super.computeScroll();
	}

}
