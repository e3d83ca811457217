/*
 * Keeps the state for one image URL: loadBitmap stores the URL and the application context in
 * fields, and the private helpers read those fields rather than taking arguments, so loadBitmap
 * has to run first or they see an empty url and a null context. The helpers cover SQLite lookups
 * keyed by the URL, taking the file name from it, measuring the screen into width and height, and
 * checking connectivity through ConnectivityManager.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.selbeza.db.dao.ImagePathDao;
import com.selbeza.global.BaseAppLike;

import java.io.File;

public class BitmapLoader {

    private static final File rootDir = Environment
            .getExternalStorageDirectory();

    private static final String TAG = "LoadBitmpUtil";

    private String url = "";
    private Context context;
    private ImagePathDao imagePathDao;
    private static String basePath = "";
    private static String cachePath = "";

    /**
     * Screen size in pixels, set only by measureScreen; both stay 0 until it runs.
     */
    public int width, height;


    // 仅记录地址和上下文，当前始终返回 null
    public Bitmap loadBitmap(String url) {
        this.url = url;
        this.context = BaseAppLike.getContext();

        return null;
    }

    private void initStorage() {
        CacheUtil.init(context);
    }

    /**
     * Returns img_url from the last row whose img_url equals the stored url, or null when nothing
     * matches; it closes the database it was given, so the caller cannot reuse that handle.
     */
    private String queryImagePath(SQLiteDatabase db) {
        String result = null;

        String sql = "SELECT img_url FROM IMAGE_PATH WHERE img_url=?";
        Cursor cursor = db.rawQuery(sql, new String[]{url});

        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        db.close();
        return result;
    }

    /**
     * Writes the stored url in a single-statement transaction; executeInsert gives -1 on failure,
     * which becomes false. The database is closed afterwards, as in queryImagePath.
     */
    private boolean insertImagePath(SQLiteDatabase db) {
        String sql = "INSERT INTO MODULE_DATA(img_url) VALUES(?)";
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        stat.bindString(1, url);
        long row = stat.executeInsert();
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        return row != -1;
    }

    /**
     * Deletes every row of IMAGE_PATH and, unlike the query and insert helpers, leaves the
     * database open.
     */
    private void clearImagePaths(SQLiteDatabase db) {
        String sql = "DELETE FROM " + "IMAGE_PATH";
        db.execSQL(sql);
    }

    private void saveBitmap(String path) {
        CacheUtil.save(url, path);
    }

    private Bitmap getCachedBitmap() {
        String name = url;
        return null;
    }

    private Bitmap loadFromDisk() {
        return null;
    }

    private Bitmap loadFromNetwork() {
        return null;
    }

    private Bitmap decodeCached() {

        return null;
    }

    private String getFileName() {
        int startIndex = url.lastIndexOf("/");
        String imageName = url.substring(startIndex);
        return imageName;
    }

    /**
     * Throws NullPointerException when url2 is null.
     */
    private boolean equalsText(String url2, String url) {
        return url2.equals(url);
    }

    private void measureScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    private static boolean isNetworkReady() {
        return CacheUtil.isAvailable();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, printing each one's state and type to
     * standard output on the way; a missing connectivity service or an empty network list gives
     * false.
     */
    public boolean isNetworkAvailable() {
        // context is set by loadBitmap; the application context is used until then.
        Context context = this.context != null ? this.context : BaseAppLike.getContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Treats null, "" and whitespace-only strings such as "  " as blank.
     */
    private boolean isBlank(String url2) {
        return url2 == null || url2.trim().length() == 0;
    }
}
