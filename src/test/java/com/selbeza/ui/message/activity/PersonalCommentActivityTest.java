/*
 * Tests the list of the signed-in user's own comments against the backend Db. Tapping a row starts
 * CommentDetailListActivity with that comment's id and a title, the row's delete control removes
 * the comment from Db after confirmation, and a pull-down reloads the list to show comments added
 * since the first load. list() waits for the first binding and is shared with
 * PersonalReplyActivityTest, which uses the same list id.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class PersonalCommentActivityTest {

    static ListView list(android.app.Activity activity) {
        // The adapter is non-null only once the first load has bound, and settling afterwards lets
        // the rows lay out.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.personal_comment_listview)).getRefreshableView();
        Await.until(() -> list.getAdapter() != null);
        Await.settle();
        return list;
    }

    private static View row(ListView list, String text) {
        View v = ViewText.find(list, text);
        // Climbs from the view holding the text to the list's direct child, which is the view that
        // performItemClick and getPositionForView expect.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void myCommentOpensItsDetailAndIsDeleted() {
        SignedIn.as(SignedIn.PLAIN);
        PersonalCommentActivity activity = Robolectric.buildActivity(PersonalCommentActivity.class).setup().get();
        ListView list = list(activity);
        View row = row(list, "今年试试疏果。");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("701", detail.getStringExtra("commentId"));
        assertEquals("我的评论详情", detail.getStringExtra("title"));

        row.findViewById(R.id.ll_del).performClick();
        ViewText.tapInPopup("确定");
        // The list holds no data rows once its count equals its header plus footer views; for
        // example, one header and one footer give a count of 2.
        Await.until(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The deletion must reach the backend as well, so comment 701 is gone from Db and not only
        // from the screen.
        assertNull(Db.find("articleComments", "id", "701"));
    }

    @Test
    public void pullDownShowsCommentsPostedSince() {
        SignedIn.as(SignedIn.PLAIN);
        PersonalCommentActivity activity = Robolectric.buildActivity(PersonalCommentActivity.class).setup().get();
        final ListView list = list(activity);
        // The comment is written into the backend data under Db.LOCK, as every Db change in these
        // tests is.
        synchronized (Db.LOCK) {
            Db.list("articleComments").add(Db.obj("id", "799", "articleId", "602", "parentId", "", "userId", "1",
                    "content", "品牌要慢慢养", "commentTime", String.valueOf(System.currentTimeMillis())));
        }
        // The new comment is absent before the refresh, which proves that the later match comes
        // from the pull-down and not from the first load.
        assertFalse(ViewText.inList(list, "品牌要慢慢养"));
        activity.onPullDownToRefresh(null);
        Await.until(() -> ViewText.inList(list, "品牌要慢慢养"));
        // The refresh keeps the older comment next to the new one.
        assertTrue(ViewText.inList(list, "今年试试疏果。"));
    }
}
