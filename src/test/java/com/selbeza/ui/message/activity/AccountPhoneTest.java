/*
 * Tests binding a phone and changing a phone, both started from AccountManagerActivity.fixPhone.
 * Each test reads the started intent and its request code (156 for binding, 157 for changing),
 * builds the target activity from that intent through the Countdowns rule, and drives its two
 * pages. It then hands the result back to the account screen and checks the phone row and Db.
 * Verification codes are read from Db.verifyCodes, keyed by phone.
 */
package com.selbeza.ui.message.activity;

import backend.AppTestRunner;
import backend.Db;

import static com.selbeza.ui.message.activity.AccountLoginTest.logIn;
import static com.selbeza.ui.message.activity.AccountLoginTest.seedUser;
import static com.selbeza.ui.message.activity.AccountLoginTest.sessionWithoutPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.selbeza.msg.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testing.Await;
import testing.Countdowns;

@RunWith(AppTestRunner.class)
public class AccountPhoneTest {

    @Rule
    public final Countdowns countdowns = new Countdowns();

    @Test
    public void bindAPhoneFromTheAccountScreen() {
        // A signed-in user without a phone makes the phone row show the bind label, and makes
        // fixPhone start binding with request code 156.
        sessionWithoutPhone("9001");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        TextView phoneRow = (TextView) account.findViewById(R.id.txt_phone);
        assertEquals("绑定手机号", phoneRow.getText().toString());
        account.fixPhone(phoneRow);
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(156, started.requestCode);
        final BindingMobileActivity bind = countdowns.start(Robolectric.buildActivity(BindingMobileActivity.class, started.intent));

        bind.phoneInput.setText("13512340005");
        bind.nextButton.performClick();
        // The code is not sent until the agreement box is checked.
        assertEquals("需同意用户协议", ShadowToast.getTextOfLatestToast());
        bind.agreementCheckBox.setChecked(true);
        bind.nextButton.performClick();
        // Page 1 of the ViewPager is where the code and password are entered.
        Await.until(() -> bind.viewPager.getCurrentItem() == 1);
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        bind.identifyInput.setText(Db.verifyCodes.get("13512340005"));
        bind.newPwdInput.setText("123456");
        bind.bindButton.performClick();
        // "123456" is rejected and "abc123" accepted, so a password of digits alone fails the
        // format rule.
        assertEquals("密码不合规范", ShadowToast.getTextOfLatestToast());
        bind.newPwdInput.setText("abc123");
        bind.bindButton.performClick();
        // The wait is on Db first; settling and then two simulated seconds of idle let the delayed
        // finish run before isFinishing is checked.
        Await.until(() -> "13512340005".equals(Db.str(Db.find("users", "id", "9001"), "phoneNumber")));
        Await.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bind.isFinishing());
        assertEquals(156, shadowOf(bind).getResultCode());

        // Handing code 156 back makes the account screen refresh the phone row.
        shadowOf(account).receiveResult(started.intent, 156, null);
        assertEquals("13512340005", phoneRow.getText().toString());
        // The bound phone and password log in.
        logIn("13512340005");
    }

    @Test
    public void changeThePhoneFromTheAccountScreen() {
        seedUser("13512340006");
        logIn("13512340006");
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        TextView phoneRow = (TextView) account.findViewById(R.id.txt_phone);
        account.fixPhone(phoneRow);
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(157, started.requestCode);
        final ResetPhoneActivity reset = countdowns.start(Robolectric.buildActivity(ResetPhoneActivity.class, started.intent));

        reset.currentPhoneInput.setText("13512340006");
        // Two equal phones are rejected on the device, with no request; a wrong current phone is
        // rejected by the server, hence the Await.
        reset.newPhoneInput.setText("13512340006");
        reset.nextButton.performClick();
        assertEquals("两个手机号不能相同", ShadowToast.getTextOfLatestToast());
        reset.currentPhoneInput.setText("13512340099");
        reset.newPhoneInput.setText("13512340007");
        reset.nextButton.performClick();
        Await.until(() -> "原手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        reset.currentPhoneInput.setText("13512340006");
        reset.nextButton.performClick();
        Await.until(() -> reset.viewPager.getCurrentItem() == 1);
        // The tip on page 1 names the new phone the code was sent to.
        assertEquals("已向手机13512340007发送验证码", reset.identifyTip.getText().toString());

        String code = Db.verifyCodes.get("13512340007");
        // Picks a code that is sure to differ from the real one: "1111" if the real code is
        // "0000", otherwise "0000".
        reset.identifyInput.setText(code.equals("0000") ? "1111" : "0000");
        reset.submitButton.performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        reset.identifyInput.setText(code);
        reset.submitButton.performClick();
        // The result code is set before the activity finishes; the two-second idle lets the finish
        // run.
        Await.until(() -> shadowOf(reset).getResultCode() == 157);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(reset.isFinishing());

        shadowOf(account).receiveResult(started.intent, 157, null);
        assertEquals("13512340007", phoneRow.getText().toString());
        // The user is looked up by nickname, since the old phone no longer finds them; "0006"
        // comes from seedUser's default nickname.
        assertEquals("13512340007", Db.str(Db.find("users", "nickName", "用户0006"), "phoneNumber"));
    }
}
