/*
 * Hosts FindFragment in HomeActivity's container and checks that its news, videos, towns, hot
 * goods, channels and search load and each opens its screen. After the fragment is swapped in, the
 * test waits for the news list, then taps one view per part and reads the intent the activity
 * shadow recorded. The last tap replaces FindFragment itself with FarmSpecialtyFragment.
 */
package com.selbeza.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.DiscoverInfos;
import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.ConsultingActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.SearchActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.AppTestRunner;
import testing.Await;
import testing.ViewText;

/** The discover page: nothing creates it, so it is shown in the home screen that declares it. */
@RunWith(AppTestRunner.class)
public class FindFragmentTest {

    /**
     * Taps the view and returns the next intent the activity started, or null if the tap started
     * none.
     */
    private static Intent opened(HomeActivity home, View tapped) {
        tapped.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Measures with an unspecified size and lays out at 1000 by 300 so the RecyclerView binds its
     * first child. Without this, getChildAt(0) returns null.
     */
    private static View firstItem(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 300);
        return list.getChildAt(0);
    }

    @Test
    public void discoverShowsChannelsVideosTownsNewsAndHotGoodsAndLeadsToEach() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home screen's first loads finish before the container's fragment is replaced.
        Await.settle();
        // commitNow adds the fragment synchronously, so its views can be found on the next lines.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new FindFragment()).commitNow();
        final View root = home.findViewById(R.id.mArv);
        final ListView news = (ListView) home.findViewById(R.id.llm_listView);
        // Waits for more than two entries because position 1 is read below as the first article.
        Await.until(() -> news.getAdapter() != null && news.getAdapter().getCount() > 2);
        Await.settle();
        // Entry 1 is cast to DiscoverInfos.Article, so any other item type there would throw
        // ClassCastException.
        assertEquals("今年夏粮收购启动", ((DiscoverInfos.Article) news.getItemAtPosition(1)).getDetail().getTitle());
        assertTrue(ViewText.shown(root, "带大家看看清晨的茶园。"));
        assertTrue(ViewText.shown(root, "好果子自己会说话"));

        Intent channel = opened(home, firstItem((RecyclerView) home.findViewById(R.id.mNewsChannel)));
        assertEquals(ConsultingActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("1", channel.getStringExtra("channel"));
        Intent video = opened(home, home.findViewById(R.id.iv_video1Img));
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("502", video.getStringExtra("messageID"));
        // The town image is looked up inside the first child of ll_featureTown, since each town
        // row has its own iv_townImg.
        Intent town = opened(home, ((android.view.ViewGroup) home.findViewById(R.id.ll_featureTown)).getChildAt(0)
                .findViewById(R.id.iv_townImg));
        assertEquals(AgStarHomeActivity.class.getName(), town.getComponent().getClassName());
        assertEquals("101", town.getStringExtra("key"));
        Intent goods = opened(home, firstItem((RecyclerView) home.findViewById(R.id.mRvHotGoods)));
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), opened(home, home.findViewById(R.id.iv_search)).getComponent().getClassName());

        home.findViewById(R.id.rl_moreGoods).performClick();
        // Idling the main looper runs pending work, so the switch started by rl_moreGoods is done
        // before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FarmSpecialtyFragment);
    }
}
