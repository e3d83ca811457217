// Stand-in for com.zhy.view.flowlayout.TagFlowLayout of the zhy flowlayout library (not on Maven
// Central): a FlowLayout of tags from a TagAdapter that the user selects by tapping, up to a
// maximum. Each tag view sits in a cell whose checked and selected states it shares, so
// state_checked and state_selected drawables both follow the selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    /**
     * 0 or less means no maximum.
     */
    private int maxSelectCount = -1;
    /**
     * Not kept in the view's saved state, unlike the library's TagFlowLayout, which restores the
     * chosen positions after the view is recreated.
     */
    private final Set<Integer> selected = new TreeSet<Integer>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The library's XML attributes, such as max_select, are not read in this stub; only
     * setMaxSelectCount sets the limit.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * No tag starts selected in this stub, unlike the library, which checks the adapter's preset
     * selected list when the adapter is set.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            final TagCell cell = new TagCell(getContext());
            tag.setDuplicateParentStateEnabled(true);
            tag.setClickable(false);
            cell.addView(tag, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, cell);
                }
            });
            // The tag's margins (from its layout, inflated against this view) go to its cell.
            addView(cell, tagParams == null ? generateDefaultLayoutParams() : generateLayoutParams(tagParams));
        }
    }

    private void toggle(int position, TagCell cell) {
        if (cell.isChecked()) {
            cell.setChecked(false);
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            // With a maximum of one, a new tap moves the selection.
            int previous = selected.iterator().next();
            ((TagCell) getChildAt(previous)).setChecked(false);
            selected.clear();
            cell.setChecked(true);
            selected.add(position);
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        } else {
            cell.setChecked(true);
            selected.add(position);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new TreeSet<Integer>(selected));
        }
    }

    private static class TagCell extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagCell(Context context) {
            super(context);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            if (this.checked != checked) {
                this.checked = checked;
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
