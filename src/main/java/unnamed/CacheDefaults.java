/*
 * HashCodeFileNameGenerator names a file by the key's hash code, so two keys with equal hash codes
 * share one file.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class CacheDefaults {

    /**
     * Names cache files by the hash code of their key.
     */
    public static FileNameGenerator createFileNameGenerator() {
        return new HashCodeFileNameGenerator();
    }
}
