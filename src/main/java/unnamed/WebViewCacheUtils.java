/*
 * Sets WebView storage and caching options and manages a cache folder under the app's cache
 * directory. The static cacheDir is filled lazily by ensureCacheDir on the first call from any
 * method. Once it is set, ensureCacheDir leaves it as is, so later calls keep the folder from the
 * first Context. clearWebViewCache empties that folder and deletes two WebView databases, and
 * getCacheSize reports the folder's size as text.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

/**
 * WebView缓存工具类
 */

public class WebViewCacheUtils {
    public static File cacheDir;

    /**
     * 为WebView配置Cache,以让其加载离线文件.
     */

    public static void configureWebView(Context context, WebView webview) {
        configureWebViewWithClient(context, webview, null);
    }

    public static void configureWebViewWithClient(Context context, WebView webview, WebChromeClient client) {
        ensureCacheDir(context);

        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);                    // H5的LocalStorage
        // 8 * 1024 * 1024 is 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);           // 8MB
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setAppCacheEnabled(true); // 开启 Application Caches 功能
        // Uses cached resources even when they are expired, going to the network only when nothing
        // is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    /**
     * 清除缓存
     */
    public static void clearWebViewCache(Context context) {
        // Sets cacheDir if no earlier call has done so.
        ensureCacheDir(context);
        if (cacheDir.exists())
            deleteRecursively(cacheDir);
        // deleteDatabase's result is ignored, so a missing database is not an error.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /**
     * 获取webviewcache文件夹的大小
     */
    public static String getCacheSize(Context context) {
        ensureCacheDir(context);
        String fileSize = FileSizeUtils.getFileSizeText(cacheDir.getAbsolutePath());
        return fileSize;
    }

    /**
     * 递归删除文件或目录
     */
    public static boolean deleteRecursively(File path) {
        // Only files are deleted; directories, including path itself, stay in place once emptied.
        // Deletion stops at the first file that fails, and returns false. A path that does not
        // exist returns true.
        if (path.isFile()) {
            return path.delete();
        } else if (path.isDirectory()) {
            String[] children = path.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(path, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 初始化缓存目录对象
     */
    public static void ensureCacheDir(Context context) {
        if (cacheDir == null) {
            // Builds "<app cache dir>/webviewCacheChromium".
            String path = context.getCacheDir().getAbsolutePath();
            WebViewCacheUtils.cacheDir = new File(path + "/webviewCacheChromium");
        }
    }
}
