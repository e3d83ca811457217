/*
 * Draws a horizontally scrollable strip of tabs for a ViewPager, with an indicator bar under the
 * page being shown and edge glows when a drag or fling hits either end. setViewPager must run
 * before any touch or page event, because every path uses mViewPager. populateTabs then builds one
 * tab per page plus an empty trailing tab. onMeasure derives the strip's scroll range and how far
 * it scrolls per page. The internal page listener feeds scrollSelf, which moves the indicator and
 * starts the scroller that computeScroll applies. A drag scrolls the strip itself when its tabs
 * overflow; when they fit, the drag is passed to the ViewPager as a fake drag.
 */
package com.selbeza.customctrls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selbeza.msg.R;

import unnamed.DebugLog;
import unnamed.Logger;
import unnamed.ViewInflater;

/**
 * Children are the tab views in page order, followed by one trailing empty tab, and mTabCount
 * counts that trailing tab too.
 */
public class PagerTab extends ViewGroup {

    /********* 公共属性 **********/
    private int indicatorHeight = 0;

    /**
     * Left and right padding set on each clickable tab; the trailing tab gets none.
     */
    private int tabPadding;

    private int indicatorColor;

    private int tabBackgroundRes;

    /**
     * Space left blank above and below each separator line drawn in dispatchDraw.
     */
    private int dividerPadding = 12;

    private int dividerWidth = 1;

    private int dividerColor;

    private int tabTextSize;

    /**
     * Text size, in pixels, of the selected text tab; other text tabs use tabTextSize.
     */
    private int selectedTabTextSize;

    private int tabTextColorRes;

    private Activity activity;

    /********* 以下为滑动相关属性 **********/

    /**
     * VelocityTracker class instance to track touch position velocity
     */
    private VelocityTracker mVelocityTracker;

    private ScrollerCompat mScroller;

    /**
     * Position of the last motion event
     */
    private float mLastMotionX;

    /**
     * True when set since dragging has started
     */
    private boolean mIsDragging;

    /**
     * Last x position read from the scroller
     */
    private int mTempX;

    /**
     * Edge effect for overscroll
     */
    private EdgeEffectCompat mLeftEdge;

    private EdgeEffectCompat mRightEdge;

    private ViewPager mViewPager;

    /********* 以下动画指示相关属性 **********/
    private Paint mIndicatorPaint;

    private Paint mSeparatorPaint;

    /**
     * Fraction of the tab the indicator starts in, set by updateIndicatorWidth, e.g. an indicator
     * left of 130 in a tab spanning 100..200 gives 0.3.
     */
    private float mIndicatorOffset;

    /********* 以下为tab属性 **********/

    private int mTabCount;

    /**
     * Index of the tab under the indicator; the global layout callback sets it from the pager's
     * current item, and updateIndicatorWidth recomputes it.
     */
    private int mSelectedPosition = 0;

    /**
     * Left edge of the indicator bar in this view's content coordinates, so it moves with the
     * strip's own scroll.
     */
    private int mIndicatorLeft;

    private int mIndicatorWidth;

    /**
     * Largest allowed scrollX, equal to the tabs' total width minus the available width; 0 when
     * all tabs fit, and then drags go to the ViewPager instead.
     */
    private int mMaxScrollX = 0;

    /**
     * internal listener registered on the ViewPager
     */
    private InternalPageListener mPageListener = new InternalPageListener();

    /**
     * Strip scroll distance per page, so page p maps to scrollX p * mSplitScrollX, clamped to
     * mMaxScrollX in scrollSelf.
     */
    private int mSplitScrollX = 0;

    /**
     * page passed to the last onPageSelected; -1 once the pager has become idle
     */
    private int mPendingPosition = 0;

    private ViewPager.OnPageChangeListener mOuterPageChangeListener;

    /**
     * Width and height inside the padding, as chosen in onMeasure; dispatchDraw uses
     * mContentHeight for the separator length.
     */
    private int mContentWidth;

    private int mContentHeight;


    public PagerTab(Context context) {
        this(context, null);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The tab views, scroller, touch thresholds and edge effects are built from getContext(), so
        // any context works, also a themed or wrapped one; activity is set only for an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initTab();
        initIndicator();
    }

