/*
 * Disk cache whose entries expire after a fixed age. Each write stamps the entry's file with the
 * current time and records that time in an in-memory map. Each lookup compares the entry's age
 * with the limit and deletes the file when it is too old. When the map has no time for a file,
 * such as one written by an earlier instance, the file's last-modified time is used instead.
 * remove and clear keep the map in step with the files.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringDiskCache extends BaseDiskCache {

	private final long maxAgeMillis;
	private final Map<File, Long> timestamps;

	public ExpiringDiskCache(File directory, long maxAgeSeconds) {
		this(directory, null, CacheDefaults.createFileNameGenerator(), maxAgeSeconds);
	}

	public ExpiringDiskCache(File directory, File backup, long maxAgeSeconds) {
		this(directory, backup, CacheDefaults.createFileNameGenerator(), maxAgeSeconds);
	}

	public ExpiringDiskCache(File directory, File backup, FileNameGenerator generator, long maxAgeSeconds) {
		super(directory, backup, generator);
		this.timestamps = Collections.synchronizedMap(new HashMap<File, Long>());
		// Converts the limit from seconds to milliseconds, so 60 becomes 60000.
		this.maxAgeMillis = maxAgeSeconds * 1000;
	}

	@Override
	public File getFile(String key) {
		File result = super.getFile(key);

		if(result != null && result.exists()) {
			int timestampSource = 0; // 0 = Map; 1 = File
			Long timestamp = timestamps.get(result);
			if(timestamp == null) {
				timestampSource = 1;
				timestamp = result.lastModified();
			}

			long now = System.currentTimeMillis();
			// With a 60000 ms limit, a file stamped at 10000 is deleted by any lookup after 70000.
			// The same File is still returned, now pointing at a deleted file.
			if(now - timestamp > maxAgeMillis) {
				result.delete();
				timestamps.remove(result);
			} else if(timestampSource == 1) {
				// Records the disk time so later lookups for this file are answered from the map.
				timestamps.put(result, timestamp);
			}
		}

		return result;
	}

	@Override
	public boolean putStream(String key, InputStream stream, StreamWriter writer) throws IOException {
		boolean result = super.putStream(key, stream, writer);
		touch(key);
		return result;
	}

	@Override
	public boolean putBitmap(String key, Bitmap bitmap) throws IOException {
		boolean result = super.putBitmap(key, bitmap);
		touch(key);
		return result;
	}

	@Override
	public boolean remove(String key) {
		timestamps.remove(resolveFile(key));
		return super.remove(key);
	}

	@Override
	public void clear() {
		super.clear();
		timestamps.clear();
	}

	private void touch(String key) {
		File file = resolveFile(key);
		long now = System.currentTimeMillis();
		// Stamps the file as well as the map, so the age can still be read once the map is empty.
		file.setLastModified(now);
		timestamps.put(file, now);
	}

}
