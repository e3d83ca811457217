/*
 * Tests the goods tab and BuyFragment inside HomeActivity. Before each test, Db.reset is called
 * with the backend server's URL and the user is signed out. The first test selects the fourth tab
 * and checks the intents started by a hot-goods image and a channel image. The second test hosts
 * BuyFragment in the container, sorts by price and opens the item that then comes first.
 */
package com.selbeza.ui.fragment;

import static com.selbeza.ui.message.activity.GoodsScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.SearchResultActivity;

import java.util.Arrays;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testing.Await;
import testing.SignedIn;

@RunWith(AppTestRunner.class)
public class GoodsTabTest {

    @Before
    public void freshServer() {
        // Runs before every test, so neither test depends on what the other changed or on who was
        // signed in.
        Db.reset(BackendServer.url());
        SignedIn.out();
    }

    /** The goods tab shows the stand-in's channels and hot goods and leads on from them. */
    @Test
    public void goodsTabLeadsToChannelsAndHotGoods() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_bottom)).getTabAt(3).select();
        // Waits until the last hot image and the last channel image have click listeners, which
        // shows their data has bound. iv_hot6 is checked for null first because the tab's views
        // appear only after selection.
        Await.until(() -> home.findViewById(R.id.iv_hot6) != null && home.findViewById(R.id.iv_hot6).hasOnClickListeners()
                && home.findViewById(R.id.iv_channel9).hasOnClickListeners());
        home.findViewById(R.id.iv_hot4).performClick();
        // iv_hot4 carries messageID 404 to the screen it opens.
        assertEquals("404", shadowOf(home).getNextStartedActivity().getStringExtra("messageID"));
        home.findViewById(R.id.iv_channel9).performClick();
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("果蔬", channel.getStringExtra("title"));
        // The channel passes its goods class ids as a string list extra, here 1 and 2.
        assertEquals(Arrays.asList("1", "2"), channel.getStringArrayListExtra("goodsClassId"));
    }

    /** BuyFragment, which nothing hosts, lists and sorts the goods when a screen hosts it. */
    @Test
    public void hostedBuyFragmentListsSortsAndOpensGoods() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The farm tab's loads end before its fragment is replaced, as a user's tap would come after them.
        Await.until(() -> ((ListView) home.findViewById(R.id.listview_farm_home)).getAdapter().getCount() > 0
                && ((GridView) home.findViewById(R.id.grid_farm_home)).getAdapter() != null
                && home.findViewById(R.id.banner_default).getVisibility() == View.GONE);
        // commitNow swaps out the farm tab's fragment at once, so BuyFragment's views are in the
        // tree for the waits below.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new BuyFragment()).commitNow();
        // The price must match the displayed text exactly, including the currency sign and the
        // no-break space.
        Await.until(() -> shows(home, "\u00a5 59.00"));
        home.findViewById(R.id.filter_price).performClick();
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_goods)).getRefreshableView();
        // After the price filter, adapter item 1 becomes product 403. Waiting on it shows the
        // sorted data has arrived.
        Await.until(() -> "403".equals(((com.selbeza.network.model.response.Good) list.getAdapter().getItem(1)).getProductId()));
        // The shadow clicks position 1, the same item checked as 403, so the detail intent carries
        // messageID 403.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("403", detail.getStringExtra("messageID"));
    }
}
