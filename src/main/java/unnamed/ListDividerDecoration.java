/*
 * Adds a divider after each RecyclerView child, taking the drawable from the current theme.
 * getItemOffsets reserves the divider's thickness on the right or bottom of every item, and onDraw
 * paints the drawable into that gap, so both depend on size() giving the same value.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the items of a RecyclerView: under each item of a
 * vertical list, right of each item of a horizontal one.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL_LIST = 0;
    public static final int HORIZONTAL_LIST = 1;

    private final Drawable divider;
    private final int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        // Resolved against the context's theme; if the theme sets no divider the drawable is null,
        // size() is 0, and both the offsets and the drawing turn off.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The TypedArray is pooled, so it is recycled as soon as the drawable has been read.
        a.recycle();
        // Any value other than HORIZONTAL_LIST is treated as vertical.
        this.orientation = orientation;
    }

    /**
     * The drawable's thickness across the list; a line drawable has only one side set.
     */
    private int size() {
        if (divider == null) {
            return 0;
        }
        int size = orientation == HORIZONTAL_LIST ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // Unset intrinsic sizes are -1. For example, a drawable with only a height of 2, used in a
        // horizontal list, falls back to 2.
        return size > 0 ? size : Math.max(divider.getIntrinsicHeight(), divider.getIntrinsicWidth());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the gap.
        if (orientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, size(), 0);
        } else {
            outRect.set(0, 0, 0, size());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = size();
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL_LIST) {
                // The divider starts just past the child's margin, inside the space getItemOffsets
                // reserved for it.
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, child.getTop(), left + size, child.getBottom());
            } else {
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
