/*
 * Robolectric test of ImageCycleView's endless banner: three image URLs go into a pager whose item
 * range runs far past three, and the current item is set by hand. Taps on the page at the pager's
 * scroll position must report the image's index in the list. The looper is then advanced so the
 * automatic advance fires after 5 s.
 */
package com.selbeza.customctrls;

import backend.AppTestRunner;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ImageCycleViewTest {

    private int clickedIndex = -1;

    /**
     * The banner moves on by itself after 5 s, the ring wraps past the last image, and a tap
     * reports the index of the image in the list.
     */
    @Test
    public void bannerAdvancesAndReportsImageIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCycleView banner = new ImageCycleView(activity, null);
        activity.setContentView(banner);
        banner.setImageResources2(new ArrayList<String>(Arrays.asList("http://a/1.jpg", "http://a/2.jpg", "http://a/3.jpg")),
                new ImageCycleView.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position, View imageView) {
                        clickedIndex = position;
                    }
                }, 1);
        // Item 50 of the ring corresponds to image 2 (50 % 3 = 2), which the first tap must
        // report.
        banner.setCurrentItem(50);
        ViewPager pager = (ViewPager) banner.findViewById(R.id.adv_pager);
        shadowOf(Looper.getMainLooper()).idle();
        currentPage(pager).performClick();
        assertEquals(2, clickedIndex);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // The automatic advance moves one item, from 50 to 51, and 51 % 3 = 0 wraps back to the
        // first image.
        assertEquals(51, pager.getCurrentItem());
        // Nothing draws under the test, so the smooth scroll is stepped by hand once it is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.computeScroll();
        currentPage(pager).performClick();
        assertEquals(0, clickedIndex);
    }

    /**
     * Picks the page whose left edge equals the scroll offset, that is, the page fully in view; it
     * throws if the scroll stopped between pages.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page at the pager's scroll position");
    }
}
