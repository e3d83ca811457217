/*
 * Appends ".webp" to URLs containing "sywebp/", returns other URLs unchanged, and turns null or
 * empty input into "".
 */
package unnamed;

import android.text.TextUtils;

public class ImageUrlUtils {

    public static String appendWebpSuffix(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (url.contains("sywebp/")) {
                return builder.append(".webp").toString();
            } else {
                return url;
            }
        } else {
            return "";
        }


    }
}
