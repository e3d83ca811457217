/*
 * Tests NewsDetailActivity as a news list row opens it. One test collects and uncollects the
 * article and posts a comment that then shows in CommentListActivity. The other opens the share
 * board and calls the page's "jsAndroid" bridge methods by reflection to start the search and the
 * big picture screens. open builds the starting intent, and web and bridge reach the WebView
 * inside LJWebView and the object registered on it.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class NewsDetailTest {

    /** The article as a news list row opens it. */
    private static NewsDetailActivity open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("articleId", articleId);
        // The page address is passed in whole and loaded as given.
        intent.putExtra("detailPageUrl", BackendServer.url() + "/mobile/article?articleId=" + articleId + "&netStatus=wifi");
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static WebView web(Activity detail) {
        return ((LJWebView) detail.findViewById(R.id.web)).getMWebView();
    }

    private static Object bridge(Activity detail) {
        return shadowOf(web(detail)).getJavascriptInterface("jsAndroid");
    }

    @Test
    public void articleIsCollectedUncollectedAndCommentedThenItsCommentsShow() {
        SignedIn.as(SignedIn.PLAIN);
        final NewsDetailActivity detail = open("601");
        assertEquals(BackendServer.url() + "/mobile/article?articleId=601&netStatus=wifi",
                shadowOf(web(detail)).getLastLoadedUrl());
        // Waits for a shown view whose text is exactly "2", then lets the remaining loads finish
        // before clicking.
        Await.until(() -> ViewText.shown(detail.getWindow().getDecorView(), "2"));
        Await.settle();

        detail.findViewById(R.id.ib_collection).performClick();
        // Success and cancel messages appear in a popup, found through ViewText.inPopup rather
        // than the window's views.
        Await.until(() -> ViewText.inPopup("收藏成功") != null);
        // Collecting is stored for user 1 and article 601, and the second click removes that
        // record.
        assertTrue(Db.marked("favArticle", "1", "601"));
        detail.findViewById(R.id.ib_collection).performClick();
        Await.until(() -> ViewText.inPopup("取消收藏") != null);
        assertFalse(Db.marked("favArticle", "1", "601"));

        detail.findViewById(R.id.ll_comment).performClick();
        // The comment box is a Dialog shown from the main looper, so idling is needed before
        // ShadowDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("疏果要趁早。");
        box.findViewById(R.id.btn_submit).performClick();
        // Submitting opens the comment list only after the backend answers; peek waits without
        // consuming the started intent, which get then takes.
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        final CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, list).setup().get();
        Await.until(() -> ViewText.shown(comments.getWindow().getDecorView(), "疏果要趁早。"));
        // The list holds both the new comment and one already stored for the article.
        assertTrue(ViewText.shown(comments.getWindow().getDecorView(), "今年试试疏果。"));
    }

    @Test
    public void shareBoardReportsAMissingClientAndTheBridgeOpensSearchAndPictures() throws Exception {
        final NewsDetailActivity detail = open("602");
        Await.settle();
        detail.findViewById(R.id.ib_share).performClick();
        // The share board grid has no children until it is measured and laid out, so its first
        // item could not be clicked.
        GridView board = findGrid(ShadowDialog.getLatestDialog());
        board.measure(0, 0);
        board.layout(0, 0, 1000, 400);
        board.performItemClick(board.getChildAt(0), 0, 0);
        // The first share target's client is not installed in the test environment, so clicking it
        // only shows the toast for a missing client.
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        Object bridge = bridge(detail);
        Method keyword = bridge.getClass().getMethod("receiveKeyWord", String.class);
        keyword.setAccessible(true);
        // receiveKeyWord starts SearchNewsActivity for a result, with the keyword and the isNews
        // flag set to true.
        keyword.invoke(bridge, "草莓");
        ShadowActivity.IntentForResult search = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SearchNewsActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals("草莓", search.intent.getStringExtra("keyword"));
        assertTrue(search.intent.getBooleanExtra("isNews", false));
        // The search hands back the article to show instead.
        Intent picked = new Intent().putExtra("articleId", "601")
                .putExtra("detailPageUrl", BackendServer.url() + "/mobile/article?articleId=601&netStatus=wifi");
        // A returned article makes the WebView load that article's page address.
        shadowOf(detail).receiveResult(search.intent, Activity.RESULT_OK, picked);
        assertEquals(BackendServer.url() + "/mobile/article?articleId=601&netStatus=wifi",
                shadowOf(web(detail)).getLastLoadedUrl());

        Method picture = bridge.getClass().getMethod("receiveImg", int.class, String.class);
        picture.setAccessible(true);
        // receiveImg takes an index and a JSON array of image URLs; the big picture screen gets
        // that index, and the default of 0 in getIntExtra means a missing extra would fail the
        // assertion.
        picture.invoke(bridge, 1, "[\"" + BackendServer.url() + "/img/a.png\",\"" + BackendServer.url() + "/img/b.png\"]");
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowBigPictrueActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(1, big.getIntExtra("index", 0));
    }

    private static GridView findGrid(Dialog dialog) {
        // Returns null if the dialog holds no grid.
        return (GridView) find(dialog.getWindow().getDecorView());
    }

    private static android.view.View find(android.view.View v) {
        // Depth-first in child order, so the first GridView found is returned.
        if (v instanceof GridView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
