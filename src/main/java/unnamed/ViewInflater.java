/*
 * Static helpers that inflate layouts, read colors, drawables and string arrays, report screen
 * size and convert dp, all through the application context that BaseAppLike.getContext() returns.
 * They also check whether an activity is still alive and post work to the main thread. Each short
 * name (color, drawable, dpToPx, isActivityValid, runOnMain) only forwards to its longer
 * counterpart, so each behavior lives in one method. The resource helpers work only after the
 * application has started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selbeza.global.BaseAppLike;

/**
 * Static view and resource helpers over the application context.
 */
public class ViewInflater {

    /**
     * Bound to the main looper, so a runnable posted from any thread runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context getContext() {
        return BaseAppLike.getContext();
    }

    /**
     * Inflates without a parent, so the root's layout params are left to whoever adds the view.
     */
    public static View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static int color(int colorId) {
        return getColor(colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(getContext(), drawableId);
    }

    public static Drawable drawable(int drawableId) {
        return getDrawable(drawableId);
    }

    public static String[] getStringArray(int arrayId) {
        return getContext().getResources().getStringArray(arrayId);
    }

    /**
     * Takes an explicit context, unlike the other helpers; getScreenWidth, getScreenHeight and dp
     * pass the application context.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics(getContext()).widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics(getContext()).heightPixels;
    }

    /**
     * dp to pixels, rounded: 48 dp at density 3.0 gives 144.
     */
    public static int dp(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 1.5 gives
        // 1.5 + 0.5 = 2.0, so 2, and 10 dp gives 15.5, cut to 15.
        return (int) (dp * getDisplayMetrics(getContext()).density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dp(dp);
    }

    public static boolean isActivityAlive(Activity activity) {
        // False for a null activity or one that has begun finishing; it does not check whether the
        // activity is already destroyed.
        return activity != null && !activity.isFinishing();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static void runOnUiThread(Runnable runnable) {
        // Always posts, even when the caller is already on the main thread, so the runnable runs
        // on a later pass of the looper and never inline.
        mainHandler.post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Sizes the list to all of its rows, so a list placed inside a scrolling page shows every row
     * instead of one. Called again whenever the adapter changes.
     */
    public static void applyListStyle(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, and the
            // UNSPECIFIED specs let each row take its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // The list must already hold layout params, that is, it must already be in a parent.
        // Example: three rows of 48 px with 1 px dividers give 144 + 1 × 2 = 146 px, since there
        // is one divider fewer than rows.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
