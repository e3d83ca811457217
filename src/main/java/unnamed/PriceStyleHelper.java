/*
 * Sets a TextView's typeface to the platform's default bold face, replacing whatever typeface it
 * had.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

public class PriceStyleHelper {

    /**
     * Prices are shown in bold.
     */
    public static void applyPriceStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
