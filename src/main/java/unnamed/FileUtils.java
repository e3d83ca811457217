/*
 * Deletes files and folder trees, and downloads a URL to a file in the background.
 * deleteRecursively and deleteChildren call each other to walk a tree depth first, emptying each
 * folder before deleting it. downloadToFile hands the transfer to BackgroundExecutor and then
 * reports the outcome to the caller's Handler as one of two message codes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * Sent to the handler when a download is saved, and when it fails.
     */
    private static final int DOWNLOAD_SUCCEEDED = 100;
    /**
     * Used as the message's what value with no payload, so the handler tells the outcome apart by
     * these two codes alone.
     */
    private static final int DOWNLOAD_FAILED = 200;

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteRecursively(File file) {
        deleteChildren(file);
        // A folder can only be deleted once it is empty, so the children go first. Returns true
        // whenever the path is gone afterwards, including when it never existed.
        return !file.exists() || file.delete();
    }

    /**
     * Empties the folder and keeps the folder itself.
     */
    public static void deleteChildren(File dir) {
        // listFiles returns null for a plain file or an unreadable folder, so both fall through
        // with nothing to delete here.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * Downloads the URL into the file off the main thread, has the media scanner index it, and
     * sends DOWNLOAD_SUCCEEDED or DOWNLOAD_FAILED to the handler.
     */
    public static void downloadToFile(final Handler handler, final Context context, final String url, final File file) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                    // Asks the media scanner to index the file so it shows in gallery apps. This
                    // is sent only after the file is fully written and closed.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    handler.sendEmptyMessage(DOWNLOAD_SUCCEEDED);
                } catch (IOException e) {
                    // Removes the partly written file so a failed download leaves nothing behind.
                    file.delete();
                    handler.sendEmptyMessage(DOWNLOAD_FAILED);
                }
            }
        });
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200 throws before the output file is opened, and
            // downloadToFile then deletes the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
    }
}
