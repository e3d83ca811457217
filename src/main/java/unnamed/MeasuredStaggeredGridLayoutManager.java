/*
 * StaggeredGridLayoutManager that measures its items itself so the RecyclerView can size to its
 * content. onMeasure builds one child spec sized to a single span and measures every adapter item
 * through measureChild. It adds each item's extent to the currently shortest span, as staggered
 * placement would. The longest span becomes the height for vertical layouts or the width for
 * horizontal ones, unless the parent gives an EXACTLY size. tempSize is reused as the
 * out-parameter for every child.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbeza.msg.R;

public class MeasuredStaggeredGridLayoutManager extends
        StaggeredGridLayoutManager {

    private int[] tempSize = new int[2];

    private int[] columnHeights;

    public MeasuredStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
    int scrollOffset=0;


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        final int count = getItemCount();

        // A fresh array each pass keeps totals from earlier passes out of the result.
        columnHeights=new int[getSpanCount()];
        Logger.logText("ExStaggeredGridLayoutManager","start");

        // Each item goes into the currently shortest column
        final int padH = getPaddingLeft() + getPaddingRight();
        final int padV = getPaddingTop() + getPaddingBottom();
        // Along the cross axis each child gets one span's share plus the padding, which
        // getChildMeasureSpec in measureChild subtracts again. For example, width 1080, padding 40
        // and two spans give 1040 / 2 + 40 = 560, then 560 - 40 = 520 per child.
        final int childWidthSpec = getOrientation() == VERTICAL
                ? View.MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - padH) / getSpanCount() + padH, widthMode)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The scrolling axis is UNSPECIFIED so each child reports its natural length.
        final int childHeightSpec = getOrientation() == VERTICAL
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - padV) / getSpanCount() + padV, heightMode);
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i, childWidthSpec, childHeightSpec, tempSize);

            if(getOrientation()== VERTICAL) {
                // Example: with spans at 300 and 200, a 150-high item goes to span 1, giving 300
                // and 350, and the next item goes to span 0.
                columnHeights[minIndex(columnHeights)] += tempSize[1];
                Logger.logText("ExStaggeredGridLayoutManager","measuredDimension[1]-"+tempSize[1]);
            }else{
                columnHeights[minIndex(columnHeights)] += tempSize[0];
            }
        }

        if(getOrientation()== VERTICAL) {
            // For vertical layout, the height is the longest column
            height = maxValue(columnHeights);
        }else{
            width = maxValue(columnHeights);
        }


        // With no break, EXACTLY falls through to empty cases. For AT_MOST and UNSPECIFIED the
        // summed size is kept and not clamped to the given size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                // If we are given an exact width, use what we are given  
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                // If we are given an exact height, use what we are given  
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:

        }
        Logger.logText("ExStaggeredGridLayoutManager","height-2-"+height);
        setMeasuredDimension(width, height);


        Logger.logText("ExStaggeredGridLayoutManager","end");
    }

    private int maxValue(int[] columnHeights) {
        int max=columnHeights[0];
        for (int columnHeight : columnHeights) {
            max= columnHeight>max ? columnHeight:max;
        }
        return max;
    }

    /**
     * The strict comparison keeps the first of equal minima, so ties fill lower spans first.
     */
    private int minIndex(int[] columnHeights) {
        int min=columnHeights[0];
        int minIndex=0;
        for (int i = 0; i < columnHeights.length; i++) {
            if(columnHeights[i]<min){
                min=columnHeights[i];
                minIndex=i;
            }
        }
        return minIndex;
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSize,
                              int heightSize, int[] dimensions) {
        if (position < getItemCount()) {
            try {
                View child = recycler.getViewForPosition(position);


                // Expects the item layout to contain tv_wfname; without it this line throws and
                // the catch below takes over.
                TextView wfNameTV = (TextView)child.findViewById(R.id.tv_wfname);

                Logger.logText("ExStaggeredGridLayoutManager","name-"+wfNameTV.getText());

                if (child != null) {
                    final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSize,
                            getPaddingLeft() + getPaddingRight(), lp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSize,
                            getPaddingTop() + getPaddingBottom(), lp.height);
                    child.measure(childWidthSpec, childHeightSpec);
                    dimensions[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    dimensions[1] = child.getMeasuredHeight() + lp.topMargin
                            + lp.bottomMargin;
                    // Hands the view back to the recycler so the later layout pass can reuse it.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                // The exception is swallowed, which leaves dimensions holding the previous child's
                // values, and onMeasure then adds those again.
                e.printStackTrace();
            }
        }
    }
}
