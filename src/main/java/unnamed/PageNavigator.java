/*
 * Wraps an activity and starts another activity by class with an explicit Intent, using the
 * wrapped activity as the launching context.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens other screens from a screen.
 */
public class PageNavigator {

    private final Activity activity;

    public PageNavigator(Activity activity) {
        this.activity = activity;
    }

    public void navigateTo(Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }
}
