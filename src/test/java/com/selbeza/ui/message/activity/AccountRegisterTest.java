/*
 * Drives the registration and password-recovery screens end to end under Robolectric, against the
 * Db backend whose tables these tests seed and read directly. Each test builds a screen, fills its
 * public input fields, clicks its buttons, then polls with Await until the view pager, a toast or
 * the user session shows the expected state. Verification codes are read out of Db.verifyCodes
 * only after the screen has asked for them, so the next-button click must come before that read.
 * Users are seeded and logged in through AccountLoginTest's static helpers. Screens started by
 * Intent are rebuilt from the Intent the previous screen recorded.
 */
package com.selbeza.ui.message.activity;

import backend.AppTestRunner;
import backend.Db;

import static com.selbeza.ui.message.activity.AccountLoginTest.logIn;
import static com.selbeza.ui.message.activity.AccountLoginTest.seedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.selbeza.msg.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testing.Await;
import testing.Countdowns;
import testing.ViewText;
import unnamed.PasswordEncryptor;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class AccountRegisterTest {

    @Rule
    public final Countdowns countdowns = new Countdowns();

    @Test
    public void registerFromTheLoginScreenWithTheCodeSentToThePhone() {
        // Starting logged out means the later wait on isLoggedIn can only pass once registration
        // itself has logged the new user in.
        UserSession.getInstance().setLoggedIn(false);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicks whichever view in the login window shows the register2 string; the register
        // screen is then built from the Intent the login shadow recorded, so it gets exactly the
        // extras login gave it.
        ViewText.find(login.getWindow().getDecorView(), login.getString(R.string.register2)).performClick();
        final RegisterActivity reg = countdowns.start(Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()));

        reg.phoneInput.setText("13512340001");
        reg.agreeCheckBox.setChecked(true);
        reg.nextButton.performClick();
        // Page 1 is the code page; the change is polled rather than asserted because it may land
        // after the click returns.
        Await.until(() -> reg.viewPager.getCurrentItem() == 1);
        assertEquals("已向手机13512340001发送验证码", reg.identifyTip.getText().toString());

        // The code is read from the backend table only now, after the next click stored it under
        // this phone number.
        reg.codeInput.setText(Db.verifyCodes.get("13512340001"));
        reg.passwordInput.setText("abc123");
        reg.submitButton.performClick();
        Await.until(() -> UserSession.getInstance().isLoggedIn());
        // Advancing the main looper two seconds lets the timed success tip run its course; both
        // finishing checks below depend on that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Dismissing the "注册成功" tip closes the register and login screens.
        assertTrue(reg.isFinishing());
        // The login screen must finish too, so a finished registration leaves no login screen
        // behind.
        assertTrue(login.isFinishing());
        assertEquals("13512340001", UserSession.getInstance().getUser().getUserInfo().getPhoneNumber());
        assertNotNull(Db.find("users", "phoneNumber", "13512340001"));
    }

    @Test
    public void registerRulesRefuseBadInputAndAWrongCode() {
        final RegisterActivity reg = countdowns.start(Robolectric.buildActivity(RegisterActivity.class));
        // A left swipe doesn't skip the code step.
        int width = reg.viewPager.getWidth();
        assertTrue(width > 0);
        // Eleven events, i from 0 to 10, each 10 ms apart: DOWN at 0, UP at 10, MOVE in between.
        // The x position is width*(10-0.9i)/10, so for a width of 1000 it runs 1000, 910, ... 100,
        // a right-to-left drag across 90% of the pager at a fixed y of 100.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            reg.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, width * (10 - i * 0.9f) / 10, 100, 0));
        }
        // One second of looper time lets any fling or settle finish before the current page is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, reg.viewPager.getCurrentItem());
        reg.phoneInput.setText("13800000001");
        reg.nextButton.performClick();
        // Asserted right after the click, so the agreement check answers at once, before any
        // request.
        assertEquals("需同意用户协议", ShadowToast.getTextOfLatestToast());
        reg.agreeCheckBox.setChecked(true);
        reg.nextButton.performClick();
        // This number already belongs to a user, so the backend refuses it; the toast arrives
        // later and is polled.
        Await.until(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        reg.phoneInput.setText("13512340002");
        reg.nextButton.performClick();
        Await.until(() -> reg.viewPager.getCurrentItem() == 1);
        // The resend label counts down once a second and stays disabled meanwhile.
        Await.until(() -> reg.resendText.getText().toString().equals("重新发送58"));
        assertFalse(reg.resendText.isEnabled());

        String code = Db.verifyCodes.get("13512340002");
        reg.codeInput.setText(code);
        reg.passwordInput.setText("123456");
        reg.submitButton.performClick();
        // A digits-only password fails the local rule at once, before the code is checked.
        assertEquals("密码必须含有英文和数字", ShadowToast.getTextOfLatestToast());

        // Picks a code sure to differ from the stored one: "0000", unless the stored code is
        // "0000", then "1111".
        reg.codeInput.setText(code.equals("0000") ? "1111" : "0000");
        reg.passwordInput.setText("abc123");
        reg.submitButton.performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        // A wrong code leaves no users row for the number.
        assertEquals(null, Db.find("users", "phoneNumber", "13512340002"));
    }

    @Test
    public void retrievePasswordFromTheLoginScreenThenLogInWithTheNewOne() {
        seedUser("13512340003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_user)).setText("13512340003");
        // The phone typed on the login screen is carried into the retrieve screen, as the assert
        // after building it shows.
        ViewText.find(login.getWindow().getDecorView(), login.getString(R.string.forget_pwd)).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        final RetrievePwdActivity retrieve = countdowns.start(Robolectric.buildActivity(RetrievePwdActivity.class, forgot));
        assertEquals("13512340003", retrieve.phoneInput.getText().toString());

        // With the phone already filled, next can be pressed straight away to request a code.
        retrieve.nextButton.performClick();
        Await.until(() -> retrieve.viewPager.getCurrentItem() == 1);
        retrieve.identifyInput.setText(Db.verifyCodes.get("13512340003"));
        retrieve.newPasswordInput.setText("xyz789");
        retrieve.submitButton.performClick();
        // The loading dialog hides once the reset answers; the two-second idle after it lets the
        // screen finish.
        Await.until(() -> !retrieve.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(retrieve.isFinishing());

        // A successful login with the new password proves the backend stored it.
        assertTrue(logIn("13512340003", "xyz789").isFinishing());
    }

    @Test
    public void changePasswordFromSettingsOpensOnTheCodePage() {
        seedUser("13512340004");
        logIn("13512340004");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_fix_pwd).performClick();
        // The settings item asks for confirmation in a dialog; its confirm button starts the
        // retrieve screen, which is polled for.
        ViewText.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Await.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        final RetrievePwdActivity retrieve = countdowns.start(Robolectric.buildActivity(RetrievePwdActivity.class,
                shadowOf(settings).getNextStartedActivity()));
        // Opened from settings, the retrieve screen starts on the code page with the fix_pwd
        // title, and its countdown already runs.
        assertEquals(1, retrieve.viewPager.getCurrentItem());
        assertEquals(retrieve.getString(R.string.fix_pwd), ((TextView) retrieve.findViewById(R.id.title)).getText().toString());
        Await.until(() -> retrieve.resendText.getText().toString().equals("重新发送58"));

        retrieve.identifyInput.setText(Db.verifyCodes.get("13512340004"));
        retrieve.newPasswordInput.setText("abcdef");
        retrieve.submitButton.performClick();
        // Letters without digits fail the same rule as digits without letters.
        assertEquals("密码必须含有英文和数字", ShadowToast.getTextOfLatestToast());
        retrieve.newPasswordInput.setText("pwd4567");
        retrieve.submitButton.performClick();
        Await.until(() -> !retrieve.loadingDialog.isShowing());
        // The expected value is computed with PasswordEncryptor.encrypt on the password's bytes,
        // the form the users row keeps.
        assertEquals(PasswordEncryptor.encrypt("pwd4567".getBytes()),
                Db.str(Db.find("users", "phoneNumber", "13512340004"), "password"));
    }
}
