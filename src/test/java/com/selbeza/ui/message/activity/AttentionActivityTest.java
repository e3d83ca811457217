/*
 * Checks the followed-stars list of user "2", seeded to follow stars "102" and "103". Both names
 * must share the first data row, so stars are laid out two to a row. Tapping the left portrait
 * opens that star's AgStarHomeActivity. Tapping the left follow button unfollows the star: that
 * must clear its mark in Db, leave one follow, and drop its nickname from the list.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

@RunWith(AppTestRunner.class)
public class AttentionActivityTest {

    @Before
    public void seed() {
        // Seeding holds Db.LOCK, so these writes do not interleave with other access to the shared
        // store.
        synchronized (Db.LOCK) {
            Db.mark("follow", "2", "102", true);
            Db.mark("follow", "2", "103", true);
        }
    }

    @Test
    public void followedStarsShowTwoARowAndOneIsUnfollowed() {
        SignedIn.as(SignedIn.AGSTAR);
        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.personal_attention_listview)).getRefreshableView();
        Await.until(() -> ViewText.inList(list, "绿野菜园"));
        Await.settle();
        // The child index just past the header views picks the first data row. Finding both names
        // in it proves the two-per-row layout.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(ViewText.find(row, "绿野菜园") != null && ViewText.find(row, "稻香人家") != null);

        row.findViewById(R.id.nh_left_portrait).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgStarHomeActivity.class.getName(), home.getComponent().getClassName());
        // The "key" extra gives the left star's id. It is used later to check that exactly this
        // star was unfollowed and to look up its nickname.
        String leftId = home.getStringExtra("key");

        row.findViewById(R.id.btn_nh_left_follow).performClick();
        Await.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Db.marked("follow", "2", leftId));
        assertEquals(1, Db.markedBy("follow", "2").size());
        assertFalse(ViewText.inList(list, Db.str(Db.find("celebrities", "id", leftId), "nickName")));
    }
}
