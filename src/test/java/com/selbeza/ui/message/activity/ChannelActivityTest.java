/*
 * Tests the channel editor ChannelActivity and how its choices reach the news pages.
 * channelsLoaded fetches the channels through HomeApi into the static HomeActivity.channels, which
 * must be filled before an editor or main screen is built. The first test opens the editor from
 * HomePage's add button, then adds, removes and reorders channels in edit mode. The result is
 * checked in the user's categoryIds, in DataRepository, in ConsultingActivity's tabs and in a
 * fresh load. The second test picks a channel and checks that MainActivity's pager moves to it
 * after result 201.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.selbeza.msg.R;
import com.selbeza.ui.base.imp.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.TabHostShadow;
import unnamed.Channel;
import unnamed.ChannelUtils;
import unnamed.DataRepository;
import unnamed.HomeApi;

@RunWith(AppTestRunner.class)
public class ChannelActivityTest {

    /** The user's channels as the splash loads them. */
    public static void channelsLoaded() {
        // Results are collected in a list so that the waiting lambda can see them. Only the first
        // result is used, whatever its success flag says.
        final List<List<Channel>> loaded = new ArrayList<List<Channel>>();
        HomeApi.loadNewsChannels(new HomeApi.ChannelCallback() {
            @Override
            public void onResult(boolean success, List<Channel> channels, String message) {
                loaded.add(channels);
            }
        });
        Await.until(() -> !loaded.isEmpty());
        // Stored in the static so that screens built afterwards read this same list.
        HomeActivity.channels = loaded.get(0);
    }

    private static void tap(GridView grid, int position) {
        // The grid is measured and laid out by hand at 1080 by 1000 so that getChildAt returns a
        // real view for the clicked position.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The move flies for 300 ms after a 50 ms pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the one-second idle covers the animation, settling lets the rest of the pending
        // work finish before the next step.
        Await.settle();
    }

    private static List<String> names(List<Channel> channels) {
        return ChannelUtils.getChannelNames(channels);
    }

    @Test
    public void editedChannelsAreSavedHereAndAtTheServerAndShownInTheNews() {
        SignedIn.as(SignedIn.PLAIN);
        channelsLoaded();
        // The channel bar of the news page opens the editor with the channel being read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomePage homePage = new HomePage(host);
        homePage.inflaterView(LayoutInflater.from(host), new FrameLayout(host));
        homePage.findViewById(R.id.fl_add_category).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(host).getNextStartedActivityForResult();
        // The editor is opened for result with request code 101 and is told the channel being
        // read, "推荐".
        assertEquals(101, editor.requestCode);
        assertEquals("推荐", editor.intent.getStringExtra("channel"));

        final ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, editor.intent).setup().get();
        final GridView mine = (GridView) channels.findViewById(R.id.userGridView);
        final GridView others = (GridView) channels.findViewById(R.id.otherGridView);
        Await.until(() -> others.getAdapter() != null);
        assertEquals(names(HomeActivity.channels), Arrays.asList("推荐", "种植", "养殖"));
        // The user has three channels, and two more wait in the other grid.
        assertEquals(2, others.getAdapter().getCount());

        // The first tap on the editor toggle enters edit mode, and the second one leaves it, which
        // is when the changes are saved.
        channels.findViewById(R.id.tv_channel_editor).performClick();
        tap(others, 1);     // 热点 joins my channels
        tap(mine, 1);       // 种植 leaves them
        ((unnamed.DragAdapter) mine.getAdapter()).moveItem(2, 1);   // a drag puts 热点 before 养殖
        channels.findViewById(R.id.tv_channel_editor).performClick();
        // Worked trace: mine starts as [推荐, 种植, 养殖]. 热点 is added at the end, then 种植 is removed,
        // giving [推荐, 养殖, 热点]. Moving index 2 to index 1 gives [推荐, 热点, 养殖], which is saved as ids
        // "1,redian,3".
        Await.until(() -> "1,redian,3".equals(Db.str(Db.find("users", "id", "1"), "categoryIds")));
        Await.until(() -> names(DataRepository.getInstance().getSelectedChannels()).equals(
                Arrays.asList("推荐", "热点", "养殖")));
        // The removed 种植 returns to the other grid ahead of 公益.
        assertEquals(Arrays.asList("种植", "公益"), names(((unnamed.ChannelAdapter2) others.getAdapter()).getChannels()));

        // Back on the news, its tabs are the chosen channels, and the next start loads them too.
        channels.onBackPressed();
        assertTrue(channels.isFinishing());
        // The "channel" extra is the id "redian", and it must select the 热点 tab.
        Intent news = new Intent(host, ConsultingActivity.class).putExtra("channel", "redian");
        ConsultingActivity consulting = Robolectric.buildActivity(ConsultingActivity.class, news).setup().get();
        ViewPager pager = (ViewPager) consulting.findViewById(R.id.vp_home_activity);
        assertEquals("热点", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(3, pager.getAdapter().getCount());
        // A fresh load must return the saved order, which proves the server kept it.
        final List<List<Channel>> next = new ArrayList<List<Channel>>();
        HomeApi.loadNewsChannels(new HomeApi.ChannelCallback() {
            @Override
            public void onResult(boolean success, List<Channel> loaded, String message) {
                next.add(loaded);
            }
        });
        Await.until(() -> !next.isEmpty());
        assertEquals(Arrays.asList("推荐", "热点", "养殖"), names(next.get(0)));
    }

    @Test
    @Config(shadows = TabHostShadow.class)
    public void pickingAChannelOpensItInTheNews() {
        channelsLoaded();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, ChannelActivity.class).putExtra("channel", "推荐").putExtra("categoryId", "1");
        main.startActivityForResult(intent, 101);
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        GridView mine = (GridView) channels.findViewById(R.id.userGridView);
        // Outside edit mode, tapping position 2 picks that channel and sets result 201. The result
        // is handed to MainActivity by hand, and after the looper idles its pager must show item
        // 2.
        tap(mine, 2);
        assertEquals(201, shadowOf(channels).getResultCode());
        shadowOf(main).receiveResult(intent, 201, shadowOf(channels).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_home_activity);
        assertEquals(2, pager.getCurrentItem());
    }
}
