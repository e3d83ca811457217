/*
 * Builds a styled copy of a string in which each match of a keyword gets a colour looked up
 * through ViewInflater.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.selbeza.msg.R;

/**
 * Marks every occurrence of a search keyword in a title with the app's red. The keyword must not
 * be empty.
 */
public class KeywordHighlighter {

    public static SpannableStringBuilder highlight(String text, String keyword) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // A new span object is made for every match, since one span instance attached again
            // would only move to the new range.
            builder.setSpan(new ForegroundColorSpan(ViewInflater.getColor(R.color.red)), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the end of each match, so matches never overlap: "aaaa" with
            // "aa" gets spans at 0 and 2.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return builder;
    }
}
