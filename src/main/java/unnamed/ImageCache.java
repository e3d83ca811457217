/*
 * Holds decoded bitmaps in one process-wide LruCache keyed by URL, with its budget sized in
 * kilobytes from the heap limit. It also offers a sampled file decode that keeps large pictures
 * near a wanted width. getInstance creates the single cache lazily under the class lock, and put
 * never overwrites an existing entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Memory cache of decoded pictures, keyed by URL, using an eighth of the heap.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The budget and the entry sizes are both in KB, so they compare directly. A 256 MB heap
        // gives 262,144 KB / 8 = 32,768 KB, and a 1080×1920 ARGB_8888 bitmap counts as 8,100 KB.
        cache = new LruCache<String, Bitmap>(maxKb / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null && cache.get(key) == null) {
            cache.put(key, bitmap);
        }
    }

    /**
     * Decodes the file at a power-of-two reduction that keeps it at least reqWidth wide.
     */
    public static Bitmap decodeScaledBitmap(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0) {
            // Doubles while the halved width still meets reqWidth. A picture 4000 px wide with
            // reqWidth 900 goes to 2 (2000), then 4 (1000), then stops since 500 < 900, so it
            // decodes about 1000 px wide.
            while (options.outWidth / (sampleSize * 2) >= reqWidth) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same as decodeScaledBitmap.
     */
    public static Bitmap loadScaled(String path, int reqWidth) {
        return decodeScaledBitmap(path, reqWidth);
    }
}
