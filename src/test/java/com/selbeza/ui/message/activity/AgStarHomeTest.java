/*
 * Tests the AgStar home screen: profile header, following, sharing, the goods tab, and the posts
 * list with liking, comments, opening the detail and deletion. open builds the screen for an
 * AgStar id passed as the key extra, goodsTab switches to the second tab and waits for its list,
 * and firstPost finds the first row after the list headers among the rows laid out. Counts are
 * read before each action and the test waits for that count plus or minus one, so the size of the
 * seeded data need not be known.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;
import com.selbeza.ui.fragment.CommentFragment;
import com.selbeza.ui.fragment.GoodsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.AppTestRunner;
import backend.Db;
import testing.Await;
import testing.SignedIn;
import unnamed.AppConstants;

@RunWith(AppTestRunner.class)
public class AgStarHomeTest {

    @Test
    public void theHomeShowsTheAgStarFollowsSharesAndListsItsGoods() {
        SignedIn.as(SignedIn.PLAIN);
        // The fans count is read once loaded, and following must raise it by exactly one.
        AgStarHomeActivity home = open("102");
        final TextView fans = (TextView) home.findViewById(R.id.tv_fansNumber);
        Await.until(() -> fans.getText().length() > 0);
        assertEquals("绿野菜园", ((TextView) home.findViewById(R.id.tv_ag_nickName)).getText().toString());
        assertEquals("江苏省 南京市 江宁区", ((TextView) home.findViewById(R.id.tv_place)).getText().toString());
        final int before = Integer.parseInt(fans.getText().toString());

        home.findViewById(R.id.iv_collection).performClick();
        Await.until(() -> fans.getText().toString().equals(String.valueOf(before + 1)));
        // The follow is stored for user "1" and star "102".
        assertTrue(Db.marked("follow", "1", "102"));

        home.findViewById(R.id.iv_agstar_topshare).performClick();
        // Sharing opens a dialog, polled until it shows.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        goodsTab(home);
    }

    @Test
    public void aGoodsRowsBuyButtonOpensItsOwnGoodsBuyPage() {
        AgStarHomeActivity home = open("101");
        // The first goods row of star 101 holds goods 402, whose buy button opens WebActivity on
        // JUST_BUY_URL followed by that id.
        firstPost(goodsTab(home)).findViewById(R.id.tv_goods_riht_buy).performClick();
        Intent buy = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(AppConstants.ApiUrls.JUST_BUY_URL + "402", buy.getStringExtra("web_path"));
    }

    @Test
    public void thePostsAreLikedCommentedShownInFullOpenedAndDeletedByTheOwner() {
        // Three more comments on the owner's newest post, so its row offers to show them all.
        final String post = "501";
        // The comments get fresh ids, user "1", and reply times as millisecond strings one apart,
        // written under Db.LOCK before the screen loads.
        synchronized (Db.LOCK) {
            for (int i = 0; i < 3; i++) {
                Db.list("messageComments").add(Db.obj("id", Db.newId(), "messageId", post, "userId", "1",
                        "content", "第" + i + "条", "replyTime", String.valueOf(1715970000000L + i)));
            }
        }
        // Signed in as the AGSTAR account, whose like is recorded below under user id "2" and who
        // may delete the post.
        SignedIn.as(SignedIn.AGSTAR);
        AgStarHomeActivity home = open("101");
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_recommend)).getRefreshableView();
        // The adapter count includes the header views, so it exceeding them means at least one
        // post has loaded.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // The comment count is read after seeding, so it includes the three added above.
        final int comments = Db.where("messageComments", "messageId", post).size();
        View row = firstPost(list);
        final TextView likes = (TextView) row.findViewById(R.id.tv_like_number);
        // The expected like count is the shown count plus one, as a string.
        final String liked = String.valueOf(Integer.parseInt(likes.getText().toString()) + 1);

        row.findViewById(R.id.iv_like_image).performClick();
        Await.until(() -> liked.equals(likes.getText().toString()));
        assertTrue(Db.marked("likeMessage", "2", post));

        row.findViewById(R.id.tv_showAllComment).performClick();
        final LinearLayout shown = (LinearLayout) row.findViewById(R.id.lv_much_addview);
        // Showing all comments fills the row with every comment of the post and also starts the
        // detail screen with the post's id.
        Await.until(() -> shown.getChildCount() == comments);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post, detail.getStringExtra("messageID"));

        row.findViewById(R.id.iv_comment_image).performClick();
        Await.settle();
        // The comment dialog is a fragment with the tag "common", found once the click has
        // settled.
        CommentFragment dialog = (CommentFragment) home.getSupportFragmentManager().findFragmentByTag("common");
        dialog.commentEdit.setText("明早八点开园");
        dialog.submitButton.performClick();
        Await.until(() -> Db.where("messageComments", "messageId", post).size() == comments + 1);
        Await.settle();
        // The row is looked up again because the list has rebuilt its rows after the comment.
        row = firstPost(list);
        assertEquals(String.valueOf(comments + 1), ((TextView) row.findViewById(R.id.tv_comment_number)).getText().toString());
        LinearLayout all = (LinearLayout) row.findViewById(R.id.lv_much_addview);
        assertEquals(comments + 1, all.getChildCount());
        // The new comment is listed first in the expanded comments.
        assertEquals("明早八点开园", ((TextView) all.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());

        final int posts = list.getAdapter().getCount();
        row.findViewById(R.id.del_txt_img).performClick();
        // Deleting removes the row from the list and the message from Db.
        Await.until(() -> list.getAdapter().getCount() == posts - 1);
        assertEquals(null, Db.find("messages", "id", post));
    }

    static AgStarHomeActivity open(String starId) {
        // The key extra carries the AgStar id, "101" or "102" in these tests.
        return Robolectric.buildActivity(AgStarHomeActivity.class, new Intent().putExtra("key", starId)).setup().get();
    }

    /** The goods tab's list, once it shows goods. */
    static ListView goodsTab(AgStarHomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        Await.settle();
        // The goods fragment is looked up by its tag once the tab switch has settled.
        GoodsFragment goods = (GoodsFragment) home.getSupportFragmentManager().findFragmentByTag("goods_txt");
        final ListView list = ((PullToRefreshListView) goods.getView().findViewById(R.id.lv_recommend)).getRefreshableView();
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    /** The first row after the headers (a post, or a pair of goods) as the list shows it. */
    static View firstPost(ListView list) {
        // getChildAt counts only laid-out rows, so the first visible position is subtracted from
        // the header count; with one header and the list at the top, child 1 is the first post.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }
}
