/*
 * Helpers shared by the goods screen tests, for finding and clicking text on a screen and for
 * feeding pictures into screens that pick them. withText walks a view tree depth first and returns
 * the first match. For lists it asks the adapter to build every row rather than reading the list's
 * children, and checks those rows with withTextAnyShown. picture writes files that pick then
 * returns as a picker result, and returnResult relays what a finished screen set back to the
 * screen that started it, so a test can chain screens without a real activity stack.
 */
package com.selbeza.ui.message.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the goods screen tests share: finding shown text (list rows too), picking pictures. */
public final class GoodsScreens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private GoodsScreens() {
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        // The match is exact on the whole text, so "Save" does not match "Save all"; isShown also
        // requires every ancestor to be visible and attached.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return (TextView) root;
        }
        // A list with an adapter returns from this branch and its own laid-out children are never
        // walked, so only rows the adapter builds are searched.
        if (root instanceof AdapterView && root.isShown() && ((AdapterView<?>) root).getAdapter() != null) {
            // A list's rows, built as the list builds them when it lays them out.
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Passing null as the convert view makes each row a new view not attached to any
                // window, so isShown would be false for it; that is why the rows are checked with
                // withTextAnyShown.
                View row = list.getAdapter().getView(i, null, list);
                // A null row is skipped. A match is a view in a freshly built row, so clicking it
                // runs only listeners set on that row.
                TextView found = row == null ? null : withTextAnyShown(row, text);
                if (found != null) {
                    return found;
                }
            }
            // Returns null after the last row, even if some other part of the list holds the text.
            return null;
        }
        // Children are searched in index order and the first hit wins, so with duplicate texts the
        // earliest one in tree order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As withText, for views not attached to a window (visibility only). */
    private static TextView withTextAnyShown(View root, String text) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing below it can match.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withTextAnyShown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity screen, String text) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return withText(screen.getWindow().getDecorView(), text) != null;
    }

    public static void clickText(Activity screen, String text) {
        // If no shown view has the text, withText returns null and this line throws
        // NullPointerException, which fails the calling test.
        withText(screen.getWindow().getDecorView(), text).performClick();
    }

    public static String picture(String name) throws IOException {
        // The file goes in the app's cache directory, and an existing file of the same name is
        // truncated and rewritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // Four fixed bytes are enough for code that only needs an existing file at the path.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        return f.getPath();
    }

    /** Clicks the add button, and answers the picker it opens as MultiImageSelectorActivity does. */
    public static void pick(Activity screen, View addButton, String... paths) {
        // The click must start the picker first; if nothing was started for a result, picker is
        // null and the next use of it throws.
        addButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<String>();
        for (String p : paths) {
            chosen.add(p);
        }
        // The result is matched to the started intent and carries the paths in call order under
        // "select_result", for example pick(screen, b, p1, p2) yields the list [p1, p2].
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", chosen));
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    public static void returnResult(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        // Reads the code and intent the finished screen passed to setResult and delivers them as
        // if it had just closed.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
