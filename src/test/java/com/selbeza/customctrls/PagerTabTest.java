/*
 * Checks that PagerTab, built in a themed context and bound to a two-page ViewPager, creates its
 * children from the adapter's titles and places them relative to itself. The test builds an
 * unthemed Activity, wraps it in the app theme for the strip, attaches the adapter, then calls
 * notifyTitles before counting children. It then measures and lays the strip out twice at
 * different offsets to compare a tab's left edge.
 */
package com.selbeza.customctrls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;

import backend.AppTestRunner;

import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PagerTabTest {

    /**
     * A strip made in a themed context keeps one tab per title (and its trailing spacer) after the
     * titles are renewed, and lays its tabs out the same wherever it sits in its parent.
     */
    @Test
    public void tabsMatchTheTitlesAndKeepTheirPlaceInAThemedStrip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the strip gets AppTheme through a ContextThemeWrapper, so its styled attributes
        // resolve from that theme rather than from the bare Activity's.
        PagerTab tabs = new PagerTab(new ContextThemeWrapper(activity, R.style.AppTheme));
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "推荐" : "热点";
            }
        });
        tabs.setViewPager(pager);
        // The titles are rebuilt only when notifyTitles is called; with the adapter's count of 2,
        // the expected 3 children are the two tabs plus one spacer.
        tabs.notifyTitles();
        assertEquals(3, tabs.getChildCount());

        // The strip has to be measured before layout, or its children would have no sizes to
        // place.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 400, 40);
        int left = tabs.getChildAt(1).getLeft();
        // The same 400-pixel width is laid out again, shifted 120 pixels right; child lefts are
        // relative to the strip, so the second child's left must stay the same.
        tabs.layout(120, 0, 520, 40);
        assertEquals(left, tabs.getChildAt(1).getLeft());
    }
}
