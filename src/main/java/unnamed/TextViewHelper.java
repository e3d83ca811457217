/*
 * Makes a TextView's text bold through its Paint rather than by switching typeface.
 */
package unnamed;

import android.widget.TextView;

public class TextViewHelper {

    /**
     * Bold title text. Chinese characters have no bold face, so the paint draws them bold.
     */
    public static void applyStyle(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
