/*
 * A ListView whose height grows to fit all of its rows instead of scrolling within a bounded
 * height.
 */
package com.selbeza.ui.base.agstar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AgStarListView extends ListView {

	   public AgStarListView(Context context) {
	         super(context);
	   }

	   public AgStarListView(Context context, AttributeSet attrs) {
	         super(context, attrs);
	   }

	   public AgStarListView(Context context, AttributeSet attrs, int defStyle) {
	         super(context, attrs, defStyle);
	   }

	   @Override
	   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	         // 以最大高度测量，使列表完全展开
	         int expandSpec = MeasureSpec.makeMeasureSpec(
	                       Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	         // MeasureSpec keeps the mode in its top two bits, so the size must fit in 30 bits.
	         // Integer.MAX_VALUE >> 2 is 536870911, the largest size allowed. AT_MOST lets the
	         // list take as much height as its rows need.
	         super.onMeasure(widthMeasureSpec, expandSpec);
	   }
	
}
