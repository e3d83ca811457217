/*
 * Checks CommonPage's state-driven display in Robolectric. showView loads data and makes the child
 * for the current mState visible. In the second test, a tap on the child shown after a first load
 * that sets state 2 calls loadData again, and that second call moves the page to state 4.
 */
package com.selbeza.ui.base;

import backend.AppTestRunner;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.selbeza.ui.base.imp.WebViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CommonPageTest {

    /**
     * The application context from Robolectric is shared by both tests, while each test builds its
     * own page.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showViewLoadsThePageAndShowsItsContent() {
        WebViewPage page = new WebViewPage(context);
        page.showView();
        // WebViewPage sets viewState; the page reports it as mState too.
        assertEquals(4, page.getmState());
        assertEquals(View.VISIBLE, page.getChildAt(0).getVisibility());
    }

    @Test
    public void tappingTheNetworkErrorLoadsAgain() {
        // A one-element array lets the anonymous subclass count calls. The first load sets state
        // 2, and every later load sets state 4.
        final int[] loads = {0};
        CommonPage page = new CommonPage(context) {
            @Override
            public View initView() {
                return new View(context);
            }

            @Override
            public void loadData() {
                loads[0]++;
                mState = loads[0] == 1 ? 2 : 4;
                showViewByState();
            }
        };
        page.showView();
        // The page holds several children, so the loop keeps the last visible one. If none were
        // visible, performClick would throw NullPointerException.
        View shown = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = page.getChildAt(i);
            }
        }
        shown.performClick();
        assertEquals(2, loads[0]);
        assertEquals(4, page.getmState());
    }
}
