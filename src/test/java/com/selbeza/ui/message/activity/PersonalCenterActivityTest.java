/*
 * Opens PersonalCenterActivity under Robolectric, with a channel extra as HomePage would pass it,
 * then taps list rows by their label and reads which activity each tap started. One test signs in
 * first: the header shows the user's name and each row starts its own page. The other is signed
 * out: the login area is shown and a protected row raises a login popup instead. SignedIn sets the
 * session before open() so that the screen reads it during setup.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.AppTestRunner;

import com.selbeza.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.Await;
import testing.SignedIn;
import testing.ViewText;

/** Nothing in the app opens this screen any more; it is started as HomePage would start it. */
@RunWith(AppTestRunner.class)
public class PersonalCenterActivityTest {

    private static PersonalCenterActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        intent.putExtra("channel", "推荐");
        // setup() runs create, start and resume, and Await.settle lets asynchronous loading finish
        // before any assertion reads the views.
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        Await.settle();
        return activity;
    }

    private static String tap(PersonalCenterActivity activity, String label) {
        ListView list = (ListView) activity.findViewById(R.id.listView_personal_center);
        ViewText.tapRow(list, label);
        // Returns null when the tap started nothing. getNextStartedActivity removes the intent it
        // returns, so each later tap sees only its own start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedInUserSeesTheirNameAndEachRowOpensItsPage() {
        SignedIn.as(SignedIn.PLAIN);
        PersonalCenterActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_login).getVisibility());
        assertTrue(ViewText.shown(activity.findViewById(R.id.rl_head), "果农小李"));
        assertEquals(PersonalCommentActivity.class.getName(), tap(activity, "我的评论"));
        assertEquals(PersonalReplyActivity.class.getName(), tap(activity, "收到的回复"));
        assertEquals(CollectionActivity.class.getName(), tap(activity, "我的收藏"));
        assertEquals(FeedbackActivity.class.getName(), tap(activity, "意见反馈"));
    }

    @Test
    public void loggedOutRowsAskForLogin() {
        SignedIn.none();
        PersonalCenterActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login).getVisibility());
        // Signed out, this row starts nothing and opens a popup instead; the popup's login button
        // is what starts LoginActivity.
        assertNull(tap(activity, "我的评论"));
        ViewText.tapInPopup("去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The settings row starts its page even without a signed-in user.
        assertEquals(SettingsActivity.class.getName(), tap(activity, "设置"));
    }
}
