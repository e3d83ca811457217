/*
 * Covers SettingsActivity and the screens it leads to, against the backend Db and the app's
 * UserSession singleton. The tests cover the cache size and clearing it, the version check and its
 * update popup, the password-change step that sends a verification code, logout, and push switches
 * stored in the session. The @Before resets the static AppUpdater.isUpdating so that it does not
 * carry from one test to the next. confirm clicks a button, found by its text, in the latest
 * dialog.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.AppTestRunner;
import backend.Db;

import com.selbeza.customctrls.MyProgressBar;
import com.selbeza.msg.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;
import unnamed.AppUpdater;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void seed() {
        AppUpdater.isUpdating = false;
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void confirm(String button) {
        ViewText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheSizeShowsAndClears() throws IOException {
        SignedIn.as(SignedIn.PLAIN);
        // Writes exactly 1024 * 1024 bytes into the external cache directory, so the size reads
        // "1.0M" and drops to "0.0M" once the file is deleted.
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "img.tmp");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[1024 * 1024]);
        out.close();
        SettingsActivity activity = open();
        assertEquals("3.1.0", text(activity, R.id.tv_versionName));
        assertEquals("1.0M", text(activity, R.id.tv_cache_size));

        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("0.0M", text(activity, R.id.tv_cache_size));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void checkUpdateComparesWithTheStandInsVersion() {
        SignedIn.as(SignedIn.PLAIN);
        final SettingsActivity activity = open();
        activity.findViewById(R.id.rl_current_version).performClick();
        // While the server's version equals the app's 3.1.0, a check only toasts.
        Await.until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (Db.LOCK) {
            // Raising the server's version to 3.2.0 and adding a change log makes the next check
            // open the update popup, which shows both.
            Db.data.getAsJsonObject("version").addProperty("version", "3.2.0");
            Db.data.getAsJsonObject("version").addProperty("changeLog", "新增夜间模式");
        }
        activity.findViewById(R.id.rl_current_version).performClick();
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(ViewText.shown(popup.getContentView(), "新版本: 3.2.0"));
        assertTrue(ViewText.shown(popup.getContentView(), "新增夜间模式"));
        popup.getContentView().findViewById(R.id.btn_cancle).performClick();
        // Cancelling closes the popup and leaves isUpdating false, so no update has begun.
        assertFalse(popup.isShowing());
        assertFalse(AppUpdater.isUpdating);
    }

    @Test
    public void changePasswordSendsACodeAndOpensTheSecondStep() {
        SignedIn.as(SignedIn.PLAIN);
        SettingsActivity activity = open();
        activity.findViewById(R.id.rl_fix_pwd).performClick();
        confirm("确定");
        // Confirming sends a code to the signed-in phone number; the test waits until Db holds one
        // for it, then settles before reading the started screen.
        Await.until(() -> Db.verifyCodes.containsKey(SignedIn.PLAIN));
        Await.settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RetrievePwdActivity.class.getName(), next.getComponent().getClassName());
        // The extras tell RetrievePwdActivity that it came from account management and which phone
        // number it is for.
        assertEquals("accountmanager", next.getStringExtra("fix_pwd"));
        assertEquals(SignedIn.PLAIN, next.getStringExtra("phone"));
    }

    @Test
    public void logoutClearsTheSession() {
        SignedIn.as(SignedIn.PLAIN);
        // The token is read before logout so the test can check afterwards that the backend
        // dropped that session.
        String token = UserSession.getInstance().getToken();
        SettingsActivity activity = open();
        activity.findViewById(R.id.rl_exit).performClick();
        confirm("确定退出");
        Await.until(activity::isFinishing);
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Locally, logout leaves an empty token and a signed-out session.
        assertEquals("", UserSession.getInstance().getToken());
        assertFalse(Db.sessions.containsKey(token));
    }

    @Test
    public void pushSwitchesKeepTheirState() {
        SignedIn.as(SignedIn.PLAIN);
        SettingsActivity settings = open();
        ((View) ViewText.find(settings.getWindow().getDecorView(), settings.getString(R.string.push_settings)).getParent()).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PushSettingActivity.class.getName(), next.getComponent().getClassName());

        PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, next).setup().get();
        push.findViewById(R.id.push_news_switch).performClick();
        assertFalse(UserSession.getInstance().isNewsPushEnabled());
        // Turning news push off leaves reply push on, so the two switches are stored separately.
        assertTrue(UserSession.getInstance().isReplyPushEnabled());

        // Opened again, the news switch starts closed, so a tap opens it.
        PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class, next).setup().get();
        // A new instance reads the stored off state, so a single tap turns news push back on.
        again.findViewById(R.id.push_news_switch).performClick();
        assertTrue(UserSession.getInstance().isNewsPushEnabled());
    }

    /** Nothing opens the download screen; started by its Intent it shows the download's progress. */
    @Test
    public void updateScreenShowsTheDownloadProgress() {
        UpdateVersonActivity activity = Robolectric.buildActivity(UpdateVersonActivity.class).setup().get();
        final MyProgressBar bar = (MyProgressBar) activity.findViewById(R.id.myProgressBar);
        // The bar reaches 100 only when the download has finished, so the test waits for that
        // value.
        Await.until(() -> bar.getProgress() == 100);
    }
}
