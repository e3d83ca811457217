/*
 * Builds the app's fixed Universal Image Loader option sets and wraps each one in a
 * DisplayOptions2. Every public method starts from cached(). withImage() adds one placeholder
 * resource for the loading, empty-URI and failure cases, and circleOptions adds a round displayer
 * on top of that. Each call builds a new options object from a local builder, so callers never
 * share a builder.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.selbeza.msg.R;

/**
 * Ready-made display options. All cache in memory and on disk and decode to RGB_565.
 */
public class DisplayOptions {

    /**
     * Content pictures: the default picture while loading and when there is none.
     */
    public static DisplayOptions2 getDefault() {
        return new DisplayOptions2(withImage(R.mipmap.default_img).build());
    }

    /**
     * Pictures shown over a background of their own (splash advert, message pictures): nothing
     * is drawn until the picture is there.
     */
    public static DisplayOptions2 getImageOptions() {
        return new DisplayOptions2(cached().build());
    }

    /**
     * User heads: the default head while loading and when there is none.
     */
    public static DisplayOptions2 getHeadOptions() {
        return new DisplayOptions2(withImage(R.mipmap.icon_personal_center_user_head).build());
    }

    /**
     * User heads drawn as circles.
     */
    public static DisplayOptions2 circleOptions() {
        // CircleBitmapDisplayer crops the loaded bitmap to a circle as it is set on the view.
        return new DisplayOptions2(withImage(R.mipmap.icon_personal_center_user_head)
                .displayer(new CircleBitmapDisplayer()).build());
    }

    /**
     * Base for every set. RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, and
     * the EXIF orientation is applied while decoding.
     */
    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * One resource covers all three states, so a missing URL, a failed load and a pending load
     * look the same.
     */
    private static DisplayImageOptions.Builder withImage(int imageRes) {
        return cached()
                .showImageOnLoading(imageRes)
                .showImageForEmptyUri(imageRes)
                .showImageOnFail(imageRes);
    }
}
