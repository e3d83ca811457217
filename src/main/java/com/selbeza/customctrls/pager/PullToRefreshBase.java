/*
 * Pull-to-refresh container built as a vertical LinearLayout: a pulled loading layout, a
 * FrameLayout wrapping the scrolling view, and a second pulled layout, with negative padding
 * hiding both pulled layouts. A touch becomes a drag only when the subclass reports the scrolling
 * view at its top or end. pullEvent then scrolls this view by the pulled distance over friction
 * and moves the State between PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing past the threshold
 * calls setState(REFRESHING), which notifies the listener. onRefreshComplete sets RESET, and the
 * reset hooks and updateVisibleState close the rows and scroll back using the shared pending
 * flags.
 */
package com.selbeza.customctrls.pager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selbeza.msg.R;

import unnamed.LoadingLayoutHolder;
import unnamed.SearchBarListeners;

/**
 * Wraps a scrolling view with a loading layout above it and one below it. Pulling the view down at
 * its top, or up at its end, past the layout's height starts a refresh and tells the
 * OnRefreshListener; onRefreshComplete ends it. Subclasses may put their own rows into the
 * scrolling view (setHeaderLayout, footerLoadingLayout); those rows then show the refresh while it
 * runs and the pulled layout hands over to them.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Divides the finger's travel: with 2.0, a 200-pixel pull scrolls the view 100 pixels.
     */
    private static final float DEFAULT_FRICTION = 2.0f;
    private static final int DEFAULT_SCROLL_DURATION_MS = 250;

    /**
     * The ints are the values of the ptrMode attribute that mapIntToValue matches.
     */
    public enum Mode {
        /** No pulling, no refresh from code. */
        DISABLED(0),
        /** Pull down at the top. */
        PULL_FROM_START(1),
        /** Pull up at the end. */
        PULL_FROM_END(2),
        BOTH(3),
        /** No pulling; the end's refresh can only be started from code. */
        MANUAL_REFRESH_ONLY(4);

        private final int value;

        Mode(int value) {
            this.value = value;
        }

        /**
         * An unknown value falls back to PULL_FROM_START, the same as the attribute's default of
         * 1.
         */
        static Mode mapIntToValue(int value) {
            for (Mode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY counts as showing a footer, so autoRefreshing2 and the footer
         * layouts still work although permitsPullToRefresh forbids pulling.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL
    }

    public enum AnimationStyle {
        ROTATE
    }

    /**
     * REFRESHING comes from a release past the threshold and MANUAL_REFRESHING from the
     * autoRefreshing calls; isRefreshing treats both alike.
     */
    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /**
     * One listener gets both directions.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    protected T refreshableView;
    /** The subclass's loading row at the end of the scrolling view, if any. */
    protected LoadingLayoutBase footerLoadingLayout;
    /** The header row shows its tip; the view stays open for it. */
    protected boolean isShowingTextTip;
    /** The header row may close: its tip, if any, is over. */
    protected boolean headResetPending;
    /** A pull-up refresh ran; its footer row closes on the next visible-state update. */
    protected boolean footerResetPending;
    /** Where the view rests after a reset, -1 for the top. */
    protected int pendingScrollY = -1;
    /** View type the header row takes when it settles. */
    protected int defaultViewType = LoadingLayoutBase.VIEW_REST;
    /** The view is held open at pendingScrollY; the next upward move closes it. */
    protected boolean searchModeArmed;
    protected int searchBarHeight;
    /** Set before setHeaderLayout: the header row carries a search bar. */
    public boolean isOpenSearchMode;
    protected SearchBarListeners searchBarListeners = new SearchBarListeners();

    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The end that the current gesture or refresh belongs to. BOTH is never stored here: it starts
     * as PULL_FROM_START, and each drag sets the direction it starts in.
     */
    private Mode currentMode;
    private AnimationStyle animationStyle = AnimationStyle.ROTATE;
    private State state = State.RESET;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayoutBase headerLayout;
    private LoadingLayoutBase footerLayout;
    private LoadingLayoutBase headerLoadingLayout;
    private OnRefreshListener<T> refreshListener;

    private float friction;
    private int scrollDuration;
    private boolean overScrollEnabled;
    private boolean showViewWhileRefreshing;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean openRecommandMode;
    /**
     * 0 for a header refresh and 1 for a footer one. It is set in onRefreshing from currentMode
     * and kept after the refresh, so the RESET path knows which end to close.
     */
    private int curRefreshingMode;

    private int touchSlop;
    private float lastMotionX, lastMotionY;
    /**
     * The pull distance is measured from here, which startDragIfPulled moves to where the drag
     * begins.
     */
    private float initialMotionY;
    private boolean isBeingDragged;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        this.animationStyle = animStyle;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // obtainStyledAttributes accepts null attrs and then yields only defaults. The array is
        // recycled at the end of init, after the loading layouts and applyStyledAttributes have
        // read it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
        }
        if (a.hasValue(R.styleable.PullToRefresh_ptrAnimationStyle)) {
            // The integer indexes AnimationStyle.values(), and ROTATE is the only value, so 0 is
            // the only valid setting here.
            animationStyle = AnimationStyle.values()[a.getInteger(R.styleable.PullToRefresh_ptrAnimationStyle, 0)];
        }
        // BOTH resolves to the top end until a drag picks a direction.
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;

        // The subclass builds the scrolling view here, inside the base constructor, before the
        // subclass's own field initialisers run.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
        if (background != null) {
            refreshableView.setBackgroundDrawable(background);
        }

        // Both pulled layouts are created whatever the mode; createLoadingLayouts later picks
        // which of them react.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the wrapper all the height left after the two
        // wrap-content layouts.
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        applyStyledAttributes(a);
        a.recycle();
        // The pulled layouts sit outside the visible area until pulled in.
        setPadding(0, -getHeaderSize(), 0, -getFooterSize());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * The scrolling view is at its top, so a downward pull may start.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * The scrolling view is at its end, so an upward pull may start.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Reads the view's attributes; subclasses add their own after calling this.
     */
    protected void applyStyledAttributes(TypedArray array) {
        // These are read once, from the same array that init recycles afterwards, so overriding
        // subclasses must read their own attributes before returning.
        friction = array.getFloat(R.styleable.PullToRefresh_ptrFriction, DEFAULT_FRICTION);
        scrollDuration = array.getInteger(R.styleable.PullToRefresh_ptrScrollDuration,
                DEFAULT_SCROLL_DURATION_MS);
        overScrollEnabled = array.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true);
        showViewWhileRefreshing = array.getBoolean(
                R.styleable.PullToRefresh_ptrShowViewWhileRefreshing, true);
        scrollingWhileRefreshingEnabled = array.getBoolean(
                R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
    }

    /**
     * A loading layout for the given end, styled by the view's attributes.
     */
    protected LoadingLayoutBase createLoadingLayout(Context context, Mode mode, TypedArray array) {
        // Every style yields a RotateLoadingLayout. getPullToRefreshScrollDirection is called
        // during construction, so it cannot rely on subclass fields.
        RotateLoadingLayout layout;
        switch (animationStyle) {
            case ROTATE:
            default:
                layout = new RotateLoadingLayout(context, mode, getPullToRefreshScrollDirection());
                break;
        }
        Drawable background = array.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
        if (background != null) {
            layout.setBackgroundDrawable(background);
        }
        ColorStateList textColor = array.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
        if (textColor != null) {
            layout.setTextColor(textColor);
        }
        if (array.hasValue(R.styleable.PullToRefresh_ptrHeaderTextSize)) {
            layout.setTextSize(array.getDimension(R.styleable.PullToRefresh_ptrHeaderTextSize, 0));
        }
        Drawable drawable = array.getDrawable(R.styleable.PullToRefresh_ptrLoadingDrawable);
        if (drawable != null) {
            layout.setLoadingDrawable(drawable);
        }
        // Labels missing from the attributes are passed as null.
        layout.setLabels(array.getText(R.styleable.PullToRefresh_ptrPullLabel),
                array.getText(R.styleable.PullToRefresh_ptrReleaseLabel),
                array.getText(R.styleable.PullToRefresh_ptrRefreshingLabel));
        return layout;
    }

    /**
     * The pulled layouts of the ends the mode allows, among those asked for.
     */
    protected LoadingLayoutHolder createLoadingLayouts(boolean headEnabled, boolean footEnabled) {
        // The holder gathers the layouts that get the same call, such as reset or onPull. A pulled
        // layout joins only when the caller asks for its end and the mode shows that end, so with
        // PULL_FROM_START a footer-only request gives an empty holder.
        LoadingLayoutHolder holder = new LoadingLayoutHolder();
        if (headEnabled && mode.showHeaderLoadingLayout()) {
            holder.addLayout(headerLayout);
        }
        if (footEnabled && mode.showFooterLoadingLayout()) {
            holder.addLayout(footerLayout);
        }
        return holder;
    }

    // ---- public API ----

    public T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // A mode change is ignored while refreshing, so the end in use cannot change under a
        // running refresh.
        if (mode != this.mode && !isRefreshing()) {
            this.mode = mode;
            currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    /**
     * The end being pulled or refreshed.
     */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * A pull-down refresh is running.
     */
    public boolean isHeaderShown() {
        return isRefreshing() && curRefreshingMode == 0;
    }

    /**
     * A pull-up refresh is running.
     */
    public boolean isFooterShown() {
        return isRefreshing() && curRefreshingMode == 1;
    }

    /**
     * 0 while the header refreshes, 1 while the footer does.
     */
    protected int getCurRefreshingMode() {
        return curRefreshingMode;
    }

    public boolean isPullToRefreshOverScrollEnabled() {
        return overScrollEnabled;
    }

    public void setScrollingWhileRefreshingEnabled(boolean allow) {
        scrollingWhileRefreshingEnabled = allow;
    }

    protected boolean getShowViewWhileRefreshing() {
        return showViewWhileRefreshing;
    }

    /**
     * In recommend mode the header row tells, after a pull-down refresh, how many new items came.
     */
    public void setOpenRecommandMode(boolean open) {
        openRecommandMode = open;
    }

    /**
     * The header row inside the scrolling view. It is linked to the search bar listeners, so it
     * reports taps on its search bar and the end of its tip.
     */
    public void setHeaderLayout(LoadingLayoutBase layout) {
        headerLoadingLayout = layout;
        layout.setSearchBarListeners(searchBarListeners);
        searchBarHeight = layout.getSearchBarHeight();
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        footerLoadingLayout = layout;
    }

    /**
     * The pulled layout above the scrolling view.
     */
    protected LoadingLayoutBase getHeaderLayout() {
        return headerLayout;
    }

    /**
     * The pulled layout below the scrolling view.
     */
    protected LoadingLayoutBase getFooterLayout() {
        return footerLayout;
    }

    protected int getHeaderSize() {
        return headerLayout.getContentSize();
    }

    protected int getFooterSize() {
        return footerLayout.getContentSize();
    }

    /**
     * Starts a pull-down refresh from code, as if the user had pulled.
     */
    public void autoRefreshing() {
        // Ignored while a refresh runs or when the mode has no header. currentMode is set first
        // because onRefreshing reads it to choose the end and the listener call.
        if (!isRefreshing() && mode.showHeaderLoadingLayout()) {
            currentMode = Mode.PULL_FROM_START;
            setState(State.MANUAL_REFRESHING, true);
        }
    }

    /**
     * Starts a pull-up refresh from code.
     */
    public void autoRefreshing2() {
        if (!isRefreshing() && mode.showFooterLoadingLayout()) {
            currentMode = Mode.PULL_FROM_END;
            setState(State.MANUAL_REFRESHING, true);
        }
    }

    /**
     * Ends the running refresh. newCount is how many new items it brought; in recommend mode the
     * header row shows it after a pull-down.
     */
    public final void onRefreshComplete(int newCount) {
        // Does nothing when no refresh is running, so a second call has no effect.
        if (!isRefreshing()) {
            return;
        }
        if (headerLoadingLayout != null) {
            // Tip text is set only for a pull-down refresh in recommend mode, with one message for
            // a positive count and another for zero or less; every other refresh clears it with
            // null.
            headerLoadingLayout.setTipText(openRecommandMode && curRefreshingMode == 0
                    ? (newCount > 0 ? "为您推荐了" + newCount + "条新内容" : "暂无新内容") : null);
        }
        // The refresh is still running at this point, so setState sees wasRefreshing true and goes
        // to onResetHeader or onResetFooter according to curRefreshingMode.
        setState(State.RESET, true);
    }

    // ---- scrolling ----

    /**
     * Moves the view at once: negative values open the header, positive ones the footer.
     */
    public final void setHeaderScroll(int value) {
        // Clamps to the view's height over friction: in a 1000-pixel view with friction 2, values
        // are held between -500 and 500. Math.max with 1 keeps the bound positive before layout.
        int max = Math.round(Math.max(getHeight(), 1) / friction);
        scrollTo(0, Math.max(-max, Math.min(max, value)));
    }

    /**
     * Moves the view smoothly to the given scroll position.
     */
    public final void scrollToPosition(int scrollY) {
        // Any running animation is cancelled first, so two animators never fight over the scroll;
        // if the view is already at scrollY, nothing animates.
        cancelScroll();
        if (getScrollY() == scrollY) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollY);
        scrollAnimator.setDuration(scrollDuration);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame goes through setHeaderScroll, so the animation is clamped the same
                // way as a drag.
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    protected final void cancelScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Holds the view open at scrollY (for example -searchBarHeight) until the next upward move
     * or reset closes it; 0 closes it.
     */
    protected void showRefreshingBarProgress(int scrollY) {
        // A nonzero scrollY arms search mode and becomes the rest position that later resets
        // return to. 0 disarms and sets pendingScrollY back to -1, meaning the top.
        searchModeArmed = scrollY != 0;
        pendingScrollY = scrollY != 0 ? scrollY : -1;
        scrollToPosition(scrollY);
    }

    /**
     * Brings the rows and the view's position in line with the flags: closed rows fold away, and
     * the view returns to its rest unless the header's tip still shows.
     */
    protected void updateVisibleState() {
        // A row is closed only when its pending flag is set; while the header row shows its tip,
        // the reset hooks keep headResetPending false.
        if (headResetPending && headerLoadingLayout != null) {
            headerLoadingLayout.reset();
        }
        if (footerResetPending && footerLoadingLayout != null) {
            footerLoadingLayout.reset();
        }
        // The view stays where it is while the tip shows, unless the header is already cleared to
        // close. Otherwise it goes to pendingScrollY, or to 0 when that is -1.
        if (!isShowingTextTip || headResetPending) {
            scrollToPosition(pendingScrollY == -1 ? 0 : pendingScrollY);
        }
    }

    /**
     * Keeps the refresh in sight once it starts. When a row inside the scrolling view shows it, the
     * pulled layout hides and the view scrolls back; otherwise the pulled layout stays open.
     */
    protected void onRefreshScroll(boolean pullScroll) {
        // False means the caller does its own scrolling, so nothing happens here.
        if (!pullScroll) {
            return;
        }
        boolean header = curRefreshingMode == 0;
        LoadingLayoutBase row = header ? headerLoadingLayout : footerLoadingLayout;
        // When the view is not kept visible while refreshing, the pulled layout simply closes.
        if (!showViewWhileRefreshing) {
            scrollToPosition(0);
        } else if (row != null) {
            LoadingLayoutBase pulled = header ? headerLayout : footerLayout;
            // The row inside the scrolling view takes over: the pulled layout goes back to idle,
            // its views hide but keep their size, and the view scrolls to 0.
            pulled.reset();
            pulled.hideAllViews();
            scrollToPosition(0);
        } else {
            // Without a row, the pulled layout is held fully open, for example at -120 for a
            // 120-pixel header or at +120 for the footer.
            scrollToPosition(header ? -getHeaderSize() : getFooterSize());
        }
    }

    /**
     * After a pull-down refresh: the header row closes.
     */
    protected void onResetHeader() {
        // The base closes the header row at once; PullToRefreshListView overrides this to wait for
        // its tip instead.
        headResetPending = true;
        updateVisibleState();
    }

    /**
     * After a pull-up refresh: the footer row closes.
     */
    protected void onResetFooter() {
        // updateVisibleState runs while footerResetPending is still true, so the footer row closes
        // before the flag is cleared.
        updateVisibleState();
        footerResetPending = false;
    }

    // ---- states ----

    final void setState(State newState, boolean doScroll) {
        // Read before the state changes, so RESET can tell a finished refresh from a pull released
        // too early.
        boolean wasRefreshing = isRefreshing();
        state = newState;
        switch (newState) {
            case RESET:
                isBeingDragged = false;
                // Both pulled layouts return to idle on every reset, whichever end was used.
                createLoadingLayouts(true, true).reset();
                // A pull released short of the threshold only scrolls back; a finished refresh
                // goes through the reset hook for its end.
                if (!wasRefreshing) {
                    scrollToPosition(pendingScrollY == -1 ? 0 : pendingScrollY);
                } else if (curRefreshingMode == 0) {
                    onResetHeader();
                } else {
                    onResetFooter();
                }
                break;
            case PULL_TO_REFRESH:
                // Reached from pullEvent while the pull is within the threshold; only the layouts
                // of the current end are told.
                currentLayouts().pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                currentLayouts().releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
        }
    }

    /**
     * The holder for the end that currentMode names; the other end is always left out.
     */
    private LoadingLayoutHolder currentLayouts() {
        boolean header = currentMode == Mode.PULL_FROM_START;
        return createLoadingLayouts(header, !header);
    }

    private void onRefreshing(boolean doScroll) {
        // Derived from currentMode, which a drag or an autoRefreshing call sets just before.
        curRefreshingMode = currentMode == Mode.PULL_FROM_START ? 0 : 1;
        currentLayouts().refreshing();
        LoadingLayoutBase row = curRefreshingMode == 0 ? headerLoadingLayout : footerLoadingLayout;
        // The row inside the scrolling view also shows the refresh, but only when the view is kept
        // visible while refreshing.
        if (row != null && showViewWhileRefreshing) {
            row.refreshing();
        }
        // Only a footer refresh marks its row for closing here; the header row's flag is handled
        // by the reset hooks.
        if (curRefreshingMode == 1) {
            footerResetPending = true;
        }
        onRefreshScroll(doScroll);
        // The listener is told last, after the layouts and the scroll have been set up for the
        // refresh.
        if (refreshListener != null) {
            if (curRefreshingMode == 0) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    // ---- touch ----

    private boolean isReadyForPull(boolean down) {
        // A direction can be pulled only when the mode shows that end's layout and the subclass
        // reports the scrolling view at that end.
        return down ? mode.showHeaderLoadingLayout() && isReadyForPullStart()
                : mode.showFooterLoadingLayout() && isReadyForPullEnd();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh()) {
            return false;
        }
        if (isRefreshing()) {
            // Without scrolling while refreshing, the list is held still.
            return !scrollingWhileRefreshingEnabled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        // Once this returns true, the rest of the gesture comes to onTouchEvent and the child gets
        // a cancel.
        return isBeingDragged;
    }

    private void onDown(MotionEvent event) {
        lastMotionX = event.getX();
        lastMotionY = initialMotionY = event.getY();
        isBeingDragged = false;
    }

    private void startDragIfPulled(MotionEvent event) {
        if (isBeingDragged) {
            return;
        }
        float dy = event.getY() - lastMotionY;
        float dx = event.getX() - lastMotionX;
        // A drag starts only when vertical travel beyond the touch slop outweighs horizontal
        // travel and the view is at the matching end. For example, 20 pixels down and 5 sideways
        // with a slop of 16 starts a pull-down if the view is at its top.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && isReadyForPull(dy > 0)) {
            // The drag's direction becomes currentMode, which decides which end reacts when the
            // mode is BOTH.
            currentMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            // The pull is counted from here, so the slop does not jump the view.
            initialMotionY = lastMotionY = event.getY();
            isBeingDragged = true;
        }
    }

    /**
     * Gets the events the children leave, such as touches on an empty list, and those after a
     * pull has been intercepted.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        if (!isBeingDragged) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onDown(event);
                // Taking the down on an area no child handled keeps the later moves coming here,
                // whenever either end could be pulled.
                return isReadyForPull(true) || isReadyForPull(false);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startDragIfPulled(event);
            }
            return isBeingDragged;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastMotionY = event.getY();
                pullEvent();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                // Releasing beyond the threshold starts the refresh; a shorter pull resets and
                // scrolls back.
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING, true);
                } else {
                    setState(State.RESET, true);
                }
                return true;
        }
        return true;
    }

    private void pullEvent() {
        boolean header = currentMode == Mode.PULL_FROM_START;
        // The distance is negative when the finger moved down. A header pull keeps only the
        // negative part and a footer pull only the positive part, so pulling back past the start
        // holds at 0. Example: 300 pixels down with friction 2 gives -150.
        float distance = initialMotionY - lastMotionY;
        int newScroll = Math.round((header ? Math.min(distance, 0) : Math.max(distance, 0)) / friction);
        int size = header ? getHeaderSize() : getFooterSize();
        setHeaderScroll(newScroll);
        if (newScroll == 0) {
            return;
        }
        LoadingLayoutHolder layouts = currentLayouts();
        // The scale is the scroll over the layout's size: -150 with a 120-pixel header gives 1.25,
        // past the threshold of 1.
        layouts.onPull(Math.abs(newScroll) / (float) size);
        // Up to the size the state is PULL_TO_REFRESH, and beyond it RELEASE_TO_REFRESH. Each is
        // set only on a change, so the layouts are not told again on every move.
        if (Math.abs(newScroll) <= size) {
            if (state != State.PULL_TO_REFRESH) {
                setState(State.PULL_TO_REFRESH, false);
            }
        } else if (state != State.RELEASE_TO_REFRESH) {
            setState(State.RELEASE_TO_REFRESH, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer scrolls a detached view.
        cancelScroll();
        super.onDetachedFromWindow();
    }
}
