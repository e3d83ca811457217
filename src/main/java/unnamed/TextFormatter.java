/*
 * Wraps a plain string in a spannable copy carrying at most one bold span.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class TextFormatter {

    /**
     * "简介: text" with its label, up to and including the first colon, in bold.
     */
    public static SpannableStringBuilder format(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int colon = text.indexOf(':');
        if (colon >= 0) {
            // Only the ASCII colon counts: in "Tip: x" the colon is at 3, so indices 0 to 4
            // ("Tip:") turn bold; text without a colon comes back unstyled.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, colon + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
