/*
 * Checks that UserSession keeps its data across instances built on the same application context:
 * what one instance writes, a new one must read back. The first test logs in the way the app does,
 * then reads the user, the nickname and every token getter from a fresh session. The second test
 * does the same for the version info.
 */
package unnamed;

import backend.AppTestRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selbeza.network.model.response.AppVersionInfo;
import com.selbeza.network.model.response.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UserSessionTest {

    /**
     * Every UserSession here is built on this one context, and reads come from new instances, so
     * the values must have been stored rather than kept in fields.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginSurvivesANewSession() {
        // Parsed with GsonUtil's Gson, so the JSON names given here must match that Gson's mapping
        // of the model classes.
        User user = GsonUtil.createGson().fromJson(
                "{\"success\":\"true\",\"userInfo\":{\"userToken\":\"tok-1\",\"nickName\":\"Li\"}}", User.class);
        UserSession session = new UserSession(context);
        // A fresh session starts logged out, so the flag set below is what turns the login on.
        assertFalse(session.isLoggedIn());
        // What BaseActivity.saveUser does after a login.
        session.setUser(user);
        session.setUserToken(user.getUserInfo().getUserToken());
        session.setLoggedIn(true);

        UserSession restarted = new UserSession(context);
        // isLogin on the new instance must agree with the isLoggedIn flag set through the old one.
        assertTrue(restarted.isLogin());
        assertEquals("Li", restarted.getLoginInfo().getUserInfo().getNickName());
        // Every token getter goes into the userToken field, so they must agree.
        assertEquals("tok-1", restarted.getToken());
        assertEquals("tok-1", restarted.getUserId());
        assertEquals("tok-1", restarted.getRegisterId());
    }

    @Test
    public void versionInfoIsReadBackFromTheSlotItWasSetIn() {
        AppVersionInfo info = GsonUtil.createGson().fromJson(
                "{\"version\":\"3.2.0\",\"downUrl\":\"http://h/app.apk\"}", AppVersionInfo.class);
        // Written through one instance and read through another, so setAppVersionInfo and
        // getVersionInfo must use the same stored slot.
        new UserSession(context).setAppVersionInfo(info);
        assertEquals("http://h/app.apk", new UserSession(context).getVersionInfo().getDownUrl());
    }
}
