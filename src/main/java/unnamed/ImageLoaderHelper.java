/*
 * Wraps the Universal Image Loader singleton behind a helper whose every accessor runs
 * initImageLoader first, so the library is configured before any display call. The display methods
 * pass a URI and a view along with the library's default options, a DisplayOptions2 set or raw
 * DisplayImageOptions. The loadImage methods deliver the bitmap through an ImageLoadListener
 * instead of into a view. Both the library and this helper are process-wide, so clearCaches
 * affects every screen.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selbeza.global.BaseAppLike;

/**
 * The app's picture loader over Universal Image Loader: one shared instance, configured on first
 * use with the application context.
 */
public class ImageLoaderHelper {

    /**
     * Set once, under the class lock in initImageLoader, and never reset.
     */
    private static ImageLoaderHelper instance;

    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    private ImageLoaderHelper() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Configures Universal Image Loader once (50 MB disk cache, newest request first, the default
     * options of DisplayOptions.getDefault) and returns the shared helper.
     */
    public static synchronized ImageLoaderHelper initImageLoader() {
        if (instance == null) {
            // Thread priority NORM_PRIORITY - 2 is 3, below normal. The disk cache holds 50 × 1024
            // × 1024 = 52,428,800 bytes in files named by the MD5 of the URI. Memory keeps only
            // one decoded size per URI. LIFO loads the newest requests first, so rows that are
            // visible after a fast scroll come before rows already scrolled past.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseAppLike.getContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(DisplayOptions.getDefault().getOptions())
                    .build();
            // Runs before the helper is built, so every instance method works on a configured
            // loader.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public static ImageLoaderHelper getInstance() {
        // Same as initImageLoader; every call after the first returns the existing instance.
        return initImageLoader();
    }

    public static ImageLoaderHelper getImageLoader() {
        return initImageLoader();
    }

    public void displayImage(String uri, ImageView imageView) {
        // Uses the configured defaults, which are the options of DisplayOptions.getDefault.
        imageLoader.displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayOptions2 options) {
        imageLoader.displayImage(uri, imageView, options.getOptions());
    }

    public void displayImageWithOptions(String uri, ImageView imageView, DisplayOptions2 options) {
        imageLoader.displayImage(uri, imageView, options.getOptions());
    }

    public void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(uri, imageView, options);
    }

    public void display(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    public void display(String uri, ImageView imageView, DisplayOptions2 options) {
        displayImage(uri, imageView, options);
    }

    public void displayCircle(String uri, ImageView imageView) {
        displayImage(uri, imageView, DisplayOptions.circleOptions());
    }

    /**
     * Without loading or fallback pictures: the view keeps what it shows until the picture
     * arrives.
     */
    public void displayRawImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, DisplayOptions.getImageOptions());
    }

    public void loadImage(String uri, ImageLoadListener listener) {
        // There is no view, so the bitmap arrives in the listener's onLoadingComplete, which
        // ImageLoadListener forwards to onLoadComplete.
        imageLoader.loadImage(uri, listener);
    }

    public void loadImageWithListener(String uri, ImageSize targetSize, ImageLoadListener listener) {
        // targetSize sets the size the library decodes for.
        imageLoader.loadImage(uri, targetSize, listener);
    }

    /**
     * Drops every cached picture, in memory and on disk, so pictures changed under the same URL
     * load again.
     */
    public void clearCaches() {
        // Clears memory first, then disk; both caches are shared by every screen.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }
}
