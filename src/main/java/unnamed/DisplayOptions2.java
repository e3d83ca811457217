/*
 * Wraps a built Universal Image Loader DisplayImageOptions so that screens pass DisplayOptions2 to
 * ImageLoaderHelper instead of the library type. Its Builder holds a library builder, forwards
 * each setter to it unchanged and returns itself for chaining. build() builds the library options
 * and wraps them. The constructor is package-private, so code outside the package gets instances
 * only from this Builder or from DisplayOptions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options for ImageLoaderHelper: Universal Image Loader's DisplayImageOptions, built with
 * the same Builder calls.
 */
public class DisplayOptions2 {

    /**
     * Set once and never replaced; ImageLoaderHelper reads it through getOptions on every display
     * call.
     */
    private final DisplayImageOptions options;

    DisplayOptions2(DisplayImageOptions options) {
        this.options = options;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public static class Builder {
        /**
         * Each Builder gets a fresh library builder, so any setting that is never called keeps the
         * library's default.
         */
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public Builder cacheInMemory(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        public Builder showImageOnLoading(int imageRes) {
            builder.showImageOnLoading(imageRes);
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            builder.showImageForEmptyUri(imageRes);
            return this;
        }

        public Builder showImageOnFail(int imageRes) {
            builder.showImageOnFail(imageRes);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder considerExifParams(boolean considerExifParams) {
            builder.considerExifParams(considerExifParams);
            return this;
        }

        /**
         * Milliseconds to wait before the load starts.
         */
        public Builder delayBeforeLoading(int delayInMillis) {
            builder.delayBeforeLoading(delayInMillis);
            return this;
        }

        /**
         * The handler on which the library runs its display and listener callbacks.
         */
        public Builder handler(Handler handler) {
            builder.handler(handler);
            return this;
        }

        public Builder imageScaleType(ImageScaleType imageScaleType) {
            builder.imageScaleType(imageScaleType);
            return this;
        }

        public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            builder.resetViewBeforeLoading(resetViewBeforeLoading);
            return this;
        }

        /**
         * Builds from the builder's current settings, so calling build again after more setters
         * gives a second, different options object.
         */
        public DisplayOptions2 build() {
            return new DisplayOptions2(builder.build());
        }
    }
}
