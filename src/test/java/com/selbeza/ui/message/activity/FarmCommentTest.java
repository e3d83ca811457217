/*
 * Tests farm comments against Db: the comment list opened from a farm's page, posting a comment
 * with pictures through ActivitiesCommentActivity, the limits on text length and picture count,
 * and list paging with the count the farm page passes along. rows() unwraps the
 * PullToRefreshListView, comments() counts only data rows, and pick() answers the image picker
 * with small files. Screens are chained by building each started activity from the intent the
 * previous one recorded, and results are passed back with receiveResult.
 */
package com.selbeza.ui.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import backend.AppTestRunner;
import backend.Db;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import testing.Await;
import testing.Pull;
import testing.SignedIn;

import static com.selbeza.ui.message.activity.FarmEventScreens.openFarm;
import static com.selbeza.ui.message.activity.FarmEventScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Farm comments: the list, posting one with pictures, and the rules they rest on. */
@RunWith(AppTestRunner.class)
public class FarmCommentTest {

    @Before
    public void logInAsThePlainUser() {
        SignedIn.as(SignedIn.PLAIN);
    }

    private static ListView rows(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listview_comments_farm)).getRefreshableView();
    }

    private static int comments(ListView rows) {
        // A null adapter counts as 0 comments so waits can poll before the first load; header and
        // footer rows are taken away from the adapter count.
        return rows.getAdapter() == null ? 0
                : rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    /** Answers the picker the screen has opened, as MultiImageSelectorActivity does, and returns its request. */
    private static Intent pick(Activity screen, int count) throws IOException {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Robolectric records startActivityForResult in its plain queue as well, so that copy is
        // removed too, and later getNextStartedActivity calls see only newer intents.
        shadowOf(screen).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            FileOutputStream out = new FileOutputStream(f);
            // Each file holds four bytes, the start of a PNG signature; the picker result carries
            // only the file paths.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            out.close();
            paths.add(f.getPath());
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        return picker.intent;
    }

    /** All comments of a farm; posting from the list comes back to it and shows the new comment; a photo opens large. */
    @Test
    public void commentListShowsCommentsAndTakesANewOne() {
        FarmDetailActivity detail = openFarm("201");
        detail.findViewById(R.id.iv_all_comment).performClick();
        Activity list = Robolectric.buildActivity(FarmCommentsListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final ListView rows = rows(list);
        // Farm 201 starts with one comment.
        Await.until(() -> comments(rows) == 1);
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("果农小李", text(first, R.id.tv_nick_name));
        ((LinearLayout) first.findViewById(R.id.ll_Images)).getChildAt(0).performClick();
        // The large-picture screen is started from the application context, so the application's
        // shadow holds that intent.
        Intent big = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowBigPictrueActivity.class.getName(), big.getComponent().getClassName());

        list.findViewById(R.id.bt_apply).performClick();
        ShadowActivity.IntentForResult write = shadowOf(list).getNextStartedActivityForResult();
        ActivitiesCommentActivity comment = Robolectric.buildActivity(ActivitiesCommentActivity.class, write.intent)
                .setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("茶园很美");
        comment.findViewById(R.id.bt_submit).performClick();
        Await.until(comment::isFinishing);
        shadowOf(list).receiveResult(write.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // The new comment is the first data row, so it sits at the header count.
        Await.until(() -> comments(rows) == 2);
        assertEquals("茶园很美", text(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows),
                R.id.tv_comment_content));
    }

    /** A comment with pictures from the farm's page is uploaded, held by the stand-in, and shown in the list it opens. */
    @Test
    public void commentWithPicturesIsPostedFromTheFarmPage() throws IOException {
        FarmDetailActivity detail = openFarm("201");
        detail.findViewById(R.id.ll_want_comment).performClick();
        ActivitiesCommentActivity comment = Robolectric.buildActivity(ActivitiesCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("草莓又大又甜");
        comment.findViewById(R.id.iv_addImage).performClick();
        Intent picker = pick(comment, 2);
        // With no pictures chosen yet, the picker may return up to 8.
        assertEquals(8, picker.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        comment.findViewById(R.id.bt_submit).performClick();

        // Submitting uploads the pictures before it opens the list, so the test waits until an
        // activity has been started.
        Await.until(() -> shadowOf(comment).peekNextStartedActivity() != null);
        Intent list = shadowOf(comment).getNextStartedActivity();
        assertEquals(FarmCommentsListActivity.class.getName(), list.getComponent().getClassName());
        // The count passed along is the farm page's count from before this post, 1, while the list
        // then shows 2.
        assertEquals(1, list.getIntExtra("commentCount", -1));
        JsonObject held = Db.where("farmComments", "content", "草莓又大又甜").get(0);
        // The stored comment keeps its photo paths in a single string, and Db.split yields one
        // entry per picture, 2 here.
        assertEquals(2, Db.split(Db.str(held, "photos")).size());

        final ListView rows = rows(Robolectric.buildActivity(FarmCommentsListActivity.class, list).setup().get());
        Await.until(() -> comments(rows) == 2);
        View newest = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(2, ((LinearLayout) newest.findViewById(R.id.ll_Images)).getChildCount());
    }

    /** The text stops at 200 characters; an empty one is refused; at most 8 pictures, the picker allowing what is left. */
    @Test
    public void commentLengthAndPictureCountAreLimited() throws IOException {
        ActivitiesCommentActivity comment = Robolectric.buildActivity(ActivitiesCommentActivity.class,
                new Intent().putExtra("farmId", "201")).setup().get();
        comment.findViewById(R.id.bt_submit).performClick();
        assertEquals("评论信息不能为空", ShadowToast.getTextOfLatestToast());

        char[] longText = new char[201];
        Arrays.fill(longText, '好');
        EditText box = (EditText) comment.findViewById(R.id.et_comment);
        box.setText(new String(longText));
        // Typing 201 characters leaves 200 in the box, the counter reads 200/200, and a toast
        // reports the limit.
        assertEquals(200, box.getText().length());
        assertEquals("200/200", text(comment, R.id.tv_number));
        assertEquals("最大不能超过200字", ShadowToast.getTextOfLatestToast());

        comment.findViewById(R.id.iv_addImage).performClick();
        pick(comment, 5);
        GridView grid = (GridView) comment.findViewById(R.id.gridview);
        // Five chosen pictures plus the add cell make 6 grid items.
        assertEquals(6, grid.getAdapter().getCount());
        // Position 5 is the add cell, and the picker it opens allows 8 - 5 = 3 more.
        grid.performItemClick(null, 5, 5);
        assertEquals(3, pick(comment, 3).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        // With 8 pictures the add cell is gone.
        assertEquals(8, grid.getAdapter().getCount());
    }

    /**
     * The list a post from the farm page opens pages on with the comment count that page passed along,
     * also after a page that failed; once more comments are shown than that count, a pull up only ends.
     */
    @Test
    public void commentListPagesOnWithTheCountPassedAlong() {
        // The 11 comments added to farm 202 and the one posted below make 12: a first page of 10
        // and a second of 2.
        for (int i = 0; i < 11; i++) {
            Db.list("farmComments").add(Db.obj("id", "9" + i, "farmId", "202", "userId", "1", "content", "评论" + i,
                    "photos", "", "createTime", 1715000000000L + i));
        }
        FarmDetailActivity detail = openFarm("202");
        detail.findViewById(R.id.ll_want_comment).performClick();
        ActivitiesCommentActivity comment = Robolectric.buildActivity(ActivitiesCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("又来了");
        comment.findViewById(R.id.bt_submit).performClick();
        Await.until(() -> shadowOf(comment).peekNextStartedActivity() != null);
        Activity list = Robolectric.buildActivity(FarmCommentsListActivity.class,
                shadowOf(comment).getNextStartedActivity()).setup().get();
        final PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listview_comments_farm);
        final ListView rows = pull.getRefreshableView();
        Await.until(() -> comments(rows) == 10);
        // A page that fails to come ends the pull, and the next pull asks for it again.
        Db.answerNext("/v3/syh/farm/commentList", null);
        Pull.up(pull);
        Await.until(() -> !pull.isRefreshing());
        // This pull asks again for the page that failed and brings the list to 12.
        Pull.up(pull);
        Await.until(() -> comments(rows) == 12 && !pull.isRefreshing());
        // Twelve shown is more than the count passed along from before the post, so this pull only
        // ends and no rows are added.
        Pull.up(pull);
        Await.settle();
        assertEquals(12, comments(rows));
        assertFalse(pull.isRefreshing());
    }
}
