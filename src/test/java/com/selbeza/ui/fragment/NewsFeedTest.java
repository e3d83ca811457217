/*
 * Drives a channel's news feed in Robolectric against the backend's data in Db. Each test follows
 * the same order: seed Db under Db.LOCK, call ChannelActivityTest.channelsLoaded, open
 * ConsultingActivity for one channel, fetch that channel's page from PageCache by index, then use
 * Await until the expected text or row count shows. The recommend-page tests cover the first load,
 * paging up, refreshing down, read marking and dislike reports. The web-channel test covers the
 * WebView page and its JavaScript bridge.
 */
package com.selbeza.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selbeza.customctrls.ArticlesViewPager;
import com.selbeza.msg.R;
import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.base.imp.WebviewChanlPage;
import com.selbeza.ui.base.imp.RecommendPage;
import com.selbeza.ui.message.activity.ChannelActivityTest;
import com.selbeza.ui.message.activity.ConsultingActivity;
import com.selbeza.ui.message.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.ViewText;
import unnamed.PageCache;
import unnamed.ViewInflater;

@RunWith(AppTestRunner.class)
public class NewsFeedTest {

    /** Opens the news of a channel as the discover page does. */
    static ConsultingActivity openChannel(String categoryId) {
        // The "channel" extra carries the category id that picks the feed; setup() takes the
        // activity through create, start and resume, so its views exist when it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultingActivity.class);
        intent.putExtra("channel", categoryId);
        return Robolectric.buildActivity(ConsultingActivity.class, intent).setup().get();
    }

    @Test
    public void channelPageShowsTheHotManCardRefreshesAndPagesAndMarksWhatWasRead() {
        // Every read and write of Db in these tests holds Db.LOCK, including writes made while the
        // app is running.
        synchronized (Db.LOCK) {
            // Adds 20 articles with ids "70" to "719" to "redian". Their fetchtime falls by one
            // per index, so i = 0 is the newest of them.
            for (int i = 0; i < 20; i++) {
                Db.list("articles").add(Db.obj("id", "7" + i, "categoryId", "redian", "templateId", "1",
                        "title", "旧闻" + i, "source", "农技站", "fetchtime", 1715000000000L - i, "imgPaths", new JsonArray(),
                        "content", ""));
            }
        }
        ChannelActivityTest.channelsLoaded();
        final ConsultingActivity news = openChannel("redian");
        // For category "redian" the page at index 2 must be a RecommendPage; if it is not, the
        // cast fails the test here.
        final RecommendPage page = (RecommendPage) PageCache.getInstance().getPage(2, news, "redian");
        Await.until(() -> ViewText.shown(page, "今年夏粮收购启动"));
        assertTrue(ViewText.shown(page, "青山农庄主"));
        // After the first load there are 21 rows, one more than the 20 articles seeded above.
        assertEquals(21, page.mDatalist.size());

        // Pull up: the next page.
        page.autoRefresh2();
        // autoRefresh2 is the pull-up load of the next page, which takes the list from 21 to 24
        // rows.
        Await.until(() -> page.mDatalist.size() == 24);
        // Pull down: what is new since the last load comes first.
        synchronized (Db.LOCK) {
            // A fetchtime one minute ahead of the clock keeps this article newer than everything
            // already loaded, so the pull-down in autoRefresh adds it: 24 becomes 25.
            Db.list("articles").add(Db.obj("id", "690", "categoryId", "redian", "templateId", "1", "title", "刚刚：新粮入库",
                    "source", "农民日报", "fetchtime", System.currentTimeMillis() + 60000,
                    "imgPaths", new JsonArray(), "content", ""));
        }
        page.autoRefresh();
        Await.until(() -> page.mDatalist.size() == 25);

        // Reading an article opens its page and marks the row read.
        ListView list = page.getListView();
        // The asserts below expect position 1 to hold article 690, the one just added by the
        // pull-down.
        int position = 1;
        list.performItemClick(null, position, 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("690", detail.getStringExtra("articleId"));
        // Only the prefix up to netStatus= is checked, so any network status value passes.
        assertTrue(detail.getStringExtra("detailPageUrl").startsWith(BackendServer.url() + "/mobile/article?articleId=690&netStatus="));
        TextView title = (TextView) ViewText.find(list, "刚刚：新粮入库");
        // A read row is recognised only by its title colour matching R.color.readed_news_title.
        assertEquals(ViewInflater.getColor(R.color.readed_news_title), title.getCurrentTextColor());
    }

    @Test
    public void dislikingAnArticleForAReasonRemovesItsRowAndTellsTheServer() {
        ChannelActivityTest.channelsLoaded();
        ConsultingActivity news = openChannel("redian");
        final RecommendPage page = (RecommendPage) PageCache.getInstance().getPage(2, news, "redian");
        Await.until(() -> ViewText.shown(page, "今年夏粮收购启动"));
        ListView list = page.getListView();
        // Skips the header views to reach the first article row, whose delete icon opens the
        // dialog of reasons.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_item_type_2_2_delete).performClick();

        Dialog reasons = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) reasons.findViewById(R.id.gv_window_home_activity);
        // The GridView creates no child views until it is measured and laid out, so getChildAt(2)
        // below would return null without these two calls.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 400);
        // Chooses the third reason (position 2); the report checked at the end expects keys "3"
        // for this choice.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Once a reason is chosen, the dialog's button must show the confirm label before it is
        // clicked.
        assertEquals("确定", ((TextView) reasons.findViewById(R.id.tv_window_home_activity)).getText().toString());
        reasons.findViewById(R.id.tv_window_home_activity).performClick();

        Await.until(() -> !ViewText.shown(page, "今年夏粮收购启动"));
        assertEquals("将减少类似推荐内容", ShadowToast.getTextOfLatestToast());
        // After the disliked row is removed, 3 rows are left.
        assertEquals(3, page.mDatalist.size());
        synchronized (Db.LOCK) {
            // Only the first dislike report is read, so this test expects to be the first to file
            // one in Db.
            JsonObject report = Db.all("dislikeReports").get(0);
            assertEquals("608", Db.str(report, "articleId"));
            assertEquals("3", Db.str(report, "keys"));
        }
    }

