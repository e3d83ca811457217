/*
 * Turns pull-to-refresh callbacks into what the header or footer shows. onPull sets the icon's
 * angle from the pull scale, pullToRefresh, releaseToRefresh and refreshing swap the label,
 * refreshing starts an endless spin, and reset or hideAllViews stop it. As a list row,
 * changeViewType switches between the resting, loading and tip looks through showViewType, which
 * also follows the collapsible flag held by the base class. A tip stays for TIP_DURATION_MS; then
 * endTip shows the type saved in nextViewType and passes the change on to the base class, and
 * reset drops any tip still pending.
 */
package com.selbeza.customctrls.pager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.msg.R;

/**
 * Loading layout with an icon that turns while pulled and spins while refreshing. As the list's
 * header row it can also carry a search bar and show a tip about the refresh's result.
 */
public class RotateLoadingLayout extends LoadingLayoutBase {

    /**
     * How long a tip shown by changeViewType stays before endTip switches to the following view
     * type.
     */
    private static final long TIP_DURATION_MS = 1500;

    private final PullToRefreshBase.Mode mode;
    private final View contentView;
    private final View indicatorView;
    private final ImageView imageView;
    private final TextView textView;
    private final TextView tipView;
    private final TextView searchBar;
    private final RotateAnimation spinAnimation;

    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    private CharSequence tipText;
    /**
     * The type endTip shows once a tip expires; changeViewType writes it just before posting
     * endTip.
     */
    private int nextViewType = VIEW_REST;

    /**
     * Posted by changeViewType, it ends the tip on screen and then hands the same transition to
     * the base class, which changeViewType skipped while the tip was up.
     */
    private final Runnable endTip = new Runnable() {
        @Override
        public void run() {
            showViewType(nextViewType);
            RotateLoadingLayout.super.changeViewType(VIEW_TIP, nextViewType);
        }
    };

    /**
     * The list scrolls vertically only, so every orientation lays out the same.
     */
    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation orientation) {
        super(context);
        this.mode = mode;
        // Inflating into this view makes the layout's views its children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.ptr_rotate_loading_layout, this);
        contentView = findViewById(R.id.ptr_content);
        indicatorView = findViewById(R.id.ptr_indicator);
        imageView = (ImageView) findViewById(R.id.ptr_image);
        textView = (TextView) findViewById(R.id.ptr_text);
        tipView = (TextView) findViewById(R.id.ptr_tip);
        searchBar = (TextView) findViewById(R.id.ptr_search_bar);
        // Clicks go to whatever search bar listener the base class holds; with none set they are
        // dropped.
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchBarListeners != null) {
                    searchBarListeners.onSearchBarClick();
                }
            }
        });

        // A footer that loads more at the end gets its own default labels, and every other mode
        // uses the refresh labels; setLabels can replace either set.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullLabel = "上拉加载更多";
            releaseLabel = "松开加载更多";
            refreshingLabel = "正在加载...";
        } else {
            pullLabel = "下拉刷新";
            releaseLabel = "松开刷新";
            refreshingLabel = "正在刷新...";
        }
        // One full turn about the icon's centre every 800 ms at even speed, repeated until reset
        // or hideAllViews clears it.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(800);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        // Puts the views into their resting state, so a new layout shows the pull label with the
        // icon upright.
        reset();
    }

    /**
     * A null label keeps the current one.
     */
    public void setLabels(CharSequence pull, CharSequence release, CharSequence refreshing) {
        if (pull != null) {
            pullLabel = pull;
        }
        if (release != null) {
            releaseLabel = release;
        }
        if (refreshing != null) {
            refreshingLabel = refreshing;
        }
        // The pull label is shown at once even if only another label changed.
        textView.setText(pullLabel);
    }

    public void setTextColor(ColorStateList color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setLoadingDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // Half a turn at the refresh threshold; pulling up turns the other way.
        float angle = scaleOfLayout * 180f;
        // For example a scale of 0.5 gives 90 degrees, or -90 in PULL_FROM_END mode; a scale above
        // 1 keeps turning past the half turn.
        imageView.setRotation(mode == PullToRefreshBase.Mode.PULL_FROM_END ? -angle : angle);
    }

    @Override
    public void pullToRefresh() {
        textView.setText(pullLabel);
    }

    @Override
    public void releaseToRefresh() {
        textView.setText(releaseLabel);
    }

    @Override
    public void refreshing() {
        showViewType(VIEW_LOADING);
        textView.setText(refreshingLabel);
        // The pull angle is cleared so the spin starts from upright and not from wherever onPull
        // left the icon.
        imageView.setRotation(0);
        imageView.startAnimation(spinAnimation);
    }

    @Override
    public void reset() {
        // A pending tip would otherwise fire later and change the view type after the reset.
        removeCallbacks(endTip);
        imageView.clearAnimation();
        imageView.setRotation(0);
        textView.setText(pullLabel);
        // Undoes hideAllViews, which leaves both icon and text invisible.
        imageView.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);
        showViewType(VIEW_REST);
    }

    @Override
    public void hideAllViews() {
        // INVISIBLE rather than GONE keeps the icon and text holding their space, so the layout's
        // size does not change.
        imageView.clearAnimation();
        imageView.setVisibility(INVISIBLE);
        textView.setVisibility(INVISIBLE);
    }

    @Override
    public void setShowSearchBar(boolean showSearchBar) {
        searchBar.setVisibility(showSearchBar ? VISIBLE : GONE);
    }

    @Override
    public int getSearchBarHeight() {
        // A hidden bar takes no space, so it adds nothing to the height.
        if (searchBar.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) searchBar.getLayoutParams();
        // Uses the declared height from the layout params plus both margins, not the measured
        // height.
        return lp.height + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public void setTipText(CharSequence tipText) {
        // Only stored; the next changeViewType to VIEW_TIP shows it.
        this.tipText = tipText;
    }

    @Override
    public void changeViewType(int viewType, int nextViewType) {
        // Any running tip is cancelled first, so the newest call always decides what shows.
        removeCallbacks(endTip);
        // With no tip text the tip is skipped and the view goes straight to nextViewType, as if
        // the tip had already ended.
        if (viewType == VIEW_TIP && tipText != null) {
            tipView.setText(tipText);
            showViewType(VIEW_TIP);
            this.nextViewType = nextViewType;
            postDelayed(endTip, TIP_DURATION_MS);
        } else {
            showViewType(viewType == VIEW_TIP ? nextViewType : viewType);
            super.changeViewType(viewType, nextViewType);
        }
    }

    /**
     * Sets the visibility of the three parts for a view type: a tip hides the indicator but keeps
     * its space, and the tip view only takes space while it shows.
     */
    private void showViewType(int viewType) {
        // At rest a row inside the list folds its loading part away; a pulled layout keeps it.
        contentView.setVisibility(viewType == VIEW_REST && collapsible ? GONE : VISIBLE);
        indicatorView.setVisibility(viewType == VIEW_TIP ? INVISIBLE : VISIBLE);
        tipView.setVisibility(viewType == VIEW_TIP ? VISIBLE : GONE);
    }

    @Override
    public void setCollapsible(boolean collapsible) {
        super.setCollapsible(collapsible);
        // The resting look depends on collapsible, so it is applied again at once.
        showViewType(VIEW_REST);
    }
}
