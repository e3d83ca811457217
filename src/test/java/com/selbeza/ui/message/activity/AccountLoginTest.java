/*
 * Tests login through LoginActivity against the users in Db and provides helpers that the other
 * account tests import. seedUser and sessionWithoutPhone write users under Db.LOCK, and
 * sessionWithoutPhone also puts a session in place. logIn types into the screen, clicks login, and
 * waits until the activity either finishes or its loading dialog closes. @Before logs the shared
 * UserSession out before every test, so no login state carries over. The tests cover the Mine tab
 * prompt, third-party login on a device without those apps, and the input rules.
 */
package com.selbeza.ui.message.activity;

import backend.AppTestRunner;
import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testing.Await;
import testing.SignedIn;
import unnamed.Channel;
import unnamed.DataRepository;
import unnamed.GsonUtil;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class AccountLoginTest {

    @Before
    public void loggedOut() {
        // UserSession comes from getInstance(), so without this reset a login from an earlier test
        // would still be in place.
        UserSession.getInstance().setLoggedIn(false);
    }

    /** Logs in through the app's own login screen, as the Mine tab's prompt opens it. */
    static LoginActivity logIn(String phone, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_user)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the activity; a rejected one only closes the loading dialog.
        // Waiting for either lets callers tell the outcome from isFinishing().
        Await.until(() -> login.isFinishing() || !login.loadingDialog.isShowing());
        return login;
    }

    static void logIn(String phone) {
        // Uses the same password seedUser stores, so a seeded phone must log in; the assert fails
        // the calling test if it does not.
        assertTrue(logIn(phone, "abc123").isFinishing());
    }

    /**
     * A user of the test's own on the stand-in with password "abc123" (as the app sends it, Base64),
     * plain or with the given fields (status 1 makes a celebrity).
     */
    static void seedUser(String phone, Object... fields) {
        synchronized (Db.LOCK) {
            // A phone that already exists is left as it is, and the given fields are then ignored,
            // so several tests may seed the same phone.
            if (Db.find("users", "phoneNumber", phone) == null) {
                // The default nickname is the fixed prefix plus the phone from index 7 on; for
                // "13512340006" that is "0006". Phones shorter than 8 characters throw here. New
                // users get status -1 and category "1".
                JsonObject u = Db.obj("id", Db.newId(), "phoneNumber", phone, "password", "YWJjMTIz",
                        "nickName", "用户" + phone.substring(7), "status", -1, "categoryIds", "1");
                // JsonObject.add replaces an existing key, so the given fields override the
                // defaults, as status 1 does for a celebrity.
                for (Map.Entry<String, JsonElement> e : Db.obj(fields).entrySet()) {
                    u.add(e.getKey(), e.getValue());
                }
                Db.list("users").add(u);
            }
        }
    }

    /**
     * A stand-in user without a phone (as a third-party login makes one), in session the way
     * LoginActivity's saveUser keeps a user.
     */
    static void sessionWithoutPhone(String id) {
        // The token is derived from the id, so calling again with the same id maps the same token
        // in Db.sessions.
        String token = "tk-nophone-" + id;
        synchronized (Db.LOCK) {
            if (Db.find("users", "id", id) == null) {
                Db.list("users").add(Db.obj("id", id, "phoneNumber", "", "password", "", "nickName", "微信用户" + id,
                        "status", -1));
            }
            Db.sessions.put(token, id);
        }
        // The JSON has the shape of a login reply, with the token registered above and an empty
        // phone, so the app sees a signed-in user who has no phone.
        User user = GsonUtil.createGson().fromJson("{\"userInfo\":{\"userToken\":\"" + token
                + "\",\"nickName\":\"微信用户" + id + "\",\"phoneNumber\":\"\",\"isCelebrity\":\"false\"},\"success\":\"true\"}",
                User.class);
        SignedIn.keep(user);
    }

    @Test
    public void loginFromTheMineTabShowsTheUsersNameAndKeepsTheirChannels() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 4 is the Mine tab; while logged out it starts LoginActivity for a result.
        home.selectTab(4);
        ShadowActivity.IntentForResult prompt = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), prompt.intent.getComponent().getClassName());

        LoginActivity login = logIn("13800000001", "abc123");
        // Code 22 is the result that is later handed back to HomeActivity.
        assertEquals(22, shadowOf(login).getResultCode());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("13800000001", UserSession.getInstance().getLastPhone());
        // The user's channels (1,2,3 on the stand-in) replace the local ones instead of leaving none.
        List<String> kept = new ArrayList<String>();
        for (Channel c : DataRepository.getInstance().getSelectedChannels()) {
            kept.add(c.getCategoryId());
        }
        // The order of the selected channels is checked as well as the ids.
        assertEquals("[1, 2, 3]", kept.toString());

        // Passing code 22 back to HomeActivity, then letting pending work settle, makes the Mine
        // tab show the stored nickname.
        shadowOf(home).receiveResult(prompt.intent, 22, null);
        Await.settle();
        String name = Db.str(Db.find("users", "phoneNumber", "13800000001"), "nickName");
        assertEquals(name, ((TextView) home.findViewById(R.id.nick_name)).getText().toString());
        // The next login screen offers the phone just used.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen reads the last phone back from UserSession.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.edt_login_user)).getText().toString());
    }

    @Test
    public void thirdPartyLoginWithoutTheAppsLeavesTheUserLoggedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The views passed are null. No third-party apps exist under Robolectric, so WeChat shows
        // its not-installed toast; the QQ and Sina paths must also leave no session and no open
        // dialog.
        login.wechatAuth(null);
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        login.qqAuth(null);
        login.sinaAuth(null);
        Await.settle();
        assertFalse(login.isFinishing());
        assertFalse(login.getLoadingDialog().isShowing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void phoneAndPasswordRulesStopTheLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.edt_login_user);
        EditText pwd = (EditText) login.findViewById(R.id.edt_login_pwd);
        pwd.setText("abc123");
        // The phone is checked as it is typed: a number starting with 12 shows a toast and
        // disables the button, with no click.
        phone.setText("12800000001");
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        phone.setText("13800000001");
        // An empty password also keeps the button disabled, even with a valid phone.
        pwd.setText("");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());

        // The wrong password fails on the server; logIn returns because the loading dialog closes
        // and not because the activity finished.
        LoginActivity wrong = logIn("13800000001", "abc124");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
