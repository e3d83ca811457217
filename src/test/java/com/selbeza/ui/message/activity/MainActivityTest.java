/*
 * Tests MainActivity's tabs and the demo lists, with TabHost replaced by TabHostShadow. Each test
 * first records the user's channels as loaded, builds the activity, switches tabs by tag, and
 * waits with Await.until for data the backend delivers asynchronously. Server-side effects such as
 * follows are checked in Db, and web pages through their shadows and their "jsAndroid" bridge.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TabHost;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.ui.fragment.AgricultureRedsFragment;
import com.selbeza.ui.fragment.HomePageFragment;
import com.selbeza.ui.fragment.LandEvaluationFragment;
import com.selbeza.ui.fragment.NewsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.TabHostShadow;
import testing.ViewText;

/** The old TabHost home: nothing starts it, so it is started by its Intent. */
@RunWith(AppTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class MainActivityTest {

    /** MainActivity is opened after the app's start, which has loaded the user's channels. */
    @Before
    public void appStarted() {
        // Runs before every test, because the first tab shows news for the first loaded channel.
        ChannelActivityTest.channelsLoaded();
    }

    private static Fragment shown(MainActivity main) {
        // Idling lets tab fragment transactions commit; the result may be null if the container is
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void homeTabShowsTheFirstChannelsNews() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof NewsFragment);
        // The news arrives from the backend on another thread, so the text is polled rather than
        // asserted at once.
        Await.until(() -> ViewText.shown(main.getWindow().getDecorView(), "春季草莓管理要点"));
    }

    @Test
    public void farmOwnersTabShowsBannerTopGridRecommendationAndWallAndFollows() {
        // The wall keeps its pictures on external storage, as on a phone with an SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignedIn.as(SignedIn.PLAIN);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Tabs are switched by the activity's tag constants; the tab's fragment then fills
        // realtabcontent.
        tabs.setCurrentTabByTag(MainActivity.tagCalendar);
        assertTrue(shown(main) instanceof AgricultureRedsFragment);
        final GridView top = (GridView) main.findViewById(R.id.gv_nonghongtop);
        // The adapter check comes first because the grid only gets its adapter once the farm owner
        // data has loaded.
        Await.until(() -> top.getAdapter() != null && ViewText.shown(top, "青山农庄主"));
        // The banner flow must hold at least one item once the grid has loaded.
        assertTrue(main.findViewById(R.id.viewflow) != null
                && ((android.widget.AdapterView) main.findViewById(R.id.viewflow)).getAdapter().getCount() > 0);

        // After two seconds the second recommendation is shown; following it reaches the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The two-second idle before this lets the recommendation rotate to its second entry.
        assertTrue(ViewText.shown(main.getWindow().getDecorView(), "当天采摘当天送"));
        main.findViewById(R.id.btn_follow).performClick();
        // The follow is checked in the backend store as user 1 following 102 before the button's
        // label is checked.
        Await.until(() -> Db.marked("follow", "1", "102"));
        Await.until(() -> ViewText.shown(main.findViewById(R.id.btn_follow), "已关注"));

        // The top grid's button of a farm owner already followed unfollows.
        ViewText.find(top.getChildAt(0), "已关注").performClick();
        // The top grid's first owner, 101, starts out followed, since its row shows the followed
        // label; clicking removes the record.
        Await.until(() -> !Db.marked("follow", "1", "101"));
        // The label turning back is seen as the row now holding a view whose text is exactly the
        // follow text.
        Await.until(() -> ViewText.find(top.getChildAt(0), "关注") != null);

        // The wall of posts fills both columns.
        final ViewGroup first = (ViewGroup) main.findViewById(R.id.first_column);
        // Only the first column is checked to be non-empty.
        Await.until(() -> first.getChildCount() > 0);
    }

    @Test
    public void landTabShowsTheEvaluationPageWhoseBridgeShares() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.tagPolicy);
        // The tab tagged tagPolicy holds LandEvaluationFragment.
        assertTrue(shown(main) instanceof LandEvaluationFragment);
        WebView web = ((LJWebView) main.findViewById(R.id.land_web)).getMWebView();
        // The page address is the backend's base URL plus the fixed path.
        assertEquals(BackendServer.url() + "/mobile/landEvaluation", shadowOf(web).getLastLoadedUrl());
        // The bridge is fetched under the name the page calls; getMethod needs the method to be
        // public, and setAccessible allows the call even if the bridge class itself is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("jsAndroid");
        Method share = bridge.getClass().getMethod("showShareTips", String.class, String.class, String.class, String.class);
        share.setAccessible(true);
        share.invoke(bridge, "土地评估", BackendServer.url() + "/mobile/landEvaluation", BackendServer.url() + "/img/l.png", "看看你的地");
        // The dialog is shown from a posted task, so the main looper must run before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.tagMine);
        // After switching to the mine tab, the fragment the container holds is not visible; this
        // throws if the container is empty.
        assertTrue(!shown(main).isVisible());
    }

    @Test
    public void demoListsShowTheirNamesAndEndTheirRefresh() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        // TestActivity's demo list shows its names at once, and its first refresh ends with the
        // no-new-data toast.
        assertTrue(ViewText.shown(test.getWindow().getDecorView(), "Abbaye de Belloc"));
        Await.until(() -> "没有新数据-_-".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the toast record keeps the later wait from being met by the toast TestActivity
        // already showed.
        ShadowToast.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment page = new HomePageFragment(main);
        // commitNow attaches the fragment synchronously, so page.getView() is ready below.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, page).commitNow();
        // A hundred milliseconds of looper time lets the demo list fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ViewText.shown(page.getView(), "Abbaye du Mont des Cats"));
        ((PullToRefreshListView) page.getView().findViewById(R.id.lv)).autoRefreshing();
        // Triggering a refresh ends with the same no-new-data toast.
        Await.until(() -> "没有新数据-_-".equals(ShadowToast.getTextOfLatestToast()));
    }
}
