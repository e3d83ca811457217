/*
 * Robolectric tests of the push-message list cover three cases: opening a message's article page
 * and the read mark a later screen then shows, a failed page that still ends the pull, and the
 * empty text when there are no messages. messageList waits for the inner list's adapter and lets
 * pending work settle before returning the list. readIcon reports which drawable resource a row's
 * read icon was made from, so rows can be compared with R.mipmap ids.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.BackendServer;
import backend.Db;

import com.selbeza.customctrls.LJWebView;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testing.Await;
import testing.Pull;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class MessageActivityTest {

    private static ListView messageList(MessageActivity activity) {
        // The pull-to-refresh view wraps a ListView, and the rows live in that inner view.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_message)).getRefreshableView();
        Await.until(() -> list.getAdapter() != null);
        Await.settle();
        return list;
    }

    private static int readIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_isread)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingAMessageOpensItsArticlePageAndMarksItRead() {
        SignedIn.as(SignedIn.PLAIN);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messageList(activity);
        View row = ViewText.find(list, "春季草莓管理要点");
        // The view holding the title is two levels below the row item, so this depends on the row
        // layout's nesting.
        View item = (View) row.getParent().getParent();
        assertEquals(R.mipmap.unread, readIcon(item));

        item.findViewById(R.id.ll_message).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("601", next.getStringExtra("articleId"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        String page = shadowOf(((LJWebView) detail.findViewById(R.id.web)).getMWebView()).getLastLoadedUrl();
        // The address must start with the server's article path and query, and it must carry
        // articleId=601 between two other parameters.
        assertTrue(page, page.startsWith(BackendServer.url() + "/mobile/article?") && page.contains("&articleId=601&"));
        // The read mark is for message 801, while the article opened is 601.
        Await.until(() -> Db.marked("read", "1", "801"));

        // A new screen reads its rows from the server again, so a read icon here shows that the
        // mark was stored.
        MessageActivity later = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View again = ViewText.find(messageList(later), "春季草莓管理要点");
        assertEquals(R.mipmap.readed, readIcon((View) again.getParent().getParent()));
    }

    @Test
    public void aPageThatFailsToComeEndsThePullAndTheNextPullAsksAgain() {
        SignedIn.as(SignedIn.PLAIN);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messageList(activity);
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_message);
        // A null answer makes the server send status 500 for the next request to this path.
        Db.answerNext("/pushMessage/getPushMessages", null);
        Pull.up(pull);
        assertTrue(pull.isRefreshing());
        Await.until(() -> !pull.isRefreshing());
        // A second pull must start again after the failure, so a failed page does not shut off
        // paging.
        Pull.up(pull);
        assertTrue(pull.isRefreshing());
        Await.until(() -> !pull.isRefreshing());
    }

    @Test
    public void noMessagesShowsTheEmptyText() {
        synchronized (Db.LOCK) {
            // Each remove(0) shifts the remaining rows down, so these two calls drop the list's
            // first two rows.
            Db.list("pushMessages").remove(0);
            Db.list("pushMessages").remove(0);
        }
        SignedIn.as(SignedIn.AGSTAR);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        messageList(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        assertTrue(activity.findViewById(R.id.lv_message).getVisibility() == View.GONE);
    }
}
