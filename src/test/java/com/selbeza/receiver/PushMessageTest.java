/*
 * Runs JPush custom messages end to end. For each table row it broadcasts a message, finds the
 * notification the receiver posts, fires its content intent, and opens HomeActivity with the
 * resulting intent to see which detail screen it starts. The user is signed in first because the
 * web-link case expects the session token to be appended. Each row gives the message fragment, the
 * expected screen class, and an extra's name and value to check, or null to skip that check.
 */
package com.selbeza.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selbeza.ui.message.activity.AgStarHomeActivity;
import com.selbeza.ui.message.activity.ContentDetailActivity;
import com.selbeza.ui.message.activity.GoodsDetailActivity;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.NewsDetailActivity;
import com.selbeza.ui.message.activity.PersonalReplyActivity;
import com.selbeza.ui.message.activity.VideoDetailActivity;
import com.selbeza.ui.message.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.AppTestRunner;
import cn.jpush.android.api.JPushInterface;
import testing.SignedIn;
import unnamed.AppConstants;
import unnamed.UserSession;

@RunWith(AppTestRunner.class)
public class PushMessageTest {

    @Test
    public void eachKindOfPushMessageOpensItsScreenOnceFromItsNotification() throws Exception {
        SignedIn.as(SignedIn.PLAIN);
        // This link already has a query string, so the token is expected to be appended with &.
        String h5 = AppConstants.BASE_URL + "/mobile/coupon/center?from=push";
        // Types 2 and 3 both open the reply screen with no extra checked; the row with articleUrl
        // and no type opens the web screen with the tokenized link.
        Object[][] kinds = {
                {"{\"type\":\"1\",\"objId\":\"601\"}", NewsDetailActivity.class, "articleId", "601"},
                {"{\"type\":\"2\"}", PersonalReplyActivity.class, null, null},
                {"{\"type\":\"3\"}", PersonalReplyActivity.class, null, null},
                {"{\"type\":\"4\",\"objId\":\"101\"}", AgStarHomeActivity.class, "key", "101"},
                {"{\"type\":\"5\",\"objId\":\"401\"}", GoodsDetailActivity.class, "messageID", "401"},
                {"{\"type\":\"6\"}", WebActivity.class, "web_path", AppConstants.ApiUrls.BUYER_ORDER_URL},
                {"{\"type\":\"7\",\"objId\":\"501\"}", ContentDetailActivity.class, "messageID", "501"},
                {"{\"type\":\"8\",\"objId\":\"502\"}", VideoDetailActivity.class, "messageID", "502"},
                {"{\"articleUrl\":\"" + h5 + "\"}", WebActivity.class, "web_path",
                        h5 + "&userToken=" + UserSession.getInstance().getToken()},
        };
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < kinds.length; i++) {
            String title = "消息" + i;
            // Drops the fragment's opening brace and puts the title and description in front: row
            // 0 becomes {"title":…,"description":…,"type":"1","objId":"601"}.
            String message = "{\"title\":\"" + title + "\",\"description\":\"点开看看\"," + ((String) kinds[i][0]).substring(1);
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, message));
            shadowOf(Looper.getMainLooper()).idle();
            // The receiver must post under the message title as tag with this fixed id; a
            // different title for each row keeps each lookup to its own notification.
            Notification shown = shadowOf(notifications).getNotification(title, 213144234);
            assertNotNull(title, shown);

            shown.contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            // The notification opens HomeActivity first, which then forwards to the target screen.
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
            Intent target = shadowOf(opened).getNextStartedActivity();
            assertEquals(message, ((Class<?>) kinds[i][1]).getName(), target.getComponent().getClassName());
            if (kinds[i][2] != null) {
                assertEquals(message, kinds[i][3], target.getStringExtra((String) kinds[i][2]));
            }
            // A second started activity here would mean the target screen was opened twice.
            assertNull(message, shadowOf(opened).getNextStartedActivity());
        }
    }
}
