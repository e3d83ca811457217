/*
 * Robolectric test of LoadMoreListview's guard against repeated requests: a three-row list fills
 * an 800 px screen, and scroll-state callbacks are fed by hand to count how often
 * OnLoadMoreListener fires. A second settle before loadComplete must be ignored, and a settle
 * after loadComplete must fire again.
 */
package com.selbeza.customctrls;

import backend.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class LoadMoreListviewTest {

    private int loads;

    /**
     * Stopping at the end asks for the next page once; it asks again only after loadComplete.
     */
    @Test
    public void asksForTheNextPageOnceUntilLoadComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreListview list = new LoadMoreListview(activity);
        list.setLoadMoreListener(new LoadMoreListview.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        activity.setContentView(list);
        // Measured and laid out by hand so the list has child views and visible positions when the
        // scroll callback checks whether the last row is shown.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The whole short list is on screen, so every settled scroll is at its end.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second settle while the first load is still pending must not ask again, so loads stays
        // at 1.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        // Clears the pending state, so the next settle at the end counts as a new request.
        list.loadComplete();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
    }
}
