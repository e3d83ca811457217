/*
 * Reads the installed app's version name, decides whether one dotted version string is newer than
 * another, and queues an APK download with the system DownloadManager. The three static methods
 * share no state and can be called in any order.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class AppUtils {
    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package lookup threw NameNotFoundException, because the catch only prints
        // the stack trace.
        return name;
    }

    /**
     * 检查版本更新
     *
     * @param oldVersion 旧版本号
     * @param newVersion 新版本号
     * @return 是否有新版本
     */
    public static boolean isVersionOlder(String oldVersion, String newVersion) {
        // A missing or empty new version never counts as an update.
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }

        // A non-empty new version with no old version always counts as an update.
        if (TextUtils.isEmpty(oldVersion)) {
            return true;
        }

        // The regex splits on a literal dot, so "5.1.1" becomes {"5", "1", "1"}.
        String[] oldVersions = oldVersion.split("[\\.]");
        String[] newVersions = newVersion.split("[\\.]");

        // Only the shared prefix is compared number by number. For example, "5.1.1" vs "5.2"
        // returns true at index 1, because 1 < 2.
        int length = Math.min(oldVersions.length, newVersions.length);
        try {
            for (int i = 0; i < length; i++) {
                int oldVer = Integer.parseInt(oldVersions[i]);
                int newVer = Integer.parseInt(newVersions[i]);

                if (oldVer < newVer) {
                    return true;
                } else if (oldVer > newVer) {
                    return false;
                }
            }

            // When the prefix is equal, a longer new version wins. So "5.1" vs "5.1.0" is true and
            // "5.1.1" vs "5.1" is false.
            if (newVersions.length > length) {
                return true;
            }

            return false;

        } catch (NumberFormatException err) {
            return false;
        }
    }

    /**
     * 开始下载apk, url为apk下载地址
     */
    public static long downloadApk(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置显示在头部
        request.setShowRunningNotification(true);
        request.setTitle("请稍等");
        request.setDescription("正在下载新版私人定制");
        // 设置在系统下载管理器内可见
        request.setVisibleInDownloadsUi(true);
        // The returned id is the DownloadManager id of the queued request.
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
