/*
 * Tests CommentListActivity for article "601". open builds it with the extras that
 * NewsDetailActivity passes, and comments waits for the list to load. One test posts a comment
 * through the CommentFragment dialog, sees it stored exactly once, and opens its detail with the
 * stored id. Another checks that liking a comment and collecting the article are saved for the
 * AgStar user. A signed-out user who tries to post is offered login instead of the editor.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.ShareResponse;
import com.selbeza.ui.fragment.CommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class CommentListActivityTest {

    /** As NewsDetailActivity opens it. */
    static CommentListActivity open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
        // The extras are an empty ShareResponse.ShareData, the article id and sortList set to
        // true.
        intent.putExtra("shareClass", new ShareResponse.ShareData());
        intent.putExtra("articleId", articleId);
        intent.putExtra("sortList", true);
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    static ListView comments(CommentListActivity activity) {
        // The ListView inside the pull-to-refresh wrapper is returned only after its adapter is
        // set and pending work has settled. It is fetched again after each change so that the
        // checks read fresh rows.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.comment_listview)).getRefreshableView();
        Await.until(() -> list.getAdapter() != null);
        Await.settle();
        return list;
    }

    @Test
    public void postedCommentShowsInTheListAndOpensItsDetail() {
        SignedIn.as(SignedIn.PLAIN);
        CommentListActivity activity = open("601");
        ListView list = comments(activity);
        assertTrue(ViewText.shown(list, "今年试试疏果。"));

        activity.findViewById(R.id.ll_comment).performClick();
        // The dialog raises the keyboard 300 ms after it shows; a user types after that.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The comment editor is the fragment tagged "commentList". Its text field and submit
        // button are used directly.
        CommentFragment editor = (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag("commentList");
        editor.commentEdit.setText("草莓要控水");
        editor.submitButton.performClick();
        Await.until(() -> ViewText.shown(comments(activity), "草莓要控水"));
        // Exactly one stored row with this text shows that the submit was sent once.
        assertEquals(1, Db.where("articleComments", "content", "草莓要控水").size());

        list = comments(activity);
        View row = ViewText.find(list, "草莓要控水");
        // getPositionForView counts the header views, so the click reaches the listener with the
        // same position a real tap would give.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailListActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the stored comment's id under "commentId".
        assertEquals(Db.str(Db.find("articleComments", "content", "草莓要控水"), "id"), next.getStringExtra("commentId"));
    }

    @Test
    public void likeAndCollectReachTheStandIn() {
        SignedIn.as(SignedIn.AGSTAR);
        CommentListActivity activity = open("601");
        // Climbs up from the matched text view until an ancestor holds a like button, which is
        // that comment's row.
        View row = (View) ViewText.find(comments(activity), "今年试试疏果。").getParent();
        while (row.findViewById(R.id.zan_img) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.zan_img).performClick();
        // The like is saved as a likeComment mark by user "2" on comment "701".
        Await.until(() -> Db.marked("likeComment", "2", "701"));

        activity.findViewById(R.id.ib_collection).performClick();
        // The collect button saves a favArticle mark by user "2" on article "601".
        Await.until(() -> Db.marked("favArticle", "2", "601"));
    }

    @Test
    public void loggedOutPostingAsksForLogin() {
        SignedIn.none();
        CommentListActivity activity = open("601");
        comments(activity);
        activity.findViewById(R.id.ll_comment).performClick();
        ViewText.tapInPopup("去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Choosing login in the popup starts LoginActivity, and the editor fragment is never
        // added.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("commentList"));
    }
}
