/*
 * Keeps every controller it starts and destroys them in start order once the test ends. A screen
 * is cleaned up only if it was started through start, which runs setup and returns the activity.
 */
package testing;

import android.app.Activity;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A test rule for screens whose resend countdown runs on a Timer: each screen started through it is
 * destroyed after the test, so its countdown stops ticking.
 */
public final class Countdowns extends ExternalResource {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    public <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    @Override
    protected void after() {
        for (ActivityController<? extends Activity> controller : started) {
            // destroy runs even when the test failed, because ExternalResource calls after in a
            // finally block.
            controller.destroy();
        }
    }
}
