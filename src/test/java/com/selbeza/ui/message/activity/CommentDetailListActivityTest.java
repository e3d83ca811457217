/*
 * Tests CommentDetailListActivity for comment "701" of article "601". open builds it with the
 * extras CommentListActivity passes and waits until loading is over. The first test likes the
 * comment, then replies through the CommentFragment dialog. Both must be saved in Db, and the
 * all-likes row must open LikesActivity listing the liker. The second test seeds a like first and
 * expects a second like to be refused with a toast.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.msg.R;
import com.selbeza.ui.fragment.CommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class CommentDetailListActivityTest {

    /** As CommentListActivity opens it for a row. */
    static CommentDetailListActivity open(String commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailListActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("articleId", "601");
        intent.putExtra("title", "详情");
        CommentDetailListActivity activity = Robolectric.buildActivity(CommentDetailListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.commentdetail_listview);
        // Loading is taken as finished when the list has no footer views left. Settling then lets
        // the rows lay out before any text is searched.
        Await.until(() -> list.getFooterViewsCount() == 0);
        Await.settle();
        return activity;
    }

    @Test
    public void likeAndReplyShowAfterReloadAndTheLikersOpen() {
        SignedIn.as(SignedIn.AGSTAR);
        CommentDetailListActivity activity = open("701");
        View root = activity.getWindow().getDecorView();
        assertTrue(ViewText.shown(root, "今年试试疏果。"));
        assertTrue(ViewText.shown(root, "疏果后个头明显大。"));
        assertTrue(ViewText.shown(root, "春季草莓管理要点"));

        activity.findViewById(R.id.zan_img).performClick();
        // The like count text becomes "1" once the like is accepted, and the all-likes row becomes
        // visible.
        Await.until(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_zan)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_all_zan).getVisibility());
        assertTrue(Db.marked("likeComment", "2", "701"));

        activity.findViewById(R.id.ll_bottom_comment).performClick();
        // The dialog raises the keyboard 300 ms after it shows; a user types after that.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The reply editor is the fragment tagged "CommentDetail". Its text field and submit
        // button are used directly.
        CommentFragment editor = (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag("CommentDetail");
        editor.commentEdit.setText("多谢分享");
        editor.submitButton.performClick();
        Await.until(() -> ViewText.inList((ListView) activity.findViewById(R.id.commentdetail_listview), "多谢分享"));
        // The stored reply has parentId "701", so it answers the opened comment rather than the
        // article.
        assertEquals("701", Db.str(Db.find("articleComments", "content", "多谢分享"), "parentId"));

        activity.findViewById(R.id.rl_all_zan).performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikesActivity.class.getName(), likers.getComponent().getClassName());
        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, likers).setup().get();
        final ListView list = (ListView) likes.findViewById(R.id.listview_likes);
        Await.until(() -> list.getAdapter() != null);
        Await.settle();
        // "青山农庄主" is the liker shown for the AgStar user who just liked the comment.
        assertTrue(ViewText.shown(list, "青山农庄主"));
    }

    @Test
    public void aSecondLikeIsRefusedWithTheScreensMessage() {
        SignedIn.as(SignedIn.AGSTAR);
        // The like is marked under Db.LOCK before the screen opens, so the screen loads it as
        // already liked.
        synchronized (Db.LOCK) {
            Db.mark("likeComment", "2", "701", true);
        }
        CommentDetailListActivity activity = open("701");
        activity.findViewById(R.id.zan_img).performClick();
        // The toast is checked right after the click, with no wait.
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
    }
}
