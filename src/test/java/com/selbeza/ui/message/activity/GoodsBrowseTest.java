/*
 * Robolectric tests of goods browsing cover searching by category, the detail screen's collect,
 * cart, buy and link taps, the label limit, the off-shelf and guest rules, comments by level with
 * a follow, comment paging, and two screens started by Intent alone. Before each test, Db is reset
 * against the server's URL and the session is signed out, so rows a test changes in place do not
 * carry over. The tests edit Db rows before building a screen, so the screen's first request
 * already sees the change. They then drive the screen by clicks and check the outcome through
 * GoodsScreens.shows, the extras of the next started Intent, toasts and Db.marked.
 */
package com.selbeza.ui.message.activity;

import static com.selbeza.ui.message.activity.GoodsScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.customctrls.LoadMoreListview;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import java.util.Arrays;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testing.Await;
import testing.Pull;
import testing.SignedIn;
import testing.ViewText;
import unnamed.AppConstants;

@RunWith(AppTestRunner.class)
public class GoodsBrowseTest {

    @Before
    public void freshServer() {
        // The reset undoes in-place changes made by the tests below, such as goods 402's status,
        // goods 401's labels and the added evaluations.
        Db.reset(BackendServer.url());
        SignedIn.out();
    }

    @After
    public void logOutAgain() {
        // The session outlives a test; later tests start logged out.
        SignedIn.out();
    }

    /** A category from the category list finds the goods of that category. */
    @Test
    public void categorySearchFindsTheCategorysGoods() {
        final SearchCategoryActivity categories = Robolectric.buildActivity(SearchCategoryActivity.class).setup().get();
        final ListView list = (ListView) categories.findViewById(R.id.id_listview);
        Await.until(() -> list.getAdapter() != null);
        // The first category row is tapped, and the Intent it starts is checked and then used to
        // build the result screen, so the search runs on the app's own extras.
        shadowOf(list).performItemClick(0);
        Intent search = shadowOf(categories).getNextStartedActivity();
        assertEquals("水果", search.getStringExtra("content"));
        final SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        // Prices in the result list have a space after the yen sign, unlike the detail screen's
        // "¥39.90" check further down.
        Await.until(() -> shows(result, "\u00a5 39.90"));
        assertTrue(shows(result, "\u00a5 29.80"));
        assertFalse(shows(result, "\u00a5 19.90"));

        // A next page that fails to come ends the pull.
        final PullToRefreshListView pull = (PullToRefreshListView) result.findViewById(R.id.lv_goods);
        // A null answer makes the server's serve method throw IllegalStateException. The method
        // catches that and sends status 500 for this one request to /search/doSearch.
        Db.answerNext("/search/doSearch", null);
        Pull.up(pull);
        // The pull must have started before the failing answer comes back, and it has to end once
        // that answer arrives.
        assertTrue(pull.isRefreshing());
        Await.until(() -> !pull.isRefreshing());
    }

