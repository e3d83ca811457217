/*
 * A scroll view that records whether it is at the top. On each touch move, isTop is set from
 * getScrollY() being zero, and the event is then handled as usual. The flag starts false and can
 * also be set through setTop.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class GoodsScrollView extends ScrollView {
	public boolean isTop;

	public GoodsScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isTop = false;
	}

	public GoodsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		isTop = false;
	}

	public GoodsScrollView(Context context) {
		super(context);
		isTop = false;
	}

	@Override
	public void focusableViewAvailable(View v) {
		super.focusableViewAvailable(v);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int scrollY = getScrollY();
			if (scrollY == 0) {
				isTop = true;
			} else {
				isTop = false;
			}
		// The move case falls through here, and default only breaks.
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

}