    @Test
    public void webChannelShowsItsPageWhoseBridgeOpensArticles() throws Exception {
        synchronized (Db.LOCK) {
            // Adds channel 4 to user "1"'s categoryIds before signing in, so the web channel
            // opened below is one of that user's channels.
            Db.find("users", "id", "1").addProperty("categoryIds", "1,4");
        }
        SignedIn.as(SignedIn.PLAIN);
        ChannelActivityTest.channelsLoaded();
        ConsultingActivity news = openChannel("4");
        // For channel "4", page index 1 must be the web page type, which the next line checks.
        CommonPage page = PageCache.getInstance().getPage(1, news, "4");
        assertTrue(page instanceof WebviewChanlPage);
        // Idling the main looper for one simulated second lets delayed work run; after that the
        // page state must be 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, page.getmState());
        // The page holds its WebView as its first child.
        WebView web = (WebView) page.getChildAt(0);
        assertEquals(BackendServer.url() + "/mobile/charity", shadowOf(web).getLastLoadedUrl());

        // The object registered under "jsAndroid" is called by reflection, by method name and
        // parameter types, the way page JavaScript would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("jsAndroid");
        bridge.getClass().getMethod("initTouchHeight", int.class).invoke(bridge, 300);
        // The asserted value is four times the 300 passed in.
        assertEquals(1200, ArticlesViewPager.touchHeight);
        // openArticle must start NewsDetailActivity with the same article id.
        bridge.getClass().getMethod("openArticle", String.class).invoke(bridge, "605");
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("605", article.getStringExtra("articleId"));
    }
}
