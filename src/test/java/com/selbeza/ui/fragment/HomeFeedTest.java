/*
 * Runs the home feed in HomeActivity's second tab from its first load to its end. Fifteen extra
 * content rows are added to Db first. The test then waits for HomeFragment's static contentList to
 * hold a first page of 20 and taps the banner and one row of each type. Next it scrolls to the end
 * twice. The first scroll loads the remaining two items, and the second shows the hot goods, whose
 * first item and more-goods link are tapped last.
 */
package com.selbeza.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.selbeza.msg.R;
import com.selbeza.ui.message.activity.ContentDetailActivity;
import com.selbeza.ui.message.activity.FarmDetailActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.NewsDetailActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;

@RunWith(AppTestRunner.class)
public class HomeFeedTest {

    /**
     * Taps the view and returns the latest intent the activity started, for the caller to check
     * its class or extras.
     */
    private static Intent opened(HomeActivity home, View tapped) {
        tapped.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeFeedShowsBannerAndContentsPagesToHotGoodsAndOpensEachRow() {
        // Rows are added under Db.LOCK before HomeActivity is built, so the first request already
        // sees them.
        synchronized (Db.LOCK) {
            // 22 items: a full first page and two more.
            for (int i = 0; i < 15; i++) {
                // Each added row is of type 1 with messageId 503.
                Db.list("homeContents").add(Db.obj("type", 1, "messageId", "503"));
            }
        }
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.selectTab(1);
        // contentList is static on HomeFragment, so the wait reads it without a reference to the
        // fragment. A size of 20 is the first page.
        Await.until(() -> HomeFragment.contentList != null && HomeFragment.contentList.size() == 20);
        final HomeLoadMoreListview feed = (HomeLoadMoreListview) home.findViewById(R.id.mlistview);
        // The feed's adapter is a HeaderViewListAdapter. Its wrapped adapter's positions start at
        // the first content row, without the header offset.
        ListAdapter rows = ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();

        // Banner: the first picture is a farm.
        ViewPager banner = (ViewPager) home.findViewById(R.id.homebanner).findViewById(R.id.adv_pager);
        // Idling lets the pager add its pages before child 0 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Intent farm = opened(home, banner.getChildAt(0));
        assertEquals(FarmDetailActivity.class.getName(), farm.getComponent().getClassName());
        assertEquals("201", farm.getStringExtra("farmId"));

        // Each row type opens its detail.
        View news = rows.getView(0, null, feed);
        // Row 0 is a news row with two clickable titles. tv_topnews carries articleId 601, and
        // tv_buttonnews opens NewsDetailActivity.
        assertEquals("601", opened(home, news.findViewById(R.id.tv_topnews)).getStringExtra("articleId"));
        assertEquals(NewsDetailActivity.class.getName(),
                opened(home, news.findViewById(R.id.tv_buttonnews)).getComponent().getClassName());
        Intent post = opened(home, rows.getView(1, null, feed).findViewById(R.id.ll_clickzone));
        assertEquals(ContentDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("501", post.getStringExtra("messageID"));
        Intent goods = opened(home, rows.getView(2, null, feed).findViewById(R.id.ll_clickzone));
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("401", goods.getStringExtra("messageID"));
        Intent video = opened(home, rows.getView(3, null, feed).findViewById(R.id.ll_clickzone));
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());

        // Scrolling to the end loads the next page, and past the last page the hot goods.
        scrollToEnd(feed);
        // The first scroll brings in the two remaining items, so 20 plus 2 makes 22.
        Await.until(() -> HomeFragment.contentList.size() == 22);
        // The second scroll finds no further page, and the hot-goods row appears instead.
        scrollToEnd(feed);
        final RecyclerView hotGoods = (RecyclerView) feed.findViewById(R.id.rv_landscape);
        Await.until(() -> hotGoods.getAdapter() != null && hotGoods.getAdapter().getItemCount() > 0);
        // The size is still 22, so the second scroll loaded no further content.
        assertEquals(22, HomeFragment.contentList.size());
        // Measure and layout make the RecyclerView create the first child that is tapped below.
        hotGoods.measure(0, 0);
        hotGoods.layout(0, 0, 1000, 300);
        assertEquals(GoodsDetailActivity.class.getName(),
                opened(home, hotGoods.getChildAt(0)).getComponent().getClassName());
        // rl_moreGoods lives in the feed's hot-goods part and replaces the container's fragment
        // with FarmSpecialtyFragment once the looper is idled.
        feed.findViewById(R.id.rl_moreGoods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FarmSpecialtyFragment);
    }

    /**
     * Selecting the last item and idling moves the list to its end. The scroll listener is then
     * called with SCROLL_STATE_IDLE directly, and that call is what starts the next load.
     */
    private static void scrollToEnd(HomeLoadMoreListview feed) {
        feed.setSelection(feed.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        feed.onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
