/*
 * Builds a small rounded red label in code, hidden until show is called, and places it over the
 * target as soon as it is constructed. The constructor sets size, padding and background in
 * density-independent units. attachTo then either adds the badge straight into the target's
 * FrameLayout parent or puts a new FrameLayout in the target's place and moves the target into it.
 * The target must already have a parent when the badge is created.
 */
package com.selbeza.customctrls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count badge pinned to the top right corner of a target view. The target is wrapped in a
 * FrameLayout at its place in the parent, so the badge can sit over it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        // Sizes are in dp: at density 2 the padding is 8 px, the minimum size 32 px and the corner
        // radius 16 px, half the minimum height, so a one-digit badge is round.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        attachTo(target);
    }

    private void attachTo(View target) {
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        ViewGroup parent = (ViewGroup) target.getParent();
        // A parent FrameLayout that the target fills edge to edge already gives the badge the
        // target's corner, so no wrapper is needed.
        if (parent instanceof FrameLayout && fillsFrame(target)) {
            parent.addView(this, badgeParams);
            return;
        }
        // The wrapper takes the target's place, layout params and id in the parent, so sibling
        // rules that name the target still hold.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The target must leave its parent before the wrapper can add it, since a view can have
        // only one parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setId(target.getId());
        parent.addView(container, index, targetParams);
        // Inside the wrapper the target fills it, so the wrapper keeps the target's old size and
        // the badge's TOP|RIGHT gravity lands on the target's corner.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, badgeParams);
    }

    private static boolean fillsFrame(View target) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) target.getLayoutParams();
        return lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                && lp.height == ViewGroup.LayoutParams.MATCH_PARENT
                && lp.leftMargin == 0 && lp.topMargin == 0
                && lp.rightMargin == 0 && lp.bottomMargin == 0;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
