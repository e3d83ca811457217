/*
 * Stores cache entries as files whose names come from the key. Every operation resolves the key to
 * a file, choosing the cache directory or, when that cannot be created, the backup one. Writes go
 * to a temporary file that is renamed into place only after a complete write, so a reader never
 * sees half a file, and a failed write leaves no temporary file behind.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File cache keyed by string: each key maps to one file in the cache directory, named by the
 * generator. Entries are written to a temporary file first and renamed when complete. The backup
 * directory is used when the cache directory cannot be created.
 */
public abstract class BaseDiskCache implements CacheStore {

    private static final int BUFFER_SIZE = 32 * 1024;
    private static final String TEMP_POSTFIX = ".tmp";

    protected final File cacheDir;
    protected final File backupDir;
    protected final FileNameGenerator fileNameGenerator;

    public BaseDiskCache(File cacheDir) {
        this(cacheDir, null);
    }

    public BaseDiskCache(File cacheDir, File backupDir) {
        this(cacheDir, backupDir, CacheDefaults.createFileNameGenerator());
    }

    public BaseDiskCache(File cacheDir, File backupDir, FileNameGenerator fileNameGenerator) {
        this.cacheDir = cacheDir;
        this.backupDir = backupDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File getDirectory() {
        return cacheDir;
    }

    @Override
    public File getFile(String key) {
        // Returns the path whether or not an entry exists there; the directory may be created as a
        // side effect.
        return resolveFile(key);
    }

    @Override
    public boolean putStream(String key, InputStream stream, StreamWriter writer) throws IOException {
        File file = resolveFile(key);
        File tmpFile = new File(file.getAbsolutePath() + TEMP_POSTFIX);
        boolean saved = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), BUFFER_SIZE);
            try {
                // saved is true only when copyStream reports the whole stream copied; the input
                // stream stays open for the caller to close.
                saved = IoUtils.copyStream(stream, os, writer, BUFFER_SIZE);
            } finally {
                // Closed before the rename so the file is complete when it appears under its final
                // name.
                IoUtils.closeSilently(os);
            }
        } finally {
            // Also runs when the copy throws: saved is then false, the temporary file is deleted
            // and the exception still propagates.
            if (saved && !tmpFile.renameTo(file)) {
                saved = false;
            }
            if (!saved) {
                tmpFile.delete();
            }
        }
        return saved;
    }

    /**
     * Stored as PNG.
     */
    @Override
    public boolean putBitmap(String key, Bitmap bitmap) throws IOException {
        File file = resolveFile(key);
        File tmpFile = new File(file.getAbsolutePath() + TEMP_POSTFIX);
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), BUFFER_SIZE);
        boolean saved = false;
        try {
            // PNG is lossless and ignores the quality value of 100.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } finally {
            IoUtils.closeSilently(os);
            if (saved && !tmpFile.renameTo(file)) {
                saved = false;
            }
            if (!saved) {
                tmpFile.delete();
            }
        }
        return saved;
    }

    @Override
    public boolean remove(String key) {
        return resolveFile(key).delete();
    }

    /**
     * Files are closed after each write, so there is nothing to flush.
     */
    @Override
    public void flush() {
    }

    @Override
    public void clear() {
        // Deletes only the cache directory's files, not the backup directory's; listFiles returns
        // null when the directory is missing.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    protected File resolveFile(String key) {
        String fileName = fileNameGenerator.generate(key);
        File dir = cacheDir;
        // If the backup cannot be made either, the path stays in cacheDir and the later write
        // fails when opening the file.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (backupDir != null && (backupDir.exists() || backupDir.mkdirs())) {
                dir = backupDir;
            }
        }
        return new File(dir, fileName);
    }
}
