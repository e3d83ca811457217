/*
 * Robolectric test of PullToRefreshListView in mode BOTH, using the header and footer layouts the
 * screens use. A synthesized drag down and then a drag up must each call the matching
 * OnRefreshListener method once, show the header or the footer, and stop refreshing after
 * onRefreshComplete. Calls are recorded as strings in order, so the check also catches a second
 * pull that repeats the first. Three short rows leave the list at both its top and its bottom, so
 * either direction can pull.
 */
package com.selbeza.customctrls.pager;

import backend.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    /**
     * Shared by the listener and the assertions; its toString gives the calls in order, as in
     * [down, up].
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Set up as the screens do it; a pull down and a pull up each reach the listener and
     * onRefreshComplete ends each refresh.
     */
    @Test
    public void pullsReachTheListenerAndCompleteEndsThem() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView view = new PullToRefreshListView(context);
        view.setMode(PullToRefreshBase.Mode.BOTH);
        view.setHeaderLayout(new RotateLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START,
                view.getPullToRefreshScrollDirection()));
        view.setFooterLayout(new ListViewFootLayout(context));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        view.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        context.setContentView(view);
        layout(view);

        // A 600 px drag downward while the list is at its top, so it pulls from the start.
        drag(view, 100, 700);
        assertEquals("[down]", calls.toString());
        assertTrue(view.isHeaderShown());
        view.onRefreshComplete(0);
        assertFalse(view.isRefreshing());

        // Laid out again after the first refresh ends, so the view has settled before the opposite
        // pull.
        layout(view);
        drag(view, 700, 100);
        assertEquals("[down, up]", calls.toString());
        assertTrue(view.isFooterShown());
        view.onRefreshComplete(3);
        assertFalse(view.isRefreshing());
    }

    /**
     * Runs posted work first, then fixes the size at 480 × 800 px, because nothing lays out the
     * view under the test.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Sends one down, ten evenly spaced moves 10 ms apart and an up at 120 ms, all at x = 240.
     * Example: 100 to 700 moves 60 px per step and reaches 700 on the tenth move.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float step = (toY - fromY) / 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240,
                    fromY + step * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 240, toY, 0));
    }
}
