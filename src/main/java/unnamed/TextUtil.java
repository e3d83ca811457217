/*
 * String shortening for display.
 */
package unnamed;

public class TextUtil {

    /** Cuts text longer than maxLength to its first maxLength characters plus "...". */
    public static String truncate(String text, int maxLength) {
        if (text != null && text.length() > maxLength) {
            // truncate("abcdef", 4) gives "abcd..."; null, and text within the limit, come back
            // unchanged.
            return text.substring(0, maxLength) + "...";
        }
        return text;
    }
}
