/*
 * Shows one adapter item at a time, keeping child views only for the current item and its two
 * neighbours, laid out side by side at whole widths around the current one. Swipes and the
 * auto-flow timer both move by animating the scroll toward a neighbour in snapTo; when that
 * animation ends the neighbour becomes current, the scroll returns to 0 and rebuildChildren makes
 * the three views around the new position. currentPosition, firstChildPosition and the scroll
 * offset are shared state and always change together. Each rebuild also pushes the position to the
 * indicator through updateIndicator.
 */
package com.selbeza.customctrls.viewflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one adapter item at a time, full size, and flows to the next one every timeSpan ms once
 * startAutoFlowTimer() is called. A horizontal swipe moves to the neighbour and pauses the flow
 * while the finger is down. The flow indicator shows position % sideBuffer of sideBuffer dots.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Length of every snap, whether after a swipe or from the timer.
     */
    private static final int SNAP_DURATION_MS = 400;

    private Adapter adapter;
    /**
     * Adapter position of the item shown at scroll 0; the snap end handler, setSelection,
     * setAdapter and the data observer change it.
     */
    private int currentPosition;
    /** Adapter position of the first child; the children are consecutive items. */
    private int firstChildPosition;
    /**
     * When above 0, the dot count for the indicator; 0 falls back to the adapter's count.
     */
    private int sideBuffer;
    private CircleFlowIndicator indicator;
    private long timeSpan = 3000;
    /**
     * Set by startAutoFlowTimer and never cleared here; it makes swipes and reattaching restart
     * the timer.
     */
    private boolean autoFlow;

    /**
     * Non-null only while a snap runs, since its end listener sets it back to null; flowNext and
     * onInterceptTouchEvent check it.
     */
    private ValueAnimator snapAnimator;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float downX;
    /**
     * True while a finger moves the content; flowNext skips its move meanwhile.
     */
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the current item valid when items go away, e.g. 5 items shrinking to 3 moves
            // position 4 to 2; an empty adapter leaves the position as it was.
            if (adapter.getCount() > 0 && currentPosition >= adapter.getCount()) {
                currentPosition = adapter.getCount() - 1;
            }
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    private final Runnable flowNext = new Runnable() {
        @Override
        public void run() {
            // A move is skipped while the user drags or a snap runs, but the runnable posts itself
            // again either way, so the timer keeps ticking.
            if (!dragging && snapAnimator == null) {
                snapTo(1);
            }
            postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer moves to the new adapter so changes in the old one no longer rebuild this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        currentPosition = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuildChildren();
    }

    /**
     * Number of distinct items the adapter repeats; the indicator shows that many dots.
     */
    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps a single pending flowNext when this runs again, as it does from
        // onAttachedToWindow.
        removeCallbacks(flowNext);
        postDelayed(flowNext, timeSpan);
    }

    @Override
    public View getSelectedView() {
        return findChildFor(currentPosition);
    }

    @Override
    public int getSelectedItemPosition() {
        return currentPosition;
    }

    @Override
    public void setSelection(int position) {
        // Out-of-range positions and a missing adapter are ignored without effect.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        // A running snap would otherwise end and step currentPosition away from the new position.
        cancelSnap();
        scrollTo(0, 0);
        currentPosition = position;
        rebuildChildren();
    }

    private View findChildFor(int position) {
        // Children hold consecutive positions from firstChildPosition, so the index is the
        // difference; positions outside the kept views give null.
        int index = position - firstChildPosition;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /**
     * Keeps views for the current item and its two neighbours, reusing the old ones.
     */
    private void rebuildChildren() {
        // Old views are offered to the adapter as convert views in their old order, and any left
        // over are dropped.
        List<View> recycled = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        // At position 0 there is no previous item, so the first child is the current one; e.g.
        // position 0 of 10 keeps views for 0 and 1, position 5 keeps 4, 5 and 6.
        firstChildPosition = Math.max(currentPosition - 1, 0);
        if (adapter != null && adapter.getCount() > 0) {
            for (int p = currentPosition - 1; p <= currentPosition + 1; p++) {
                if (p < 0 || p >= adapter.getCount()) {
                    continue;
                }
                View convert = recycled.isEmpty() ? null : recycled.remove(0);
                View child = adapter.getView(p, convert, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // Adding in layout avoids a layout request per child; the single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        updateIndicator();
        requestLayout();
        invalidate();
    }

    private void updateIndicator() {
        if (indicator == null || adapter == null) {
            return;
        }
        // With sideBuffer 4 and position 6 the indicator fills dot 2 of 4.
        int count = sideBuffer > 0 ? sideBuffer : adapter.getCount();
        indicator.update(count == 0 ? 0 : currentPosition % count, count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child gets exactly this view's size, so each item fills the view.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The current item sits at 0 and its neighbours one width to either side; e.g. with
            // width 400 and position 5 current, position 4 spans -400 to 0.
            int offset = firstChildPosition + i - currentPosition;
            child.layout(offset * width, 0, offset * width + width, height);
        }
    }

    private boolean hasNeighbour(int step) {
        int target = currentPosition + step;
        // The flow stops at both ends of the adapter; nothing wraps from the last item to the
        // first.
        return adapter != null && target >= 0 && target < adapter.getCount();
    }

    /**
     * Scrolls one item forward (1), back (-1) or to the current one (0).
     */
    private void snapTo(int step) {
        // A running snap is cancelled first; its end listener sees the cancel and leaves
        // currentPosition alone.
        cancelSnap();
        // A step with no neighbour becomes a snap back to the current item.
        if (step != 0 && !hasNeighbour(step)) {
            step = 0;
        }
        final int snapStep = step;
        // Starts from the present offset, so a snap continues from wherever a drag left the
        // content; the target is one width to either side, or 0.
        snapAnimator = ValueAnimator.ofInt(getScrollX(), step * getWidth());
        snapAnimator.setDuration(SNAP_DURATION_MS);
        snapAnimator.setInterpolator(new DecelerateInterpolator());
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancel is followed by end, so this flag tells the end handler that the move did not
            // finish.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                snapAnimator = null;
                if (!cancelled && snapStep != 0) {
                    // The neighbour is now in place: it becomes the current item.
                    currentPosition += snapStep;
                    scrollTo(0, 0);
                    rebuildChildren();
                }
            }
        });
        snapAnimator.start();
    }

    private void cancelSnap() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = downX = ev.getX();
                // A touch landing while a snap runs is taken at once, catching the content where
                // the snap stopped.
                dragging = snapAnimator != null;
                cancelSnap();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement beyond the touch slop from the down point, either way, claims the
                // gesture from the children; lastX restarts here so the slop distance itself is
                // not scrolled.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no items there is nothing to swipe, and returning false declines the gesture.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSnap();
                lastX = downX = ev.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Moving the finger left raises the scroll, bringing the next item in.
                int scrollX = getScrollX() + Math.round(lastX - ev.getX());
                lastX = ev.getX();
                // The scroll stays within one width either way, and at an end of the adapter it
                // cannot pass 0 toward the missing side.
                int min = hasNeighbour(-1) ? -getWidth() : 0;
                int max = hasNeighbour(1) ? getWidth() : 0;
                scrollTo(Math.max(min, Math.min(max, scrollX)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; negative means the finger moved left.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int step = 0;
                // A fast enough fling or a drag past a third of the width picks the neighbour;
                // e.g. with width 900 and no fling, scroll 320 goes forward and scroll 250 snaps
                // back.
                if (velocity < -minFlingVelocity || getScrollX() > getWidth() / 3) {
                    step = 1;
                } else if (velocity > minFlingVelocity || getScrollX() < -getWidth() / 3) {
                    step = -1;
                }
                snapTo(step);
                if (autoFlow) {
                    // The next automatic move waits a full span after the swipe.
                    removeCallbacks(flowNext);
                    postDelayed(flowNext, timeSpan);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and any snap so no callbacks run while detached; autoFlow stays set, so
        // reattaching restarts the timer.
        removeCallbacks(flowNext);
        cancelSnap();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            startAutoFlowTimer();
        }
    }
}
