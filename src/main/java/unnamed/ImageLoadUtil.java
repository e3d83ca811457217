/*
 * Forwards to ImageLoader.loadImageWithPlaceholder, so the picture loads through Glide with the
 * placeholder shown meanwhile.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads a picture into a view, showing the placeholder until it arrives.
 */
public class ImageLoadUtil {

    public static void loadImageWithPlaceholder(Context context, String url, int placeholderRes, ImageView view) {
        ImageLoader.loadImageWithPlaceholder(context, url, placeholderRes, view);
    }
}
