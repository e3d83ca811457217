/*
 * Tests HomeActivity's tab switching, the login check on the mine tab, the double back press exit
 * and the tab change it makes on resume from the static pendingTabIndex. Each test builds a fresh
 * activity and uses shown to let pending fragment transactions run before reading which fragment
 * fills the container. Tabs are driven through selectTab, and results and toasts are read from
 * Robolectric shadows.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.selbeza.msg.R;
import com.selbeza.ui.fragment.ActivitiesFragment;
import com.selbeza.ui.fragment.FarmFragment;
import com.selbeza.ui.fragment.FarmSpecialtyFragment;
import com.selbeza.ui.fragment.HomeFragment;
import com.selbeza.ui.fragment.MinePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.AppTestRunner;
import testing.SignedIn;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {

    private static Fragment shown(HomeActivity home) {
        // Fragment transactions commit on the main looper, so without idling, findFragmentById
        // could still return the previous tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Fails with NullPointerException if the container holds no fragment, and fails the
        // assertion if the fragment is hidden.
        assertTrue(f.isVisible());
        return f;
    }

    @Test
    public void eachTabShowsItsFragmentAndMineAsksForLoginWhenLoggedOut() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A freshly built screen shows tab 0's FarmFragment.
        assertTrue(shown(home) instanceof FarmFragment);
        home.selectTab(1);
        assertTrue(shown(home) instanceof HomeFragment);
        home.selectTab(2);
        assertTrue(shown(home) instanceof ActivitiesFragment);
        home.selectTab(3);
        assertTrue(shown(home) instanceof FarmSpecialtyFragment);

        // While logged out, tab 4 starts LoginActivity for a result with request code 22 instead
        // of switching, so the previous fragment stays shown.
        home.selectTab(4);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(22, login.requestCode);
        assertTrue(shown(home) instanceof FarmSpecialtyFragment);

        SignedIn.as(SignedIn.PLAIN);
        // After signing in, the returned result, whose result code here is also 22, makes the
        // screen show MinePageFragment.
        shadowOf(home).receiveResult(login.intent, 22, null);
        assertTrue(shown(home) instanceof MinePageFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Moves the clock on three seconds, so the first press comes more than two seconds after
        // anything earlier and only shows the prompt toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // A second press one second later falls within two seconds of the first, so the screen
        // finishes and ShadowProcess records the kill of the app's own process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backToTheGoodsListReloadsTheGoodsTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.selectTab(3);
        // The pending index 2 lands on FarmSpecialtyFragment, which selectTab reaches as 3, so the
        // two numberings differ; resuming while already on that tab reloads it and shows the
        // loading toast.
        HomeActivity.pendingTabIndex = 2;
        controller.pause().resume();
        assertTrue(shown(home) instanceof FarmSpecialtyFragment);
        assertEquals("加载数据", ShadowToast.getTextOfLatestToast());

        // Starting from tab 0 shows that resume also switches tabs, not just reloads the current
        // one.
        home.selectTab(0);
        HomeActivity.pendingTabIndex = 2;
        controller.pause().resume();
        assertTrue(shown(home) instanceof FarmSpecialtyFragment);
    }
}
