/*
 * Robolectric tests of the feedback screen cover five cases: sending feedback, the editor's length
 * and empty-text limits, closing the editor when the screen goes away, an answer with no list, and
 * paging. Each test signs in first, then builds FeedbackActivity through the full lifecycle with
 * setup(). It then waits through Await on the page's currentState or on the list's row count. Rows
 * are seeded into Db under Db.LOCK, because the server answers from the same lists on its own
 * threads. openEditor is the shared step that opens the CommentFragment dialog and hands it back
 * for typing and tapping.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.msg.R;
import com.selbeza.ui.fragment.CommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Tapping fl_feedback_edit opens the editor, and idling the main looper for a whole second
     * runs every post delayed up to then. The fragment is then looked up by the tag "feedBack". If
     * no fragment carries that tag, the result is null and each caller fails with a
     * NullPointerException on first use.
     */
    private static CommentFragment openEditor(FeedbackActivity activity) {
        activity.findViewById(R.id.fl_feedback_edit).performClick();
        // The dialog raises the keyboard 300 ms after it shows; a user types after that.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag("feedBack");
    }

    @Test
    public void sentFeedbackShowsInTheListAndInLaterReads() {
        SignedIn.as(SignedIn.PLAIN);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // State 3 is the same state anAnswerWithNoListShowsTheEmptyPage waits for after a zero-row
        // answer, so this screen starts from that state before anything is sent.
        Await.until(() -> activity.feedbackPage.currentState == 3);

        CommentFragment editor = openEditor(activity);
        editor.commentEdit.setText("希望增加夜间模式");
        editor.submitButton.performClick();
        // A quick second tap lands on the closing dialog and sends nothing more.
        editor.submitButton.performClick();
        // The toast text is the sign that the server accepted the post, so the list check below
        // runs only after that.
        Await.until(() -> "您的意见提交成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // Settling lets the refresh that follows the send finish before the row is looked for.
        Await.settle();
        assertTrue(ViewText.shown(activity.feedbackPage, "希望增加夜间模式"));

        // A second, freshly built screen does its own read. If it shows the text, the feedback was
        // stored by the server and was not only added to the first screen's list.
        FeedbackActivity later = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // This wait is for state 4, not the 3 the first screen reached before anything was sent.
        Await.until(() -> later.feedbackPage.currentState == 4);
        Await.settle();
        assertTrue(ViewText.shown(later.feedbackPage, "希望增加夜间模式"));
    }

    @Test
    public void emptyFeedbackCannotBeSentAndLongFeedbackIsCut() {
        SignedIn.as(SignedIn.PLAIN);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        CommentFragment editor = openEditor(activity);
        // The submit button stays unclickable until there is text. Clearing the text turns it off
        // again, so the check runs on every change and not only on the first input.
        assertFalse(editor.submitButton.isClickable());
        editor.commentEdit.setText("a");
        assertTrue(editor.submitButton.isClickable());
        editor.commentEdit.setText("");
        assertFalse(editor.submitButton.isClickable());

        // new char[2001] holds 2001 '\0' characters, and replace turns each one into '字', giving
        // one character more than the editor keeps.
        editor.commentEdit.setText(new String(new char[2001]).replace('\0', '字'));
        // Of the 2001 characters, 2000 remain, so exactly one over the limit is dropped.
        assertEquals(2000, editor.commentEdit.getText().length());
        // The tv_textcao view is expected to show once the text has been cut.
        assertEquals(View.VISIBLE, editor.getDialog().findViewById(R.id.tv_textcao).getVisibility());
        assertTrue(ViewText.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void leavingTheScreenWithTheEditorOpenClosesIt() {
        SignedIn.as(SignedIn.PLAIN);
        // The controller is kept rather than only the activity, so the test can drive the rest of
        // the lifecycle itself.
        ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
        CommentFragment editor = openEditor(screen.get());
        // Pause, stop and destroy run in the order Android uses when a screen is left.
        screen.pause().stop().destroy();
        // The check passes when the dialog is gone (null) or is no longer showing.
        assertFalse(editor.getDialog() != null && editor.getDialog().isShowing());
    }

    @Test
    public void anAnswerWithNoListShowsTheEmptyPage() {
        SignedIn.as(SignedIn.PLAIN);
        // The queued answer is used once, for the next request to this path only. It carries
        // paging fields with rowCount 0 and no list.
        Db.answerNext("/mobile/feedbackList.json", Db.ok(Db.obj("pageNo", 1, "pageSize", 20, "rowCount", 0)));
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Await.until(() -> activity.feedbackPage.currentState == 3);
    }

    @Test
    public void pagingStopsWhenTheStandInHasNoMore() {
        SignedIn.as(SignedIn.PLAIN);
        // With 25 rows and pages of 20, the first pull brings 20 rows and the second brings the
        // other 5.
        addFeedback(25);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final ListView list = activity.feedbackPage.getListView();
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
        // The first page's count is measured rather than assumed, so the later checks rest only on
        // the 5 rows the second page adds.
        final int firstPage = list.getAdapter().getCount();

        // The pull-up handler is called directly with null, with no touch gesture.
        activity.feedbackPage.onPullUpToRefresh(null);
        Await.until(() -> list.getAdapter().getCount() == firstPage + 5);
        // A short page was the last: later pulls ask for nothing, even when more has arrived since.
        addFeedback(20);
        // The 20 rows added above are not fetched, because the short page of 5 ended paging.
        activity.feedbackPage.onPullUpToRefresh(null);
        Await.settle();
        assertEquals(firstPage + 5, list.getAdapter().getCount());
    }

    /**
     * Each row gets a new id, user "1", content "意见" followed by its index, and a time that rises
     * by 1 ms per row.
     */
    private static void addFeedback(int n) {
        synchronized (Db.LOCK) {
            for (int i = 0; i < n; i++) {
                Db.list("feedback").add(Db.obj("id", Db.newId(), "userId", "1", "content", "意见" + i,
                        "feedbackTime", 1700000000000L + i));
            }
        }
    }
}
