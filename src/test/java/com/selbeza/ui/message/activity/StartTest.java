/*
 * Tests how the app starts: the launcher intent and the first-run guide, the splash with its
 * minimum time, its ad and its skip, channel loading online and offline into the static
 * HomeActivity.channels, and a forced update whose cancel kills the process. nextScreen advances
 * the main looper in 200 ms steps until an activity has started something, and open builds
 * whatever activity an intent names, so a test can follow a chain of screens. Static fields such
 * as HomeActivity.channels and HomeFragment.needRefresh are cleared first, so that the waits see
 * values set during the current test.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;


import com.selbeza.msg.R;
import com.selbeza.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import testing.Await;
import testing.ViewText;
import unnamed.Channel;
import unnamed.DataRepository;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class StartTest {

    /** The screen the given activity starts next, letting the app's time and the network run. */
    static Intent nextScreen(Activity from) {
        // A 15-second real-time limit; each pass moves the looper clock 200 ms and sleeps 20 ms of
        // real time so background work can run, and the failure message names the activity.
        long deadline = System.currentTimeMillis() + 15000;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) == null) {
            assertTrue("nothing started from " + from, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return next;
    }

    static Activity open(Intent intent) throws Exception {
        // asSubclass fails at once if the named class is not an Activity, and setup() carries it
        // through resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    @Test
    public void launcherGoesThroughTheSplashToHomeWithItsTabsAndTheHomeFeed() throws Exception {
        UserSession.getInstance().markGuideShown();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Even with the guide marked as shown, the launcher opens GuideActivity; the chain then
        // goes guide, splash, home.
        Activity guide = open(launch);
        assertTrue(guide instanceof GuideActivity);
        Activity splash = open(nextScreen(guide));
        assertTrue(splash instanceof SplashActivity);
        final Activity home = open(nextScreen(splash));
        assertTrue(home instanceof HomeActivity);

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_bottom);
        assertEquals(5, tabs.getTabCount());
        // Selecting the second of the five bottom tabs brings up the feed; the test waits for a
        // seeded article title, then looks for a post's text in the list.
        tabs.getTabAt(1).select();
        // The stand-in's first home items: a two-article news row and a farm owner's post.
        Await.until(() -> ViewText.shown(home.getWindow().getDecorView(), "春季草莓管理要点"));
        ListView feed = (ListView) home.findViewById(R.id.mlistview);
        assertNotNull(ViewText.find(feed, "今天的草莓红透了，明天开园采摘。"));
    }

    @Test
    public void firstRunGuidePreloadsChannelsAndHomeContentThenOpensHome() throws Exception {
        HomeActivity.channels = null;
        HomeFragment.needRefresh = false;
        Context app = RuntimeEnvironment.getApplication();
        GuideActivity guide = (GuideActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps to the last of the three pages without animation, then idles so the page is
        // attached; the pager's last child is taken to be that page.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.iv_guide);

        // While the guide is showing, it preloads the channels and flags the home content for
        // refresh, before any tap.
        Await.until(() -> HomeActivity.channels != null && HomeFragment.needRefresh);
        assertEquals("推荐", HomeActivity.channels.get(0).getName());
        // Online, the first channel comes from the server with category id "1".
        assertEquals("1", HomeActivity.channels.get(0).getCategoryId());
        lastPage.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The guide is shown once: the next start goes to the splash.
        Activity again = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Once the guide has been passed, the next launch leads to the splash.
        assertEquals(SplashActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void splashShowsTheServersAdWhoseLinkOpensTheWebPageAndSkipOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // iv_splash turning INVISIBLE marks the end of the splash image and the start of the ad
        // with its countdown.
        Await.until(() -> splash.findViewById(R.id.iv_splash).getVisibility() == View.INVISIBLE);
        assertTrue(splash.findViewById(R.id.tv_advertise_count_down).isShown());

        splash.findViewById(R.id.iv_advertise_img).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The ad opens WebActivity on the server's page path, and a tap on the countdown skips to
        // HomeActivity and finishes the splash.
        assertEquals(BackendServer.url() + "/mobile/charity", web.getStringExtra("web_path"));

        splash.findViewById(R.id.tv_advertise_count_down).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashKeepsItsMinimumTimeBeforeTheAd() {
        // The splash measures wall time and sleeps on the app's clock, so both count.
        long wall = System.currentTimeMillis();
        long app = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> splash.findViewById(R.id.iv_splash).getVisibility() == View.INVISIBLE);
        // The splash may spend its wait on either clock, so the wall-clock time and the
        // looper-clock time that passed are added together before the comparison with
        // SPLASH_DURATION_MS.
        long waited = System.currentTimeMillis() - wall + SystemClock.uptimeMillis() - app;
        assertTrue(waited >= SplashActivity.SPLASH_DURATION_MS);
    }

    private static void saveChannel(String id, String name) {
        Channel saved = new Channel();
        saved.setId(id);
        saved.setName(name);
        saved.setSelected(true);
        saved.setOrderId(0);
        // Stores one selected channel with order 0; its id comes back as the channel's category
        // id, as the checks below show.
        DataRepository.getInstance().insertChannel(saved);
    }

    @Test
    public void offlineStartUsesTheSavedChannelsElseTheDefaults() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no saved channels, the splash falls back to built-in defaults
        // whose first entry has category id "tuijian".
        shadowOf(cm).setActiveNetworkInfo(null);
        DataRepository.getInstance().deleteAllChannels();
        HomeActivity.channels = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> splash.findViewById(R.id.iv_splash).getVisibility() == View.INVISIBLE);
        assertEquals("推荐", HomeActivity.channels.get(0).getName());
        assertEquals("tuijian", HomeActivity.channels.get(0).getCategoryId());

        saveChannel("3", "养殖");
        HomeActivity.channels = null;
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> again.findViewById(R.id.iv_splash).getVisibility() == View.INVISIBLE);
        // Once one channel is saved, an offline start uses exactly that one.
        assertEquals(1, HomeActivity.channels.size());
        assertEquals("3", HomeActivity.channels.get(0).getCategoryId());
    }

    @Test
    public void onlineStartKeepsTheSavedChannels() {
        DataRepository.getInstance().deleteAllChannels();
        saveChannel("3", "养殖");
        HomeActivity.channels = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> splash.findViewById(R.id.iv_splash).getVisibility() == View.INVISIBLE);
        // Online, the saved list still wins over the server's, and the repository still holds only
        // that one selected channel.
        assertEquals(1, HomeActivity.channels.size());
        assertEquals("养殖", HomeActivity.channels.get(0).getName());
        assertEquals(1, DataRepository.getInstance().getSelectedChannels().size());
    }

    @Test
    public void cancellingTheForcedUpdateEndsTheApp() {
        synchronized (Db.LOCK) {
            // A server version of 9.0.0 with forceUpdate "1" makes the splash show the update
            // popup before going on.
            Db.data.getAsJsonObject("version").addProperty("version", "9.0.0");
            Db.data.getAsJsonObject("version").addProperty("forceUpdate", "1");
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow update = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ViewText.shown(update.getContentView(), "新版本: 9.0.0"));
        update.getContentView().findViewById(R.id.btn_cancle).performClick();
        assertFalse(update.isShowing());
        // ShadowProcess records the kill of the current process id, so the test can assert it
        // while the JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
