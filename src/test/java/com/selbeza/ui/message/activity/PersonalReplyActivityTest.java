/*
 * A Robolectric test of the replies screen checks three things: a reply to the user's comment
 * shows and opens that comment's detail, a reply added later appears after a pull down, and a pull
 * down whose request fails still ends. It reuses PersonalCommentActivityTest.list to get the
 * loaded list.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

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
public class PersonalReplyActivityTest {

    @Test
    public void aReplyToMyCommentShowsAndOpensTheComment() {
        SignedIn.as(SignedIn.PLAIN);
        PersonalReplyActivity activity = Robolectric.buildActivity(PersonalReplyActivity.class).setup().get();
        final ListView list = PersonalCommentActivityTest.list(activity);
        assertTrue(ViewText.inList(list, "疏果后个头明显大。"));
        assertTrue(ViewText.inList(list, "青山农庄主"));

        // The first data row comes after the header views, so the header count is its position.
        // This assumes the list is scrolled to the top, so the child index matches that position.
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("701", detail.getStringExtra("commentId"));
        assertEquals("回复详情", detail.getStringExtra("title"));

        // A reply that arrives later shows after a pull down.
        synchronized (Db.LOCK) {
            // The new reply's parentId is 701, the comment whose detail was opened above, and its
            // commentTime is the current time in milliseconds stored as a string.
            Db.list("articleComments").add(Db.obj("id", "798", "articleId", "601", "parentId", "701", "userId", "2",
                    "content", "再补一句", "commentTime", String.valueOf(System.currentTimeMillis())));
        }
        // The pull-down handler is called directly with null, with no touch gesture.
        activity.onPullDownToRefresh(null);
        Await.until(() -> ViewText.inList(list, "再补一句"));

        // A pull down whose request fails still ends.
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.personal_comment_listview);
        // A null answer makes the server send status 500 for the next request to
        // /mobile/repliedList.
        Db.answerNext("/mobile/repliedList", null);
        Pull.down(pull);
        assertTrue(pull.isRefreshing());
        Await.until(() -> !pull.isRefreshing());
    }
}