    /**
     * inti the common tab attributes
     */
    private void initTab() {
        // The raw numbers below are overwritten by passing each through ViewInflater.dp, so each
        // conversion runs exactly once.
        tabPadding = 12;
        tabTextSize = 18;
        selectedTabTextSize = 20;
        tabTextColorRes = R.color.tab_text_color;
        tabBackgroundRes = R.drawable.bg_tab_text;
        tabPadding = ViewInflater.dp(tabPadding);
        dividerWidth = ViewInflater.dp(dividerWidth);
        tabTextSize = ViewInflater.dp(tabTextSize);
        selectedTabTextSize = ViewInflater.dp(selectedTabTextSize);
        {
            // inti sliding attributes
            mScroller = ScrollerCompat.create(getContext());
            final ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // Touch slop decides when a move becomes a drag, and the fling velocities bound
            // finishDrag and computeCurrentVelocity.
            mTouchSlop = configuration.getScaledTouchSlop();
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
            mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

            mLeftEdge = new EdgeEffectCompat(getContext());
            mRightEdge = new EdgeEffectCompat(getContext());
        }
    }

    /**
     * init the indicator which under the tabs
     */
    private void initIndicator() {
        indicatorHeight = ViewInflater.dp(indicatorHeight);
        dividerPadding = ViewInflater.dp(dividerPadding);

        indicatorColor = 0xFFFF0002;
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setColor(indicatorColor);

        // The color's alpha byte is 0, so the separators are drawn fully transparent.
        dividerColor = 0x00ffffff;
        mSeparatorPaint = new Paint();
        mSeparatorPaint.setAntiAlias(true);
        mSeparatorPaint.setStrokeWidth(dividerWidth);
        mSeparatorPaint.setColor(dividerColor);
    }

    public void setViewPager(ViewPager viewPager) {
        // Tab count and titles come from the adapter, so a pager without one is rejected before
        // any state is changed.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager is null or ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        populateTabs();
        // Tab 0 gets the selected styling, whichever page the pager is actually on; the pager's
        // current item is read later in the layout callback.
        setSelectedTab(0);
    }
/**
 * Discards all tab views and rebuilds them from the adapter's current count and titles.
 * populateTabs also registers the page listener again and adds another one-shot layout callback.
 * Selected styling is not reapplied here; it comes back with the next setSelectedTab call from
 * onPageSelected.
 */
public void notifyTitles(){
    removeAllViews();
    populateTabs();
    requestLayout();
    invalidate();
}
    private void populateTabs() {
        // The pager's single-listener setter is used, so this replaces any listener set on the
        // pager directly; outside code should register through setOnPageChangeListener to still
        // get events.
        mViewPager.setOnPageChangeListener(mPageListener);
        mTabCount = mViewPager.getAdapter().getCount();
        // An adapter that implements TabAdapter gets image tabs; any other adapter gets text tabs
        // from getPageTitle. That title must be non-null, since toString is called on it.
        for (int tabIndex = 0; tabIndex < mTabCount; tabIndex++) {
            if (mViewPager.getAdapter() instanceof TabAdapter) {
                addImageTab(tabIndex, ((TabAdapter) mViewPager.getAdapter()).getTabTitle(tabIndex));
            } else {
                addTextTab(tabIndex, mViewPager.getAdapter().getPageTitle(tabIndex).toString());
            }
        }
        // trailing empty tab
        addTextTab(mTabCount, "");
        // addTextTab above ran while mTabCount still equalled the trailing tab's index, which is
        // how addTab recognized it. From here on, mTabCount includes that tab.
        mTabCount++;
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Runs once after the next layout, so the pager's current item, possibly
                    // restored, is known. It reports it to the outer listener set by that time,
                    // then unregisters itself through the call name available on the running API
                    // level.
                    mSelectedPosition = mViewPager.getCurrentItem();
                    if (mOuterPageChangeListener != null) {
                        mOuterPageChangeListener.onPageSelected(mSelectedPosition);
                    }

                    if (Build.VERSION.SDK_INT < 16) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Receives every scroll, state and selection event forwarded by InternalPageListener, and the
     * extra onPageSelected from the first layout after populateTabs.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterPageChangeListener = listener;
    }

    /**
     * Text tabs wrap their width and fill the strip's height, so onMeasure gives them the
     * available height exactly.
     */
    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab.setTextColor(ViewInflater.color(tabTextColorRes));

        tab.setBackgroundDrawable(ViewInflater.drawable(tabBackgroundRes));
        LayoutParams lpMr = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(lpMr);

