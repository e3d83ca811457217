/*
 * Builds four activities with an empty Intent through Robolectric and checks that none finishes
 * itself. The two HotFix screens must leave the content frame empty, and the other two must place
 * exactly one root view in it.
 */
package com.selbeza.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import backend.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UnlinkedScreensTest {

    /** Screens nothing in the app starts: each opens from its Intent, the last two with their page. */
    @Test
    public void theScreensNothingStartsOpenFromTheirIntent() {
        for (Class<? extends Activity> screen : Arrays.asList(HotFixTwoActivity.class, HotFixThreeActivity.class,
                VolunteerActivity.class, AgStarUserInfoActivity.class)) {
            // setup() takes the activity through create, start and resume to a visible window, so
            // a screen that finishes itself in any of those steps is caught by the next check.
            Activity opened = Robolectric.buildActivity(screen).setup().get();
            assertFalse(screen.getName(), opened.isFinishing());
            ViewGroup content = (ViewGroup) opened.findViewById(android.R.id.content);
            // The expected count comes from the simple name: HotFixTwoActivity expects 0 children
            // and VolunteerActivity expects 1.
            assertEquals(screen.getName(), screen.getSimpleName().startsWith("HotFix") ? 0 : 1, content.getChildCount());
        }
    }
}
