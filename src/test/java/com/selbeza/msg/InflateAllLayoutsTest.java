/*
 * Reflects over the static int fields of R.layout, skips names with a library prefix, and inflates
 * each layout into a throwaway FrameLayout under an Activity themed with AppTheme. Failures are
 * collected instead of thrown, so one run reports every broken layout with its root cause, and the
 * single assertion prints them one per line.
 */
package com.selbeza.msg;

import backend.AppTestRunner;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inflates every layout in R.layout with the app's theme, so that a wrong view class, a missing
 * custom view or a bad attribute fails here rather than on a screen.
 */
@RunWith(AppTestRunner.class)
public class InflateAllLayoutsTest {

    /** aapt merges the support libraries' layouts into R; those are theirs, not the app's. */
    private static final List<String> LIBRARY_PREFIXES = Arrays.asList(
            "abc_", "design_", "mtrl_", "notification_", "select_dialog_", "support_simple_");

    /**
     * Matches on the name prefix only, so an app layout whose name starts with one of these
     * prefixes is skipped too.
     */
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
        // Some views (PagerTab) take their Activity from the inflating context.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // Set after setup and before the inflater is taken, so theme attributes resolve against
        // AppTheme.
        context.setTheme(R.style.AppTheme);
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
                // Inflation errors usually arrive wrapped, for example in an InflateException, so
                // the chain is followed to its innermost cause for the message.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
