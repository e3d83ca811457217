/*
 * Drives the Mine tab of HomeActivity, the bottom tab at index 4, under Robolectric for an
 * ordinary user, an AgStar user, a logged-out user and a logout from Settings. Each test sets the
 * sign-in state with SignedIn before building HomeActivity, because what the tab shows depends on
 * it. home() builds and settles the activity and selects the tab, mine() looks up the fragment's
 * view by HomeActivity's mineTag, and open() taps a menu row by its label and returns the class
 * name of the activity that tap started. Loads that finish in the background are waited for with
 * Await, not assumed to have finished.
 */
package com.selbeza.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.msg.R;
import com.selbeza.ui.message.activity.AccountManagerActivity;
import com.selbeza.ui.message.activity.AttentionActivity;
import com.selbeza.ui.message.activity.CollectionActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.LoginActivity;
import com.selbeza.ui.message.activity.MessageActivity;
import com.selbeza.ui.message.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class MinePageFragmentTest {

    private static HomeActivity home() {
        // Settling after setup lets start-up loads finish before the tab switch, and settling
        // again after the selection lets the fragment attach, so mine() finds a view.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Await.settle();
        ((TabLayout) home.findViewById(R.id.tab_bottom)).getTabAt(4).select();
        Await.settle();
        return home;
    }

    private static View mine(HomeActivity home) {
        // When no fragment carries mineTag, findFragmentByTag returns null and getView would
        // throw, so the logged-out test checks the tag directly instead.
        return home.getSupportFragmentManager().findFragmentByTag(home.mineTag).getView();
    }

    private static String open(HomeActivity home, String label) {
        ViewText.tapRow((ListView) mine(home).findViewById(R.id.listView_personal_center), label);
        // getNextStartedActivity removes the intent it returns, so each open() call reads only the
        // activity its own tap started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ordinaryUserSeesTheirNameOrderBadgesAndTheBuyerMenu() {
        SignedIn.as(SignedIn.PLAIN);
        HomeActivity home = home();
        View mine = mine(home);
        assertTrue(ViewText.shown(mine, "果农小李"));
        assertTrue(ViewText.shown(mine, home.getString(R.string.my_order_normal)));
        // The seeded user has two orders waiting to be shipped.
        final View waitShip = mine.findViewById(R.id.ll_wait_send_goods);
        // The badge count arrives asynchronously inside a FrameLayout that wraps the row, so the
        // wait checks that the wrapper exists and that it shows the digit.
        Await.until(() -> waitShip.getParent() instanceof FrameLayout && ViewText.shown((View) waitShip.getParent(), "2"));
        assertEquals(CollectionActivity.class.getName(), open(home, "我的收藏"));
        assertEquals(MessageActivity.class.getName(), open(home, "消息"));
        assertEquals(SettingsActivity.class.getName(), open(home, "设置"));
        ViewText.tapRow((ListView) mine.findViewById(R.id.listView_personal_center), "联系客服");
        // The customer-service row starts a dial intent, not an app screen, so its action and data
        // are checked instead of a component.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        mine.findViewById(R.id.rl_head).performClick();
        assertEquals(AccountManagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheCountsArriveDropsThem() {
        SignedIn.as(SignedIn.PLAIN);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Await.settle();
        // The stand-in answers nothing while the test holds its lock.
        synchronized (Db.LOCK) {
            ((TabLayout) controller.get().findViewById(R.id.tab_bottom)).getTabAt(4).select();
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        Await.settle();
    }

    @Test
    public void agStarSeesTheSellerMenu() {
        SignedIn.as(SignedIn.AGSTAR);
        final HomeActivity home = home();
        final ListView menu = (ListView) mine(home).findViewById(R.id.listView_personal_center);
        // The seller menu fills in after the tab appears, so the list is polled for the seller row
        // before the other assertions read it.
        Await.until(() -> ViewText.inList(menu, "我的商品"));
        assertTrue(ViewText.shown(mine(home), home.getString(R.string.my_order_vip)));
        // For an AgStar user the waiting-for-comment order entry is hidden.
        assertEquals(View.GONE, mine(home).findViewById(R.id.ll_wait_comment).getVisibility());
        assertEquals("true", UserSession.getInstance().getUser().getUserInfo().getIsCelebrity());
        assertEquals(AttentionActivity.class.getName(), open(home, "关注"));
        assertEquals(CollectionActivity.class.getName(), open(home, "收藏"));
    }

    @Test
    public void loggedOutTheMineTabOpensLogin() {
        SignedIn.none();
        HomeActivity home = home();
        // Logged out, selecting the tab starts LoginActivity for a result with request code 22,
        // and the Mine fragment is never added.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(22, login.requestCode);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(home.mineTag));
    }

    @Test
    public void afterLogoutInSettingsHomeLeavesTheMineTab() {
        SignedIn.as(SignedIn.PLAIN);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_bottom);
        tabs.getTabAt(4).select();
        Await.settle();
        ViewText.tapRow((ListView) mine(home).findViewById(R.id.listView_personal_center), "设置");
        // Pausing stands in for HomeActivity going behind Settings, so resume() below follows the
        // path of returning to it.
        controller.pause();
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.rl_exit).performClick();
        ViewText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定退出").performClick();
        // The logout finishes asynchronously; Settings finishing marks that it is done.
        Await.until(settings::isFinishing);

        controller.resume();
        Await.settle();
        // After the logout, resuming HomeActivity selects the first tab instead of leaving the
        // Mine tab selected.
        assertEquals(0, tabs.getSelectedTabPosition());
    }
}
