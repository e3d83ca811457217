/*
 * Replaces the process-wide uncaught exception handler, so a crash becomes a JSON report that is
 * appended to a per-day text file and sent to the server before the process ends. init must run
 * first, because the context it saves is later used to read package details and the private files
 * folder. On a crash, handleException builds the report, gives the daily-log write to a background
 * task and starts the upload; uncaughtException then finishes activities and kills the process.
 * The crashInfo properties and the .cr files are a separate path: collectDeviceInfo and
 * saveCrashReport fill them, and clearCrashFiles removes them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.selbeza.network.model.response.AbstractResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 捕获全局异常的处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = true;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler instance;
    // 程序的Context对象
    private Context context;

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {

    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        // Creates the instance on the first call and returns that same object afterwards, so the
        // context and the saved previous handler live in one shared object.
        return (instance == null) ? instance = new CrashHandler() : instance;
    }

    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_STACK_TRACE = "STACK_TRACE";
    private static final String CRASH_FILE_EXTENSION = ".cr";
    /**
     * collectDeviceInfo fills this with version and Build fields, and saveCrashReport adds the
     * stack trace under KEY_STACK_TRACE.
     */
    private Properties crashInfo = new Properties();
    /**
     * Holds the absolute paths that collectStaleFiles gathers and deleteOldLogs then deletes;
     * deleteOldLogs replaces it with a new list on each run, so paths from an earlier run are not
     * deleted twice.
     */
    private List<String> crashFiles = new ArrayList<String>();

    /** 初始化,注册Context对象,
     * 获取系统默认的UncaughtException处理器,
     * 设置该CrashHandler为程序的默认处理器
     * @param ctx
     */
    public void init(Context ctx) {
        // Must run before any crash, since buildCrashInfo and clearCrashFiles both use this
        // context. The previous default handler is read before this object takes its place.
        this.context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d("exInfor", "uncaughtException");
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                if (context != null) {
                    context.getPackageName();
                }
                // The daily-log write and the upload that handleException started run on other
                // threads, so they get a moment to finish. Activities are finished next, then the
                // process is killed. System.exit(0) runs only if killProcess returns.
                SystemClock.sleep(3000);
                ActivityStackManager.getInstance().finishAllActivities();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 重启程序
     * @param packageName
     */
    public void restartApp(String packageName) {
        // Starts the package's launch activity from the stored context; any exception, such as the
        // one from a call before init while context is still null, is swallowed and nothing
        // starts.
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }

    /**
     * 自定义错误处理,收集错误信息,发送错误报告等操作均在此完成.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null)
            return true;
        // Any exception while building the report, scheduling the write or starting the upload is
        // swallowed, so uncaughtException still goes on to shut the process down.
        try {
            // buildCrashInfo returns the empty string for messages containing TimeoutException, so
            // such crashes write no daily log and send no upload.
            final String report = buildCrashInfo(context, ex); // ""表示跳过
            if (!"".equals(report)) {
                // The daily log is written by a background task, and the upload below is sent
                // right away without waiting for that write; uncaughtException gives both a moment
                // before it ends the process.
                ServiceManager.getInstance().subscribe(
                        new BackgroundTask() {
                            @Override
                            public Object doInBackground() {
                                return this.writeDailyLog();
                            }

                            // Prunes first and appends second, so after the write the log folder
                            // holds only files whose name begins with today's date.
                            public Void writeDailyLog() {
                                deleteOldLogs();

                                SimpleDateFormat formatter = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                Date currentDate = new Date();
                                String dateString = formatter.format(currentDate);
                                // The file is named <yyyy-MM-dd>.txt for the current day, which is
                                // exactly the prefix collectStaleFiles compares against, so
                                // today's file survives the pruning just done.
                                CrashHandler.writeToFile(report, AppConstants.apkDirPath + "/" + dateString + ".txt");
                                return null;
                            }
                        }, null);

                uploadCrash(report);
            }
        } catch (Exception e) {
        }
        // Every path returns true, including null input and a swallowed failure, so
        // uncaughtException takes its shutdown branch after each call.
        return true;
    }

    /**
     * 删掉不是今天的错误日志
     */
    private void deleteOldLogs() {
        crashFiles = new ArrayList<String>();
        // Walks the whole apkDirPath tree, subfolders included, before any file is deleted.
        collectStaleFiles(new File(AppConstants.apkDirPath));
        for (String file : crashFiles) {
            File fi = new File(file);
            if (fi.exists())
                fi.delete();
        }
    }

    /**
     * 搜集旧文件
     * @param dir
     */
    private void collectStaleFiles(File dir) {
        // listFiles returns null for a missing or unreadable folder, and the loop condition treats
        // that as an empty folder.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                try {
                    // A failure inside one subfolder is caught, so the remaining entries of this
                    // folder are still checked.
                    collectStaleFiles(files[i]);
                } catch (Exception e) {
                }
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date currentDate = new Date();
                String dateString = formatter.format(currentDate);
                String fileName = files[i].getName();
                // Keeps the text before the first dot: "<today>.txt" gives "<today>" and is kept,
                // "notes.log" gives "notes" and a name with no dot gives the whole name, so both
                // of those are collected. A file of any type is collected once its prefix is not
                // today's date.
                String arr[] = fileName.split("[\\.]");
                if (!dateString.equals(arr[0])) {
                    crashFiles.add(files[i].getAbsolutePath());
                }
            }
        }
    }

    public static void writeToFile(String info, String file) {
        // Each entry is a newline and carriage return, the report, another break, then the current
        // time and a row of hashes as a separator.
        String recordTime = "\n\r " + info + "\n\r "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + " #################################";
        RandomAccessFile raf = null;
        File fl = null;
        Log.d("exInfor", "writeErrorToLocalFile- file:" + file);
        try {
            // createNewFile does not create missing parent folders; in that case it throws into
            // the empty catch and the report is not written.
            fl = new File(file);
            if (!fl.exists()) {
                Log.d("exInfor", "Create the file:" + file);
                fl.createNewFile();
            }

            raf = new RandomAccessFile(fl, "rw");
            // Seeking to the current length turns the write into an append, so several crashes on
            // one day build up in the same file.
            raf.seek(fl.length());
            // getBytes uses the platform default charset.
            raf.write(recordTime.getBytes());
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the file even when the write threw.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadCrash(String crashInfo) {
        // Sends the JSON report with the current user id and the platform string "android"; the
        // callbacks act on neither outcome, so a failed upload is not retried or logged.
        ServiceManager.getInstance().getServiceRegistry().getService(AccountApi.class).reportError(UserSession.getInstance().getUserId(), "android",
                crashInfo, new Callback() {
                    @Override
                    public void failure(RetrofitError error) {

                    }

                    @Override
                    public void success(Object resp, Response response) {
                        handleResponse((AbstractResponse) resp, response);
                    }

                    public void handleResponse(AbstractResponse resp, Response response) {

                    }
                });
    }

    /**
     * 获取错误报告字符串
     * @param context
     * @param ex
     * @return
     */
    @SuppressLint("NewApi")
    private String buildCrashInfo(Context context, Throwable ex) {
        String result = "";
        // A null message passes this check; only a message that contains TimeoutException yields
        // the empty report.
        String exMessage = ex.getLocalizedMessage();
        if (exMessage != null
                && exMessage.toString().indexOf("TimeoutException") != -1) {
            Log.d("exInfor", "getCrInfor-2");
            return "";
        }

        CrashReport crashReport = new CrashReport();

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo pi = null;

        // If this lookup fails, pi stays null and the reads below throw; handleException's catch
        // then ends the handling with no log and no upload.
        try {
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String versionName = pi.versionName;
        int versionCode = pi.versionCode;

        StackTraceElement[] stackTrace = ex.getStackTrace();

        crashReport.setVersionName(versionName);
        crashReport.setVersionCode(versionCode);
        crashReport.setPackageName(packageName);
        crashReport.setExceptionText(ex.toString());
        crashReport.setStackTrace(stackTrace);
        // Model, brand and SDK level get a Chinese label prefix (model, brand, system version),
        // while the Android release string is stored bare.
        crashReport.setModel("型号：" + Build.MODEL);
        crashReport.setBrand("品牌：" + Build.BRAND);
        crashReport.setSdkVersion("系统版本：" + Build.VERSION.SDK_INT);
        crashReport.setAndroidVersion(Build.VERSION.RELEASE);

        // Gson writes each field under its own name; exceptionClass and processName are never set
        // here, so they are null and Gson leaves them out by default.
        result = new Gson().toJson(crashReport);

        return result;
    }

    /**
     * 收集程序崩溃的设备信息
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // Stores the version name, or "not set" when it is null, and the version code, then every
        // field declared on Build, read by reflection under its own name.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                crashInfo.put(KEY_VERSION_NAME,
                        pi.versionName == null ? "not set" : pi.versionName);
                crashInfo.put(KEY_VERSION_CODE, pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            // Each field has its own try, so one that fails is logged and the rest are still
            // recorded; Properties rejects null values, so a field whose value is null also ends
            // in the catch.
            try {
                field.setAccessible(true);
                crashInfo.put(field.getName(), field.get(null));
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }
    }

    /**
     * 记录堆栈信息并创建崩溃文件
     * @param ex
     *            异常.
     * @return 返回文件名称.
     */
    private String saveCrashReport(Throwable ex) {
        // Prints the trace of ex and then of each cause down the chain into one string, stores it
        // in crashInfo, and creates crash-<millis>.cr in the app's private files folder.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        final String stacktrace = result.toString();
        printWriter.close();
        crashInfo.put(KEY_STACK_TRACE, stacktrace);
        FileOutputStream trace = null;
        String fileName = null;
        try {
            fileName = "crash-" + System.currentTimeMillis() + CRASH_FILE_EXTENSION;
            trace = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            trace.flush();
            trace.close();
        } catch (Exception e) {
            Log.e("", "an error occured while writing report file...", e);
            // Returns null when the file cannot be opened, so a caller must check before using the
            // name.
            fileName = null;
        }
        return fileName;
    }

    /**
     * Writes errInfo and the stack trace chain to two fixed files at the external storage root;
     * this FileOutputStream constructor replaces earlier content instead of appending, so only the
     * latest crash is kept.
     */
    private void saveLogsToExternal(Throwable ex, String errInfo) {
        String message = "";
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        message = result.toString();

        final String path1 = Environment.getExternalStorageDirectory()
                + "/ShopThrowableLog.txt";
        final String path2 = Environment.getExternalStorageDirectory()
                + "/ShopErrorLog.txt";
        FileOutputStream out1 = null;
        FileOutputStream out2 = null;
        File file2 = new File(path2);
        try {
            // Both writes share one try, so if writing errInfo fails the stack trace file is not
            // written either.
            out2 = new FileOutputStream(file2);
            out2.write(errInfo.getBytes());
            out2.flush();
            out1 = new FileOutputStream(path1);
            out1.write(message.getBytes());
            out1.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteCrashFiles(Context ctx) {
        String[] crFiles = listCrashFiles(ctx);
        if (crFiles != null && crFiles.length > 0) {
            // The TreeSet sorts names as strings, so crash-<millis> names with the same number of
            // digits come out oldest first.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));
            Iterator<String> itler = sortedFiles.iterator();
            while (itler.hasNext()) {
                String cr = itler.next();
                // listCrashFiles returns bare names, so each one is resolved against the files
                // folder again.
                File file = new File(ctx.getFilesDir(), cr);
                processFile(file);
                file.delete();
            }
        }
    }

    /**
     * Keeps names ending in .cr; File.list returns null if the folder cannot be read, and
     * deleteCrashFiles checks for that.
     */
    private String[] listCrashFiles(Context ctx) {
        return ctx.getFilesDir().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(CRASH_FILE_EXTENSION);
            }
        });
    }

    private void processFile(File file) {

    }

    /**
     * Uses the context saved by init; before init that context is null and this call throws.
     */
    public void clearCrashFiles() {
        deleteCrashFiles(context);
    }
}
