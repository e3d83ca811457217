/*
 * Tests ShowBigPictrueActivity, which takes a comma-joined string of picture URLs in the
 * "nonghongJson" extra and a starting "index". With two pictures it must open on the tapped page,
 * show that page's position and the total, and save the current picture with a success toast. An
 * empty string must give a pager with no pages and a total of 0.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.AppTestRunner;
import backend.BackendServer;
import testing.Await;

@RunWith(AppTestRunner.class)
public class PictureViewerTest {

    @Test
    public void theViewerOpensAtTheTappedPictureAndSavesIt() {
        // The trailing comma leaves an empty last piece, and the count of 2 asserted below shows
        // that it does not become a page.
        String pictures = BackendServer.url() + "/img/m501-1.png," + BackendServer.url() + "/img/m501-2.png,";
        ShowBigPictrueActivity viewer = Robolectric.buildActivity(ShowBigPictrueActivity.class,
                new Intent().putExtra("index", 1).putExtra("nonghongJson", pictures)).setup().get();
        // index is zero-based, so page 1 shows as "2" in pic_first_num, while pic_last_num shows
        // the total of 2.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager_show_bigPic)).getCurrentItem());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.pic_first_num)).getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.pic_last_num)).getText().toString());
        viewer.findViewById(R.id.btn_save).performClick();
        // Saving finishes after the click returns, so the test polls for the toast.
        Await.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyPictureListShowsNoPage() {
        ShowBigPictrueActivity viewer = Robolectric.buildActivity(ShowBigPictrueActivity.class,
                new Intent().putExtra("nonghongJson", "")).setup().get();
        // An empty string gives zero pages, and the total text reads "0".
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.viewPager_show_bigPic)).getAdapter().getCount());
        assertEquals("0", ((TextView) viewer.findViewById(R.id.pic_last_num)).getText().toString());
    }
}
