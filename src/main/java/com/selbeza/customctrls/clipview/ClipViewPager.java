/*
 * Gives the pager a fixed page-change duration. setSpeedScroller replaces ViewPager's private
 * scroller by reflection with a FixedSpeedScroller. That scroller ignores whatever duration it is
 * handed and eases with a quintic curve. Until setSpeedScroller is called, the pager keeps
 * ViewPager's own scroller and timing.
 */
package com.selbeza.customctrls.clipview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose neighbouring pages show beside the current one (its parent does not clip them)
 * and whose page changes take a set time.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every page change, by swipe or by setCurrentItem, scrolls for duration ms.
     */
    public void setSpeedScroller(int duration) {
        try {
            // ViewPager keeps its scroller private; swapping it is the only way to set the time.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // The replacement lasts for the rest of this pager's life. A missing field or denied
            // access surfaces as IllegalStateException.
            field.set(this, new FixedSpeedScroller(getContext(), duration));
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class FixedSpeedScroller extends Scroller {
        /**
         * Quintic ease-out: (t-1)^5 + 1 runs from 0 at t 0 to 1 at t 1. For example, t 0.5 gives
         * 0.96875, so most of the movement happens early.
         */
        private static final Interpolator DECELERATE = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };
        private final int duration;

        FixedSpeedScroller(Context context, int duration) {
            super(context, DECELERATE);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument form would use Scroller's default duration, so it is routed to the
            // fixed one too.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
