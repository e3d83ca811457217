/*
 * Declares a key-addressed file cache: look up, remove and clear entries, store a stream or bitmap
 * under a key, and flush.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface CacheStore {
    File getFile(String key);
    boolean remove(String key);
    void clear();
    File getDirectory();
    boolean putStream(String key, InputStream stream, StreamWriter writer) throws IOException;
    boolean putBitmap(String key, Bitmap bitmap) throws IOException;
    void flush();
}
