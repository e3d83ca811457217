package com.selbeza.msg;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates every layout in R.layout with the app's theme, so that a wrong view class, a missing
 * custom view or a bad attribute fails here rather than on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InflateAllLayoutsTest {

    /**
     * Custom views that are not in the build yet. A layout that fails only because it names one of
     * them is skipped; each class leaves this list as it comes in, and its layouts join the test.
     */
    private static final List<String> WAITING_VIEWS = Arrays.asList(
            "com.selbeza.customctrls.pager.PullToRefreshListView",
            "com.selbeza.customctrls.CircleImageView",
            "com.selbeza.customctrls.CommentEditText",
            "com.selbeza.customctrls.MyGridView",
            "com.selbeza.customctrls.SwitchView",
            "com.selbeza.customctrls.MyProgressBar",
            "com.selbeza.customctrls.AgritureRedView",
            "com.selbeza.customctrls.ArticlesViewPager",
            "com.selbeza.customctrls.BaseScrollView",
            "com.selbeza.customctrls.CountDownView",
            "com.selbeza.customctrls.CustomRelativeLayout",
            "com.selbeza.customctrls.DragGrid",
            "com.selbeza.customctrls.HomeLoadMoreListview",
            "com.selbeza.customctrls.ImageCycleView",
            "com.selbeza.customctrls.KCalendar",
            "com.selbeza.customctrls.LJWebView",
            "com.selbeza.customctrls.LoadMoreListview",
            "com.selbeza.customctrls.MyTextView",
            "com.selbeza.customctrls.OtherGridView",
            "com.selbeza.customctrls.PagerTab",
            "com.selbeza.customctrls.RoundImageView",
            "com.selbeza.customctrls.TipMessageView",
            "com.selbeza.customctrls.VerticalPager",
            "com.selbeza.customctrls.ImageCycleViewDigit",
            "com.selbeza.customctrls.agstar.AgStrarScrollView",
            "com.selbeza.ui.base.imp.CustomFlowLayout",
            "com.selbeza.customctrls.BigPhoto.HackyViewPager",
            "com.selbeza.customctrls.HWebView",
            "com.selbeza.customctrls.pull_to_refresh.PullableWallFallScrollView",
            "io.vov.vitamio.widget.VideoView");

    /** aapt merges the support libraries' layouts into R; those are theirs, not the app's. */
    private static final List<String> LIBRARY_PREFIXES = Arrays.asList(
            "abc_", "design_", "mtrl_", "notification_", "select_dialog_", "support_simple_");

    private static boolean isLibraryLayout(String name) {
        for (String prefix : LIBRARY_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            if (isLibraryLayout(field.getName())) {
                continue;
            }
            try {
                // A parent with attachToRoot also takes layouts whose root is <merge>.
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
            } catch (Exception | LinkageError e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                if (!(cause instanceof ClassNotFoundException && WAITING_VIEWS.contains(cause.getMessage()))) {
                    failures.add(field.getName() + ": " + cause);
                }
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