        addTab(position, tab);
    }

    /**
     * Image tabs wrap both dimensions, so onLayout centers them vertically.
     */
    private void addImageTab(final int position, int icon) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(icon);
        LayoutParams lpMr = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tab.setLayoutParams(lpMr);

        addTab(position, tab);
    }

    private void addTab(final int position, View tabView) {
        // Only the trailing empty tab has position == mTabCount. It gets a fixed width of
        // ViewInflater.dp(82), with no click handler and no padding, so it acts as blank space
        // past the last page.
        if (mTabCount == position) {
            ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
            layoutParams.width = ViewInflater.dp(82);
            addView(tabView, position);
        } else {

            tabView.setFocusable(true);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap jumps the pager straight to that page without smooth scrolling;
                    // onPageSelected then restyles the tabs.
                    mViewPager.setCurrentItem(position, false);
                }
            });
            tabView.setPadding(tabPadding, 0, tabPadding, 0);
            addView(tabView, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available size inside the padding; children are measured against it, and mMaxScrollX
        // compares the tabs' summed width to it.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = 0;
        int heightSize = 0;
        int goneTabNumber = 0;

        // Tabs sit side by side, so widths are summed and the tallest tab sets the wrap height.
        // Missing or GONE children are counted so that they are left out of the per-page split.
        for (int i = 0; i < mTabCount; i++) {
            View child = getChildAt(i);


            if (child == null || child.getVisibility() == View.GONE) {
                goneTabNumber++;
                continue;
            }

            LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }

            // MATCH_PARENT maps to exactly the available size, WRAP_CONTENT to at most that size,
            // and a fixed size (such as the trailing tab's) to exactly that size.
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;

            // 用子Item宽度构建
            if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
            } else if (layoutParams.width == LayoutParams.WRAP_CONTENT) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);
            } else {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY);
            }

            if (layoutParams.height == LayoutParams.MATCH_PARENT) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
            } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.AT_MOST);
            } else {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);


            int itemWidth = child.getMeasuredWidth();
            int itemHeight = child.getMeasuredHeight();

            widthSize += itemWidth;

            if (heightSize < itemHeight) {
                heightSize = itemHeight;
            }
        }
        // Example: five visible tabs totalling 600px in 400px available give mMaxScrollX 200 and
        // mSplitScrollX 200 / 4 = 50.
        if (widthSize <= widthSpecSize) {
            mMaxScrollX = 0;
            mSplitScrollX = 0;
        } else {
            mMaxScrollX = widthSize - widthSpecSize;
            mSplitScrollX = (int)((float) mMaxScrollX / (float)(mTabCount - goneTabNumber -1) + 0.5f);
        }

        // 测量尺寸
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mContentWidth = widthSpecSize;
        } else {
            mContentWidth = widthSize;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mContentHeight = heightSpecSize;
        } else {
            mContentHeight = heightSize;
        }

        // Under EXACTLY the spec size is used; otherwise the summed tab width and the tallest tab
        // are used, with padding added back in both cases.
        setMeasuredDimension(mContentWidth + getPaddingLeft() + getPaddingRight(), mContentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Tabs are placed left to right starting 48dp left of this view's own left edge (children
        // are laid out in this view's coordinates, not the parent's l), and each one is centered
        // vertically with rounding.
        int offset = -ViewInflater.dp(48);

        for (int i = 0; i < mTabCount; i++) {
            View childView = getChildAt(i);

            if (childView == null || childView.getVisibility() == View.GONE) {
                continue;
            }

            int top = (int) (((float) (height - childView.getMeasuredHeight())) / 2 + 0.5f);
            int childOffset = offset + childView.getMeasuredWidth();
            if (i == mTabCount - 1) {
                childView.layout(offset, top, offset + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
            } else {
                childView.layout(offset, top, offset + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
            }
            // The next tab starts where this one ends, so tabs abut with no gaps.
            offset = childOffset;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // draw indicator line
        int height = getHeight();
        // The indicator is a filled bar of height indicatorHeight along the bottom edge, drawn
        // after the children so it sits on top of them.
        canvas.drawRect(mIndicatorLeft, height - indicatorHeight, mIndicatorLeft + mIndicatorWidth, height, mIndicatorPaint);
        // draw separator
        for (int i = 0; i < mTabCount - 1; i++) {
            // Each visible tab except the last gets a vertical line at its right edge.
            View tab = getChildAt(i);
            if (tab == null || tab.getVisibility() == View.GONE) {
                continue;
            }
            if (tab != null) {
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), mContentHeight - dividerPadding, mSeparatorPaint);
            }
        }

        // While an edge glow is still animating, draw returns true and another frame is posted.
        boolean needsInvalidate = false;
        if (!mLeftEdge.isFinished()) {
            final int restoreCount = canvas.save();
            final int height1 = getHeight() - getPaddingTop() - getPaddingBottom();
            final int width = getWidth();

            // Rotating by 270 makes the left glow's top face rightward along the strip's left
            // side; its size is passed as (height, width) because of the rotation.
            canvas.rotate(270);
            canvas.translate(-height1 + getPaddingTop(), 0);
            mLeftEdge.setSize(height1, width);
            needsInvalidate |= mLeftEdge.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }
        if (!mRightEdge.isFinished()) {
            final int restoreCount = canvas.save();
            final int width = getWidth();
            final int height1 = getHeight() - getPaddingTop() - getPaddingBottom();

            // The right glow is rotated the other way and shifted by mMaxScrollX + width, so it
            // sits at the right end of the fully scrolled content.
            canvas.rotate(90);
            canvas.translate(-getPaddingTop(), -(mMaxScrollX + width));
            mRightEdge.setSize(height1, width);
            needsInvalidate |= mRightEdge.draw(canvas);
            canvas.restoreToCount(restoreCount);
        }

        if (needsInvalidate) {
            postInvalidate();
        }
    }


    /**
     * Distance a touch can wander before it counts as a drag.
     */
    private int mTouchSlop;

    /**
     * 最小的Fling for velocity.
     */
    private int mMinimumVelocity;

    /**
     * The maximum fling velocity used by this view.
     */
    private int mMaximumVelocity;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
        * Shortcut the most recurring case: the user is in the dragging
        * state and he is moving his finger.  We want to intercept this
        * motion.
        */
        final int action = ev.getAction();
        // Once dragging, every move is intercepted so child tabs do not get clicks from the
        // gesture.
        if ((action == MotionEvent.ACTION_MOVE) && (mIsDragging)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                /*
                * mIsDragging == false, otherwise the shortcut would have caught it. Check whether the user has
                * moved far enough from his original down touch.
                */
                final float x = ev.getX();
                // A move wider than the touch slop starts a drag, and the parent is asked not to
                // intercept, so the gesture stays with this strip.
                final int xDiff = (int) Math.abs(x - mLastMotionX);
                if (xDiff > mTouchSlop) {
                    mIsDragging = true;
                    mLastMotionX = x;
                    final ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
            /*
            * Remember location of down touch. ACTION_DOWN always refers to pointer index 0.
            */
                mLastMotionX = ev.getX();
                // A down while the scroller is still running counts as a drag at once, so touching
                // a moving strip catches it instead of clicking a tab.
                mIsDragging = !mScroller.isFinished() ? true : false;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mIsDragging = false;
                break;
            }
        }

        // Returning true passes the rest of the gesture to onTouchEvent.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker lives for one gesture; it is recycled and nulled on up or cancel, and a new
        // one is obtained on the next event.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        // Every event is fed to the tracker before it is handled, so the velocity read on
        // ACTION_UP covers the whole gesture.
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = ev.getX();
                final float deltaX = x - mLastMotionX;
                // The same slop test as in onInterceptTouchEvent, for gestures that reach this
                // view directly, such as a down on empty space.
                if (!mIsDragging && Math.abs(deltaX) > mTouchSlop) {
                    mIsDragging = true;
                }

                if (mIsDragging) {
                    mLastMotionX = x;
                    // mLastMotionX advances only while dragging, so the first drag step includes
                    // the distance moved inside the slop.
                    dragBy(deltaX);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsDragging) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    // Velocity is computed in pixels per second and capped at the system maximum
                    // fling velocity before finishDrag compares it to the minimum.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float xVelocity = velocityTracker.getXVelocity();
                    finishDrag(xVelocity);
                }
                // fall through
            }
            // ACTION_UP falls through to here, so both end-of-gesture cases clear the drag flag
            // and release the tracker.
            case MotionEvent.ACTION_CANCEL: {
                mIsDragging = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
            default:
                break;

        }
        // Every event is consumed, so this view keeps the whole gesture after its down.
        return true;
    }

    private void dragBy(float deltaX) {
        // When the tabs fit, there is nothing to scroll here, so the drag moves the pager through
        // a fake drag, starting one if none is active. If beginFakeDrag fails, the step is
        // dropped.
        if (mMaxScrollX <= 0) {
            // 调用 fakeDrag
            if (mViewPager.isFakeDragging() || mViewPager.beginFakeDrag()) {
                mViewPager.fakeDragBy(deltaX);
            }
            return;
        } else {
            // 本类的滚动
            int deltaXInt = -(int)(deltaX + 0.5);

            // A finger moving right lowers scrollX. Rounding is -(int)(deltaX + 0.5): 30 gives
            // -30, and -30 gives 29. Example: scrollX 10 and deltaX 30 clamp the step to -10, and
            // the left glow is pulled by 30 / width.
            if (getScrollX() + deltaXInt < 0) {
                deltaXInt = 0 - getScrollX();
                mLeftEdge.onPull(Math.abs(deltaX) / getWidth());
            }

            // The same clamp at the right end keeps scrollX at or below mMaxScrollX; the overshoot
            // pulls the right glow.
            if (getScrollX() + deltaXInt > mMaxScrollX) {
                deltaXInt = mMaxScrollX - getScrollX();
                mRightEdge.onPull(Math.abs(deltaX) / getWidth());
            }

            scrollBy(deltaXInt, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    /**
     * In fake-drag mode, ending the fake drag lets the pager settle on a page. Otherwise, a
     * release faster than the minimum fling velocity flings the strip within 0..mMaxScrollX, with
     * 270px of horizontal overscroll allowed; a slower release just stops.
     */
    private void finishDrag(float xVelocity) {
        if (mMaxScrollX <= 0) {
            if (mViewPager.isFakeDragging()) {
                mViewPager.endFakeDrag();
            }
        } else {
            if (Math.abs(xVelocity) > mMinimumVelocity) {
                mScroller.fling(getScrollX(), 0, -(int)(xVelocity + 0.5), 0, 0, mMaxScrollX, 0, 0, 270, 0);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Each frame applies the scroller's position, which comes from flings in finishDrag or from
     * startScroll in scrollSelf.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // mTempX keeps the previous frame's position, so crossing below 0 or above mMaxScrollX
            // is seen in the one frame it happens and feeds the current speed into that edge's
            // glow.
            int oldX = mTempX;
            mTempX = mScroller.getCurrX();

            if (mTempX < 0 && oldX >= 0) {
                mLeftEdge.onAbsorb((int) mScroller.getCurrVelocity());
            } else if (mTempX > mMaxScrollX && oldX <= mMaxScrollX) {
                mRightEdge.onAbsorb((int) mScroller.getCurrVelocity());
            }

            // The scroller may overshoot by up to its overscroll allowance, but the view itself is
            // only scrolled within 0..mMaxScrollX.
            int x = mTempX;
            if (mTempX < 0) {
                x = 0;
            } else if (mTempX > mMaxScrollX) {
                x = mMaxScrollX;
            }
            scrollTo(x, 0);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }


    /***
     * 接口支持
     */
    public interface TabAdapter {
        int getTabCount();

        /**
         * The returned int is passed to ImageButton.setImageResource, so it must be a drawable
         * resource id, not text.
         */
        int getTabTitle(int position);
    }


    /**
     * Updates the strip's own state first, then forwards each event unchanged to
     * mOuterPageChangeListener when one is set.
     */
    class InternalPageListener implements ViewPager.OnPageChangeListener {

        private InternalPageListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.logText("PagerTab", "positionOffset-" + positionOffset + "/" + positionOffsetPixels);

            // Called on every frame of a page swipe, so the indicator follows the pager
            // continuously rather than jumping on selection.
            scrollSelf(position, positionOffset);

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                mPendingPosition = -1;
            }

            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            System.out.println("onPageSelected:" + position);
            // Recording the target page lets scrollSelf scale the strip's scroll duration by the
            // distance to it, until the pager goes idle and onPageScrollStateChanged sets it to
            // -1.
            mPendingPosition = position;
            setSelectedTab(position);
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Clamps the indicator computed by scrollSelf to the ends of the strip, then works out which
     * tab it lies in.
     */
    private void updateIndicatorWidth() {
        View leftTab = getChildAt(0);
        // An indicator left of the first tab is moved to 48dp before that tab's left and given
        // that tab's width.
        if (mIndicatorLeft < leftTab.getLeft()) {
            mIndicatorLeft = leftTab.getLeft() - ViewInflater.dp(48);
            DebugLog.logFormatted("tester", leftTab.getLeft());
            mIndicatorWidth = leftTab.getWidth();
        }

        // Past the trailing tab's left edge, the indicator snaps onto the trailing tab.
        View rightTab = getChildAt(mTabCount - 1);
        if (mIndicatorLeft > rightTab.getLeft()) {
            mIndicatorLeft = rightTab.getLeft();
            mIndicatorWidth = rightTab.getWidth();
        }

        // The first tab whose left edge lies past the indicator makes the previous tab the
        // selected one. If none does, mSelectedPosition and mIndicatorOffset keep their earlier
        // values.
        for (int i = 0; i < mTabCount; ++i) {
            View tab = getChildAt(i);
            if (mIndicatorLeft < tab.getLeft()) {
                mSelectedPosition = i - 1;
                View selectedTab = getChildAt(mSelectedPosition);
                mIndicatorOffset = (mIndicatorLeft - selectedTab.getLeft()) / ((float)selectedTab.getWidth());
                break;
            }
        }
    }

    /**
     * Positions the indicator between page position and the next page by positionOffset, then
     * animates the strip toward the matching scrollX. Positions at or beyond mTabCount are
     * ignored.
     */
    public void scrollSelf(int position, float positionOffset) {
        if (position < mTabCount) {
            View tab = getChildAt(position);
            // Example: a tab at left 100 and width 80 with offset 0.25 puts the indicator's left
            // at 120.
            mIndicatorLeft = (int)(tab.getLeft() + tab.getWidth() * positionOffset + 0.5);
            Logger.logText("PagerTab", "mIndicatorLeft-" + mIndicatorLeft + " width-" + tab.getWidth() + " offset-" + positionOffset + " tab.getLeft()-" + tab.getLeft());

            // Mid-swipe, the width blends the two tabs' widths, e.g. widths 80 and 120 at offset
            // 0.25 give 80 * 0.75 + 120 * 0.25 = 90; at rest it is this tab's width.
            if (positionOffset > 0.0f && position + 1 < mTabCount) {
                View btnNext = getChildAt(position + 1);
                mIndicatorWidth =(int) ( tab.getWidth() * (1.0f - positionOffset) + btnNext.getWidth() * positionOffset + 0.5);
                               Logger.logText("PagerTab", "mIndicatorWidth-" + mIndicatorWidth);
            } else {
                mIndicatorWidth = tab.getWidth();
            }

            updateIndicatorWidth();

            Logger.logText("PagerTab", "mSplitScrollX-" + mSplitScrollX);

            // Example: mSplitScrollX 50 at position 2 with offset 0.5 gives 100 + 25 = 125, then
            // the value is clamped to 0..mMaxScrollX.
            int scorllValue = mSplitScrollX * position + (int)(mSplitScrollX * positionOffset + 0.5);
            if (scorllValue < 0) {
                scorllValue = 0;
            }

            scorllValue = scorllValue > mMaxScrollX ? mMaxScrollX : scorllValue;

            // scroll duration grows with the distance to the selected page
            int duration = 100;
            // With a selection pending, the duration is 100ms per page between the pending page
            // and this position, e.g. pending 5 from position 2 gives 300ms; it is 0 when they
            // match.
            if (mPendingPosition != -1) {
                duration = Math.abs(mPendingPosition - position) * 100;
            }
            // While the strip is at scrollX 0, pages 0 to 2 leave it where it is; from page 3 on,
            // or once it has been scrolled, it animates toward the target.
            if (position >= 3 || getScrollX() != 0) {
                mScroller.startScroll(getScrollX(), 0, scorllValue - getScrollX(), 0, duration);
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    /**
     * Marks only the tab at position as selected, for its state-based background and text color.
     * Missing children are skipped, and position -1 or out of range clears every tab.
     */
    private void setSelectedTab(int position) {
        for (int i = 0; i < mTabCount; i++) {
            View cell = getChildAt(i);
            if (cell != null) {
                cell.setSelected(position == i);
                if (cell instanceof TextView) {
                    TextView tab = (TextView) cell;
                    // Text tabs change their text size with selection, which changes their
                    // measured width, so layout is requested again to re-place the tabs and
                    // recompute the scroll range.
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, position == i ? selectedTabTextSize : tabTextSize);
                    requestLayout();
                    invalidate();
                }
            }
        }
    }
}
