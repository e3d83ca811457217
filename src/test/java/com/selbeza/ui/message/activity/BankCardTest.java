/*
 * Exercises the bank-card screens reached from AccountManagerActivity. The first test follows a
 * user who already has a card. ChangeCardActivity shows the masked number and leads to
 * AgStarBindCardActivity. BankListActivity then returns the chosen bank with result code 3.
 * AgStarCodeActivity accepts the code found in Db.verifyCodes under the intent's "posttoken",
 * after which the new card must be saved on the user record. The second test covers a user with no
 * card, the skip button allowed for code "100", the countdown and refused codes. The third checks
 * MyCardActivity. Each screen is built by hand from the intent its predecessor started.
 */
package com.selbeza.ui.message.activity;

import backend.AppTestRunner;
import backend.Db;

import static com.selbeza.ui.message.activity.AccountLoginTest.logIn;
import static com.selbeza.ui.message.activity.AccountLoginTest.seedUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testing.Await;

@RunWith(AppTestRunner.class)
public class BankCardTest {

    /**
     * Reads the user's nested "bankCard" object straight from the store, so assertions see what
     * was saved rather than what a screen shows. It gives null when the user has no card.
     */
    private static JsonObject card(String phone) {
        return Db.find("users", "phoneNumber", phone).getAsJsonObject("bankCard");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void changeTheBankCardInTwoStepsFromTheAccountScreen() {
        seedUser("13512340030", "status", 1, "realName", "赵六", "idCard", "11010519491231002X",
                "bankCard", Db.obj("bankName", "中国农业银行", "bankCode", "ABC", "bankAccount", "6228480000000000001", "bindingType", 0));
        logIn("13512340030");
        final AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.rl_card).performClick();
        Await.until(() -> shadowOf(account).peekNextStartedActivity() != null);
        ChangeCardActivity change = Robolectric.buildActivity(ChangeCardActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        assertEquals("中国农业银行", text(change, R.id.txt_bankName));
        // Worked example: the 19-digit "6228480000000000001" keeps its first 4 and last 3 digits
        // with 12 asterisks between them, 4 + 12 + 3 = 19.
        assertEquals("6228************001", text(change, R.id.txt_cardNumber));
        assertEquals(change.getString(R.string.change_card), text(change, R.id.txt_info));

        change.findViewById(R.id.btn_change).performClick();
        // Pressing change finishes ChangeCardActivity as it starts the bind screen.
        assertTrue(change.isFinishing());
        final AgStarBindCardActivity bind = Robolectric.buildActivity(AgStarBindCardActivity.class,
                shadowOf(change).getNextStartedActivity()).setup().get();
        assertEquals("赵六", text(bind, R.id.et_name));
        // Entered from the account screen, the bind screen hides the skip button; the second test
        // shows it working for code "100".
        assertEquals(View.GONE, bind.findViewById(R.id.btn_jumpThis).getVisibility());
        bind.findViewById(R.id.btn_toNext).performClick();
        // The name is prefilled from the user record, but with no bank chosen the submit is
        // refused with a toast.
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());

        bind.findViewById(R.id.rl_bankName).performClick();
        Intent toBanks = shadowOf(bind).getNextStartedActivity();
        final BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, toBanks).setup().get();
        final ListView list = (ListView) banks.findViewById(R.id.id_listview);
        Await.until(() -> list.getAdapter() != null);
        // Idling the main looper lets the bank list lay out its rows before item 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).performItemClick(0);
        banks.findViewById(R.id.save).performClick();
        assertEquals(3, shadowOf(banks).getResultCode());
        // Robolectric does not route results between activities built separately. The bank list's
        // result is therefore handed to the bind screen by hand, with the intent that started the
        // bank list and the result code 3 it set.
        shadowOf(bind).receiveResult(toBanks, 3, shadowOf(banks).getResultIntent());
        // Item 0 of the bank list is "中国工商银行", and it now shows on the bind screen.
        assertEquals("中国工商银行", text(bind, R.id.tv_band));

