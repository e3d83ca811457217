/*
 * Disk cache that adds nothing to BaseDiskCache; each of its three constructors passes its
 * arguments unchanged to the matching superclass constructor.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class DiskCache extends BaseDiskCache {

	public DiskCache(File directory) {
		super(directory);
	}

	public DiskCache(File directory, File backup) {
		super(directory, backup);
	}

	public DiskCache(File directory, File backup, FileNameGenerator generator) {
		super(directory, backup, generator);
	}

}
