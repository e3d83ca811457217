/*
 * Runs PopupHelper.showPopup on a bare Activity, naming ListActivity as the screen to open, then
 * taps the popup's button by its text through ViewText. The results are read from shadows: the
 * started Intent and request code from ShadowActivity, and the window alpha restored to fully
 * opaque.
 */
package unnamed;

import backend.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import testing.ViewText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    /**
     * The login prompt's confirm button opens the login screen for result 100, closes the prompt
     * and undims the screen.
     */
    @Test
    public void loginPromptConfirmOpensLoginForResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Any Activity class works as the target; the test only compares its name.
        PopupHelper.showPopup(activity, ListActivity.class);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // find returns null if no view shows that text, which would end the test with a
        // NullPointerException.
        ViewText.find(popup.getContentView(), "去登录").performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ListActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        assertFalse(popup.isShowing());
        // An alpha of exactly 1, checked with zero tolerance, means the dimming is fully undone.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
