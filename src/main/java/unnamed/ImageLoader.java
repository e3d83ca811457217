/*
 * Thin static entry points to Glide. Each method starts a request bound to the given context,
 * optionally adds a placeholder or a disk cache strategy, and loads into the view.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Static picture loading through Glide.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        // For callers that need request options the methods below do not set.
        return Glide.with(context);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Uses Glide's default disk caching and sets no placeholder.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        loadImageWithPlaceholder(context, url, placeholderRes, imageView);
    }

    /**
     * The placeholder shows while loading and, in Glide 3, also when loading fails.
     */
    public static void loadImageWithPlaceholder(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    /**
     * Caches the original bytes rather than the resized result, which keeps animated GIFs intact.
     */
    public static void loadImageSourceCache(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
