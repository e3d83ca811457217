/*
 * Loads one image in the background for a fixed target width. execute(url) reaches loadBitmap on a
 * worker thread: it downloads the URL into a file under PhotoWallFalls on external storage when
 * that file is missing, passes the file path and width to ImageCache.loadScaled, and puts the
 * result into the shared ImageCache under the URL. onPostExecute then runs showBitmap on the UI
 * thread, which sizes layout params for the bitmap and calls the listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

/**
 * 后台加载任务
 */
public class PhotoWallTask extends AsyncTask<String, Integer, Bitmap> {

    private ImageCache imageCache;
    private int width;
    private OnBitmapLoadedListener callback;

    /**
     * Streams the URL into file in 8 KB chunks with a 100-second read timeout. If the URL cannot
     * be opened it returns without creating the file, and any later failure deletes the partial
     * file, so a broken download is not taken as cached.
     */
    public void downloadFile(File file, String url) {
        URLConnection urlConnection = null;
        URL urlString = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            urlString = new URL(url);
            urlConnection = urlString.openConnection();
        } catch (Exception e) {
            System.out.println("ERR:" + url);
            return;
        }
        int bufferSize = 8192;
        final byte[] tmps = new byte[bufferSize];

        urlConnection.setReadTimeout(100000);

        try {
            file.createNewFile();
            is = urlConnection.getInputStream();
            fos = new FileOutputStream(file);
            int len = 0;
            while ((len = is.read(tmps)) != -1) {
                fos.write(tmps, 0, len);
            }
        } catch (Exception e) {
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException IOe) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException IOe) {
                }
            }
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    public PhotoWallTask(OnBitmapLoadedListener callback, int width) {
        this.callback = callback;
        this.width = width;
        this.imageCache = ImageCache.getInstance();
    }

    protected Bitmap loadInBackground(final String... params) {
        // Only the first parameter is used; execute() with no argument throws
        // ArrayIndexOutOfBoundsException here.
        return loadBitmap(params[0]);
    }



    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Keeps the aspect ratio at the target width: an 800x600 bitmap with width 400 gives
            // ratio 2.0 and height 300. A null bitmap never reaches the listener.
            double ratio = bitmap.getWidth() / (width * 1.0);
            int scaleHeight = (int) (bitmap.getHeight() / ratio);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                    scaleHeight);
            callback.onLoaded(params, bitmap);
        }
    }

    /**
     * 加载图片
     */
    private Bitmap loadBitmap(String uri) {
        // 如果本地缓存图片不存在，则下载图片
        File cacheImgFile = new File(buildCachePath(uri));
        // The file's existence is the only cache check, so a file left from an earlier run is used
        // without downloading.
        if (!cacheImgFile.exists()) {
            downloadToCache(uri);
        }
        Bitmap bitmap = null;
        if (uri != null) {
            bitmap = ImageCache.loadScaled(cacheImgFile.getPath(), width);
            if (bitmap != null) {
                // 缓存新图片
                imageCache.put(uri, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * 构建本地图片路径
     */
    private String buildCachePath(String uri) {
        // The file name is derived from the whole URL, so each URL has its own cache file.
        String imageName = hashKey(uri); // 图片名

        // 检测图片缓存文件夹是否存在
        String cacheDirPath = Environment.getExternalStorageDirectory()
                .getPath() + "/PhotoWallFalls/";
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String imageCachePath = cacheDirPath + imageName; // 图片路径

        return imageCachePath;
    }

    /**
     * MD5 of the UTF-8 bytes as two lowercase hex digits per byte (b & 0xff turns byte -1 into
     * "ff"), giving a 32-character name; if MD5 or UTF-8 is unavailable, the hex of uri.hashCode()
     * is used.
     */
    private static String hashKey(String uri) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(uri.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(uri.hashCode());
        }
    }

    /**
     * The mount check only logs, and the download runs either way. Afterwards it also passes the
     * file to ImageCache.loadScaled and caches the result, a step loadBitmap repeats for the same
     * file on a miss.
     */
    private void downloadToCache(String uri) {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Logger.logText("TAG", "monted sdcard");
        } else  {
            Logger.logText("TAG", "has no sdcard");
        }
        File newFile = new File(buildCachePath(uri));
        downloadFile(newFile, uri);

        Bitmap bitmap = null;
        if (newFile != null) {
            bitmap = ImageCache.loadScaled(newFile.getPath(), width);
            if (bitmap != null) {
                // 缓存新图片
                imageCache.put(uri, bitmap);
            }
        }
    }


    /**
     * 图片异步加载的回调接口
     */
    public interface OnBitmapLoadedListener {
        void onLoaded(LinearLayout.LayoutParams layoutParams, Bitmap bitmap);
    }
}