    /** The detail shows the goods; collect, cart, buy, comments and the seller all work. */
    @Test
    public void goodsDetailCollectsAddsToCartBuysAndLeadsOn() {
        SignedIn.as(SignedIn.PLAIN);
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("messageID", "401")).setup().get();
        Await.until(() -> shows(detail, "奶油草莓 2斤装"));
        assertTrue(shows(detail, "¥39.90"));
        assertTrue(shows(detail, "全部(2)"));
        ViewPager pictures = (ViewPager) detail.findViewById(R.id.headbanner).findViewById(R.id.adv_pager);
        // A ViewPager keeps neighbouring pages as children too, so only the child whose left edge
        // matches the scroll offset, meaning the page on screen, is tapped.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i).getLeft() == pictures.getScrollX()) {
                pictures.getChildAt(i).performClick();
            }
        }
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(0, big.getIntExtra("index", -1));
        // The extra nonghongJson is checked only as a string that splits into 2 comma-separated
        // parts.
        assertEquals(2, big.getStringExtra("nonghongJson").split(",").length);

        detail.findViewById(R.id.rl_collection).performClick();
        Await.until(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect mark is stored under user "1" and goods "401".
        assertTrue(Db.marked("collectGoods", "1", "401"));

        // This tap on tv_collect_text is checked against the cart toast and the cart badge, not
        // against collecting.
        detail.findViewById(R.id.tv_collect_text).performClick();
        Await.until(() -> "成功加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // After one add, the badge on tip_msg reads "1".
        assertEquals("1", ((TextView) detail.findViewById(R.id.tip_msg)).getText().toString());

        detail.findViewById(R.id.tv_shopping).performClick();
        // The buy tap opens a web page whose path is JUST_BUY_URL followed directly by the goods
        // id.
        assertEquals(AppConstants.ApiUrls.JUST_BUY_URL + "401",
                shadowOf(detail).getNextStartedActivity().getStringExtra("web_path"));
        detail.findViewById(R.id.tv_goodCommentNum).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(3, comments.getIntExtra("level", 0));
        assertEquals("401", comments.getStringExtra("goodsId"));
        detail.findViewById(R.id.img_agstarhead).performClick();
        assertEquals("201", shadowOf(detail).getNextStartedActivity().getStringExtra("farmId"));
    }

    @Test
    public void goodsWithFourLabelsShowTheFirstThree() {
        // Four labels with ids "1" to "4" are built, each with an empty certificatePics array.
        // They are attached to goods 401 before the detail loads.
        com.google.gson.JsonArray labels = new com.google.gson.JsonArray();
        for (String id : Arrays.asList("1", "2", "3", "4")) {
            labels.add(Db.obj("labelId", id, "certificatePics", new com.google.gson.JsonArray()));
        }
        Db.find("goods", "id", "401").add("labels", labels);
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("messageID", "401")).setup().get();
        Await.until(() -> shows(detail, "奶油草莓 2斤装"));
        // Three label names show, but "无公害" does not, which keeps to the first-three rule the
        // method name states.
        assertTrue(shows(detail, "有机") && shows(detail, "绿色") && shows(detail, "地理标志"));
        assertFalse(shows(detail, "无公害"));
    }

    /** Rules: goods off the shelf can't be bought; a guest is asked to log in. */
    @Test
    public void offShelfGoodsAreGreyedAndGuestsAreAskedToLogIn() {
        // Goods 402's status is changed in place before the screen loads, and freshServer undoes
        // this for the next test.
        Db.find("goods", "id", "402").addProperty("status", "-1");
        final GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("messageID", "402")).setup().get();
        Await.until(() -> shows(detail, "已下架"));
        assertFalse(detail.findViewById(R.id.tv_collect_text).isEnabled());

        // No one is signed in here, so the collect tap brings up the login popup instead of
        // collecting.
        detail.findViewById(R.id.rl_collection).performClick();
        assertTrue(ViewText.inPopup("去登录") != null);
        ViewText.tapInPopup("取消");
        // Cancelling the popup must leave no collect mark for goods 402 under the empty user id.
        assertFalse(Db.marked("collectGoods", "", "402"));
    }

    /** Comments by level, the seller's profile and a follow that the stand-in keeps. */
    @Test
    public void goodsCommentsByLevelOpenTheSellerAndFollow() {
        // The seed has this user follow the seller already; without that the tap is a follow.
        Db.mark("follow", "1", "101", false);
        // The follow mark is cleared before signing in, so the screen loads with no follow in
        // place.
        SignedIn.as(SignedIn.PLAIN);
        final GoodsCommentsActivity comments = Robolectric.buildActivity(GoodsCommentsActivity.class,
                new Intent().putExtra("level", 4).putExtra("goodsId", "401")).setup().get();
        Await.until(() -> shows(comments, "有两颗压坏了。"));
        assertTrue(shows(comments, "很甜，个头大。"));
        // Tapping tv_high filters the list: one comment leaves and the other stays.
        comments.findViewById(R.id.tv_high).performClick();
        Await.until(() -> !shows(comments, "有两颗压坏了。"));
        assertTrue(shows(comments, "很甜，个头大。"));

        comments.findViewById(R.id.img_agstarhead).performClick();
        // The seller's key is "101", the same user the follow mark above was cleared for.
        assertEquals("101", shadowOf(comments).getNextStartedActivity().getStringExtra("key"));
        assertFalse(shows(comments, "已关注"));
        comments.findViewById(R.id.mLLAttention).performClick();
        Await.until(() -> shows(comments, "已关注"));
        assertTrue(Db.marked("follow", "1", "101"));
    }

    /** Rule: comments come 20 a page, and paging stops at the first short page of the shown level. */
    @Test
    public void commentPagingStopsWhenTheStandInHasNoMore() {
        // 25 evaluations are added for goods 402, so the first page holds 20 and the page after it
        // holds 5.
        seedEvaluations(25);
        final GoodsCommentsActivity comments = Robolectric.buildActivity(GoodsCommentsActivity.class,
                new Intent().putExtra("goodsId", "402")).setup().get();
        final LoadMoreListview list = (LoadMoreListview) comments.findViewById(R.id.lml_listview);
        Await.until(() -> rows(list) == 20);
        // A short 差评 page doesn't stop paging once 全部 is shown again.
        comments.findViewById(R.id.tv_low).performClick();
        Await.until(() -> rows(list) == 0);
        comments.findViewById(R.id.tv_total).performClick();
        Await.until(() -> rows(list) == 20);
        // With 20 rows shown, scrolling to the end loads the other 5, giving 25 in all, and the
        // no-more footer then shows.
        scrollToEnd(list);
        Await.until(() -> rows(list) == 25);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.loadmore_no_more).getVisibility());

        // The 20 rows added here are never fetched, because the short page of 5 under tv_total
        // ended paging.
        seedEvaluations(20);
        scrollToEnd(list);
        Await.settle();
        assertEquals(25, rows(list));
    }

    /**
     * Every row is for goods 402 by user "1" at evaluateLevel "3". Dates fall by 1 ms per index,
     * so row 0 is the newest.
     */
    private static void seedEvaluations(int n) {
        synchronized (Db.LOCK) {
            for (int i = 0; i < n; i++) {
                Db.list("goodsEvaluations").add(Db.obj("id", Db.newId(), "goodsId", "402", "userId", "1",
                        "content", "评价" + i, "evaluateLevel", "3", "imgs", new java.util.ArrayList<String>(), "date", 1715000000000L - i));
            }
        }
    }

    private static int rows(ListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter, and the wrapper's count would
        // include header and footer views. The unwrapped count gives data rows only. The cast
        // throws a ClassCastException if the adapter is ever not wrapped.
        return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** What the list sees when the user scrolls to its last row and lets go. */
    private static void scrollToEnd(LoadMoreListview list) {
        // onScroll comes first: a first visible row of 0, with visible and total both equal to the
        // wrapper's count, puts the last row on screen. The idle state that follows then counts as
        // letting go at the end.
        list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Orphan screens started by their Intent: the goods web page and the static product detail. */
    @Test
    public void goodsWebPageAndProductDetailShowWhenStarted() {
        GoodsWebActivity web = Robolectric.buildActivity(GoodsWebActivity.class).setup().get();
        assertTrue(shows(web, "商品详情"));
        LJWebView page = (LJWebView) web.findViewById(R.id.web);
        // The expected address is a fixed literal and is not built from BackendServer.url(),
        // unlike the article page in MessageActivityTest.
        assertEquals("http://app.example/mobile/tishi", shadowOf(page.getMWebView()).getLastLoadedUrl());
        ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class).setup().get();
        assertTrue(shows(product, "商品详情"));
    }
}
