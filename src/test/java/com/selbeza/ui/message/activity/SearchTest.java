/*
 * Exercises the search entry screen and the result screens it leads to. Each flow opens
 * SearchActivity, picks a category from the popup behind search_classfiy, types a keyword and
 * fires the keyboard's search action; SearchActivity then finishes and starts a result activity
 * for that category, which the test builds from the captured intent. Posts are seeded straight
 * into the backend Db under Db.LOCK before searching. Keyword history outlives each
 * SearchActivity, so the tests open fresh instances to read it, covering the order of keywords,
 * the five-keyword limit and clearing.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.selbeza.customctrls.LoadMoreListview;
import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class SearchTest {

    /** Types the keyword and presses the keyboard's search key. */
    private static void search(Activity screen, String keyword) {
        EditText field = (EditText) screen.findViewById(R.id.edt_search);
        field.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH reaches the field's editor-action listener
        // as the keyboard key would, with no real input method.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SearchActivity openSearch() {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The screen counts as ready once the hot list exists and its "热门推荐" heading shows,
        // meaning the first load has finished.
        Await.until(() -> ((ListView) search.findViewById(R.id.lv_hot).findViewById(android.R.id.list)) != null
                && ViewText.shown(search.getWindow().getDecorView(), "热门推荐"));
        return search;
    }

    /** A text post by the given owner; the caller holds Db.LOCK. */
    private static void addPost(String id, String owner, String content, long createTime) {
        // Each post is a text post of type "0" with empty media and goods arrays and zero
        // counters; createTime sets the result order.
        Db.list("messages").add(Db.obj("id", id, "celebrityId", owner, "type", "0", "content", content,
                "createTime", createTime, "contentMedia", new com.google.gson.JsonArray(), "likeNum", 0, "viewNum", 0,
                "goodsIds", new com.google.gson.JsonArray()));
    }

    private static int posts(ListView list) {
        // Only footers are subtracted, since the result lists add a load-more footer; for example,
        // an adapter count of 21 with one footer means 20 posts.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void pickCategory(SearchActivity search, int item) {
        search.findViewById(R.id.search_classfiy).performClick();
        // The category items live in the latest popup window, not in the activity's own view tree.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void newsSearchOpensTheArticleAndTheKeywordStaysInHistoryUntilCleared() {
        SearchActivity search = openSearch();
        pickCategory(search, R.id.search_news);
        search(search, "草莓");
        // The search screen finishes itself once it has started the results.
        assertTrue(search.isFinishing());
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchNewsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("草莓", results.getStringExtra("keyword"));

        final SearchNewsActivity news = Robolectric.buildActivity(SearchNewsActivity.class, results).setup().get();
        final ListView list = (ListView) news.findViewById(R.id.listView_result).findViewById(android.R.id.list);
        Await.until(() -> ViewText.shown(list, "春季草莓管理要点"));
        // The article intent carries articleId and a detail URL built on the backend's base URL;
        // only its prefix is checked, because the netStatus value is not fixed.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals("601", article.getStringExtra("articleId"));
        assertTrue(article.getStringExtra("detailPageUrl").startsWith(
                BackendServer.url() + "/mobile/article?articleId=601&netStatus="));

        // The search from the new instance uses no category pick, and the third instance must list
        // both keywords in its history.
        final SearchActivity again = openSearch();
        search(again, "番茄");
        final SearchActivity third = openSearch();
        assertTrue(ViewText.shown(third.getWindow().getDecorView(), "草莓"));
        assertTrue(ViewText.shown(third.getWindow().getDecorView(), "番茄"));
        ((View) ViewText.find(third.getWindow().getDecorView(), "清除历史记录").getParent()).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // The history list updates through main-looper work after the click, so the looper is
        // idled before the old keyword is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ViewText.shown(third.getWindow().getDecorView(), "草莓"));
        // A fresh instance reads the now-empty history and shows the empty-history text.
        assertTrue(ViewText.shown(openSearch().getWindow().getDecorView(), "无历史记录"));
    }

    @Test
    public void farmOwnerAndPostSearchesShowTheirResultsAndPageOn() {
        SearchActivity search = openSearch();
        pickCategory(search, R.id.search_agstar);
        search(search, "青山");
        final SearchAgstarActivity owners = Robolectric.buildActivity(SearchAgstarActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        Await.until(() -> ViewText.shown(owners.getWindow().getDecorView(), "青山农庄主"));
        ListView ownerList = (ListView) owners.findViewById(R.id.mListView);
        ownerList.performItemClick(ownerList.getChildAt(0), 0, 0);
        Intent home = shadowOf(owners).getNextStartedActivity();
        assertEquals(AgStarHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("101", home.getStringExtra("key"));

        synchronized (Db.LOCK) {
            // Adds 21 posts, each 1 ms older than the one before, so the first page of 20 holds
            // diaries 0 to 19 and diary 20 can only come from a second page.
            for (int i = 0; i < 21; i++) {
                addPost("9" + i, "102", "番茄日记" + i, 1715000000000L - i);
            }
        }
        search = openSearch();
        pickCategory(search, R.id.search_dynamic);
        search(search, "番茄日记");
        final SearchDynamicActivity posts = Robolectric.buildActivity(SearchDynamicActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        final LoadMoreListview postList = (LoadMoreListview) posts.findViewById(R.id.mListView);
        Await.until(() -> postList.getAdapter() != null && posts(postList) == 20);
        // Puts the list at its last loaded row and gives it a real layout, then reports an idle
        // scroll state, the event the load-more list reacts to.
        postList.setSelection(19);
        postList.measure(0, 0);
        postList.layout(0, 0, 1000, 20000);
        postList.onScrollStateChanged(postList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Await.until(() -> posts(postList) > 20);
        // Settling before the exact check of 21 shows that one more page was added, and added only
        // once.
        Await.settle();
        assertEquals(21, posts(postList));
    }

    @Test
    public void followOnAPostRowFollowsThatRowsOwner() {
        SignedIn.as(SignedIn.PLAIN);
        synchronized (Db.LOCK) {
            // User 1 already follows owner 103 before the search.
            Db.mark("follow", "1", "103", true);
            for (String owner : new String[] {"102", "103"}) {
                // Subtracting the owner number makes 102's post 1 ms newer, so row 0 belongs to
                // 102, the owner not yet followed.
                addPost("95" + owner, owner, "丰收笔记" + owner, 1716000000000L - Long.parseLong(owner));
            }
        }
        SearchActivity search = openSearch();
        pickCategory(search, R.id.search_dynamic);
        search(search, "丰收笔记");
        final SearchDynamicActivity posts = Robolectric.buildActivity(SearchDynamicActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) posts.findViewById(R.id.mListView);
        Await.until(() -> list.getAdapter() != null && posts(list) == 2);
        // Measuring and laying out the list creates the row views that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        // The second row's owner is followed; the first row's is not, and its button follows.
        list.getChildAt(0).findViewById(R.id.ll_attention).performClick();
        // The follow reaches Db asynchronously; 103 still being followed shows that the click
        // touched only its own row's owner.
        Await.until(() -> Db.marked("follow", "1", "102"));
        assertTrue(Db.marked("follow", "1", "103"));
    }

    @Test
    public void historyShowsTheFiveNewestKeywords() {
        // Six searches, each from a fresh instance, with keywords 1 to 6 in that order.
        for (int i = 1; i <= 6; i++) {
            search(openSearch(), "关键词" + i);
        }
        View screen = openSearch().getWindow().getDecorView();
        assertTrue(ViewText.shown(screen, "关键词6"));
        assertTrue(ViewText.shown(screen, "关键词2"));
        // Only the five newest keywords, 2 to 6, are kept, so keyword 1 is dropped.
        assertFalse(ViewText.shown(screen, "关键词1"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchActivity search = openSearch();
        // Input of spaces only counts as empty: a toast, nothing started, and the screen stays
        // open.
        search(search, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
    }

    @Test
    public void searchPageForANewsPageHandsThePickedArticleBack() {
        // SearchActivity_2 gets the keyword and the isNews flag directly and hands the picked
        // article back as a result instead of opening it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity_2.class)
                .putExtra("keyword", "草莓").putExtra("isNews", true);
        final SearchActivity_2 search = Robolectric.buildActivity(SearchActivity_2.class, intent).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.prl_search).findViewById(android.R.id.list);
        Await.until(() -> ViewText.shown(list, "春季草莓管理要点"));
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("601", shadowOf(search).getResultIntent().getStringExtra("articleId"));
    }
}