        ((TextView) bind.findViewById(R.id.et_branch_band)).setText("西湖支行");
        ((TextView) bind.findViewById(R.id.et_cardNum)).setText("6222020000000000002");
        ((TextView) bind.findViewById(R.id.et_tel)).setText("13512340030");
        bind.findViewById(R.id.btn_toNext).performClick();
        Await.until(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(bind).getNextStartedActivity();
        final AgStarCodeActivity code = Robolectric.buildActivity(AgStarCodeActivity.class, toCode).setup().get();
        assertEquals("13512340030", text(code, R.id.tv_telNum));

        ((TextView) code.findViewById(R.id.et_code)).setText(Db.verifyCodes.get(toCode.getStringExtra("posttoken")));
        code.findViewById(R.id.bt_agstar_apply).performClick();
        Await.until(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals("更换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountManagerActivity.class.getName(),
                shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertEquals("6222020000000000002", Db.str(card("13512340030"), "bankAccount"));
        // The bank name and the branch are stored as separate fields; the expected string joins
        // them with one space.
        assertEquals("中国工商银行 西湖支行", Db.str(card("13512340030"), "bankName") + " "
                + Db.str(card("13512340030"), "bankNameBranch"));
    }

    @Test
    public void theCheckCodeStepCountsDownAndRefusesAWrongCode() {
        // No bankCard is seeded, so the account screen goes straight to binding rather than to the
        // change screen.
        seedUser("13512340031", "status", 1, "realName", "孙七", "idCard", "11010519491231002X");
        logIn("13512340031");
        final AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.rl_card).performClick();
        Await.until(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(account).getNextStartedActivity();
        assertEquals(AgStarBindCardActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("300", toBind.getStringExtra("code"));
        // Only the AgStar application's step (code 100) may skip binding, to the home screen's tab 3.
        AgStarBindCardActivity fromApply = Robolectric.buildActivity(AgStarBindCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgStarBindCardActivity.class).putExtra("code", "100")).setup().get();
        fromApply.findViewById(R.id.btn_jumpThis).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(fromApply).getNextStartedActivity().getComponent().getClassName());
        // Skipping records tab 3 in the static HomeActivity.pendingTabIndex. It is reset to -1 so
        // that later tests in the same process start with no pending tab.
        assertEquals(3, HomeActivity.pendingTabIndex);
        HomeActivity.pendingTabIndex = -1;

        Intent toCode = new Intent(RuntimeEnvironment.getApplication(), AgStarCodeActivity.class)
                .putExtra("name", "孙七").putExtra("bank", "BOC").putExtra("bankname", "中国银行")
                .putExtra("banknum", "6216610000000000003").putExtra("idcard", "11010519491231002X")
                .putExtra("tel", "13512340031").putExtra("branchband", "城东支行").putExtra("code", "300")
                .putExtra("posttoken", "no-such-token");
        AgStarCodeActivity code = Robolectric.buildActivity(AgStarCodeActivity.class, toCode).setup().get();
        // The countdown reads "59s" once the screen is built. Advancing the main looper by one
        // second ticks it to "58s".
        assertEquals("59s", text(code, R.id.btn_getCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58s", text(code, R.id.btn_getCode));
        ((TextView) code.findViewById(R.id.et_code)).setText("12345");
        code.findViewById(R.id.bt_agstar_apply).performClick();
        // A five-digit code fails the format check. The six-digit code that follows is refused as
        // wrong, and no card is saved.
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) code.findViewById(R.id.et_code)).setText("123456");
        code.findViewById(R.id.bt_agstar_apply).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, card("13512340031"));
    }

    @Test
    public void myCardShowsTheUsersNameAndTags() {
        seedUser("13512340032", "status", 1, "nickName", "稻田阿明", "tags", "粮油,禽蛋");
        logIn("13512340032");
        final MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // The profile loads in the background, so the name is awaited; the tags come with it and
        // are checked straight after.
        Await.until(() -> "稻田阿明".equals(text(card, R.id.name)));
        assertEquals("粮油,禽蛋", text(card, R.id.tags));
    }
}
