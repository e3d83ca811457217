/*
 * Depth-first text search over view trees. find returns the first TextView in child order whose
 * whole text matches; buttons count because they are TextViews. shown adds a visibility check.
 * inList and tapRow build every adapter row afresh, so rows that are off screen are searched too.
 * inPopup searches the application's latest popup window.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Finds views by the text they show, as a user does. */
public final class ViewText {

    private ViewText() {
    }

    /** The first view under root showing exactly text, or null. */
    public static View find(View root, String text) {
        // Matches on the full text, including case and spaces, so a label with a prefix or extra
        // spaces is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order and the first hit returns at once, so when
            // labels repeat the earlier one wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether some visible view under root shows exactly text. */
    public static boolean shown(View root, String text) {
        View v = find(root, text);
        // isShown requires the view and all its ancestors to be visible. Only the first match is
        // tested, so a visible duplicate after a hidden one gives false.
        return v != null && v.isShown();
    }

    /** Whether some row of the list (built by its adapter, on screen or not) shows exactly text. */
    public static boolean inList(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView gets a null convertView, so each row is inflated anew. The list's own child
            // views are never consulted.
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list row (on screen or not) that shows exactly text, as the list reports a tap. */
    public static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                // Calls the list's item listener with the freshly built row, its position and the
                // adapter's id, as a real tap reports it, without scrolling.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // A missing row fails the test instead of silently doing nothing.
        throw new AssertionError("no row shows " + text);
    }

    /** The shown view of the popup on screen that shows exactly text, or null. */
    public static View inPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null when there is no popup, when it is closed, or when the match is not shown.
        View v = popup == null || !popup.isShowing() ? null : find(popup.getContentView(), text);
        return v != null && v.isShown() ? v : null;
    }

    /** Taps the button of the popup on screen that shows text. */
    public static void tapInPopup(String text) {
        // Throws NullPointerException when inPopup finds nothing, which fails the test at this
        // call.
        inPopup(text).performClick();
    }
}
