/*
 * The tint view is added once, in the constructor; later calls only toggle its visibility and
 * change its colour.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar of a translucent-status activity by laying a coloured view of the status
 * bar's height over the top of the window's decor view.
 */
public class StatusBarTinter {

    private final View tintView;

    public StatusBarTinter(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // The framework's status_bar_height dimension is looked up by name; when it is absent the
        // id is 0, the height stays 0 and the tint view takes no space.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        tintView = new View(activity);
        tintView.setLayoutParams(params);
        // Hidden until setTranslucent(true).
        tintView.setVisibility(View.GONE);
        // The decor view is a FrameLayout, which is why FrameLayout params with top gravity place
        // the view over the status bar.
        decorView.addView(tintView);
    }

    public void setTranslucent(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * A colour value (ARGB), not a resource id.
     */
    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
