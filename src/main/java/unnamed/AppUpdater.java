/*
 * Decides whether a newer build exists, shows an update popup, downloads the package and starts
 * the system installer. Version data is read from UserSession: VersionCheckTask round-trips it
 * through JSON, compares its version with the installed one and calls showUpdateDialog when they
 * differ and a change log exists; handleVersionInfo does the same synchronously. The popup's
 * confirm button starts DownloadApkTask, which writes a fixed file, drives DialogUtil's progress
 * views, checks package name and signatures, then installs. The static isUpdating flag links them:
 * checkUpdate runs only while it is false, the download stops once it turns false, and cancel,
 * failure and completion reset it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.AppVersionInfo;
import com.selbeza.ui.message.activity.HomeActivity;
import com.selbeza.ui.message.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * 检查更新并下载安装新版本
 */
public class AppUpdater {

    /**
     * Filled from the server version during a check and shown in the popup title after the "新版本: "
     * prefix.
     */
    private String newVersionName;
    /**
     * Host of the open popup, kept so the dismiss listeners can restore the window's alpha or
     * finish the activity; the normal popup's listener sets it back to null.
     */
    private Activity activity;

    /**
     * 更新的url
     */
    private String pendingUrl = null;

    /**
     * A call made while isUpdating is true is dropped entirely, including its listener and url.
     * isForceUpdate only decides whether a matching version produces the "already latest" toast;
     * the popup style is chosen separately by setForceUpdate. isToast controls the loading
     * animation and the toasts.
     */
    public synchronized void checkUpdate(Activity activity, boolean isForceUpdate ,boolean isToast, String url, UpdateDismissListener updateListener) {
        if (!isUpdating) {
            this.updateListener = updateListener;
            // Raised before the task starts so a second call during the check returns early.
            isUpdating = true;
            pendingUrl = url;
            AppUpdater.isForceUpdateRequested = isForceUpdate;
            new VersionCheckTask(activity, isToast).execute();
        }
    }

    public static boolean isUpdating = false;
    /**
     * When true, a check that finds a different version shows no popup.
     */
    public static boolean isDialogSuppressed = false;
    private static boolean isForceUpdateRequested = false;
    public static boolean isCheckInProgress = false;
    /**
     * 检查是否有新版本，如果有就抛出更新的对话
     */
    class VersionCheckTask extends AsyncTask<Void, Integer, String> {
        /**
         * A weak reference lets the activity be collected while the task runs; every use goes
         * through ViewInflater.isActivityAlive first.
         */
        private WeakReference<Activity> activityRef = null;
        private boolean isToast2 = false;
        private DataHolder dataHolder;

        public VersionCheckTask(Activity activity, boolean isShowToast) {
            activityRef = new WeakReference<Activity>(activity);
            this.isToast2 = isShowToast;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Activity activity = activityRef.get();
            // 记录检查更新的日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String date = sdf.format(new Date());
            UserSession.getInstance().setLastCheckDate(date);
            //判断是否静默检查
            if (ViewInflater.isActivityAlive(activity) && isToast2) {
                //显示检查更新的动画
                dataHolder = new DataHolder(activity).build();
                dataHolder.show();
            }


        }

        /**
         * Reads no network: it serializes the version info already held by UserSession, and any
         * exception yields the error marker. If getVersionInfo() returns null, Gson writes the
         * text null, which parses back to a null info in onPostExecute and takes the no-update
         * branch.
         */
        protected String doInBackground(Void... params) {
            String resultJson = AppConstants.ERROR_TAG;
            try {
                resultJson = (new Gson()).toJson(UserSession.getInstance().getVersionInfo());
            } catch (Exception ex) {
                resultJson = AppConstants.ERROR_TAG;
            }
            return resultJson;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the UI thread; when the activity is no longer alive nothing is shown and
         * isUpdating is simply released.
         */
        protected void onPostExecute(String result) {
            Activity activity = activityRef.get();
            if (ViewInflater.isActivityAlive(activity)) {
                //关闭加载中的提示
                if (dataHolder != null && dataHolder.isShowing()) {
                    dataHolder.dismiss();
                }

                AppVersionInfo info = (new Gson()).fromJson(result, AppVersionInfo.class);
                // No usable version data releases isUpdating; the toast appears only for a
                // non-silent check outside HomeActivity.
                if (result == AppConstants.ERROR_TAG || info == null) {
                    isUpdating = false;
                    if (isToast2) {
                        // 首页的检查不提示
                        if (!(activity instanceof HomeActivity)) {
                            Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String changeLog = info.getChangeLog();
                    String oldVersion = AppUtils.getVersionName(activity);
                    // An empty change log is treated as no update even when the versions differ,
                    // and releases isUpdating.
                    if (!TextUtils.isEmpty(changeLog)) {
                        newVersionName = info.getVersion();
                        //判断版本是否相同
                        if (newVersionName.equals(oldVersion)) {
                            // 如果是自己点击检查更新：
                            if (isToast2 && isForceUpdateRequested) {
                                Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                            }
                            isUpdating = false;
                        } else {
                            //处理用户点击后台下载的情况
                            if (!isDialogSuppressed) {
                                //关闭加载中的动画
                                if (dataHolder != null) {
                                    dataHolder.dismiss();
                                }
                                // isUpdating stays true while the popup is open; the popup's
                                // buttons or its dismiss listener release it.
                                showUpdateDialog(activity, changeLog, isToast2);
                            }
                        }
                    } else {
                        isUpdating = false;
                    }
                }

            } else {
                isUpdating = false;
            }
            super.onPostExecute(result);
        }
    }


    /**
     * 更新被取消时的回调
     */
    public interface UpdateDismissListener {
        //处理更新被取消的时候app的动作
        void onUpdateDismissed();
    }

    /**
     * Called when the user cancels the update popup or the download dialog; it is replaced by
     * every checkUpdate or handleVersionInfo call and must be set before any button is pressed.
     */
    public UpdateDismissListener updateListener;

    /**
     * 根据已获取的版本信息判断是否弹出更新对话框
     *
     * @param activity
     */
    public void handleVersionInfo(Activity activity, AppVersionInfo info, UpdateDismissListener updateListener) {
        this.updateListener = updateListener;
        if (info != null) {
            String changeLog = info.getChangeLog();
            String oldVersion = AppUtils.getVersionName(activity);
            if (!TextUtils.isEmpty(changeLog)) {
                newVersionName = info.getVersion();
                //判断版本是否相同
                if (newVersionName.equals(oldVersion)) {
                    return;
                } else {
                    // 设置不自动跳转到主页
                    SplashActivity.autoJumpEnabled = false;
                    showUpdateDialog(activity, changeLog,false);
                }
            }
        }
    }

    /**
     * Chooses the full-screen forced popup over the dismissable one; only setForceUpdate changes
     * it, so it must be set before showUpdateDialog runs.
     */
    boolean forceUpdate = false;
    public void showUpdateDialog(final Activity activity, final String changeLog, final boolean isSilent) {
        if (forceUpdate) {
            //强制更新对话框的确认按钮设置的监听
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissedByUser must be set before dismiss(), because the forced popup's
                    // dismiss listener finishes the activity unless this flag is true.
                    dismissedByUser = true;
                    updatePopup.dismiss();

                    isUpdating = true;
                    // The download dialog's cancel button clears isUpdating, which makes the
                    // running DownloadApkTask stop after its current chunk and skip installation,
                    // then notifies the listener.
                    DialogUtil.showDownloadDialog(activity, isSilent, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDownloadDialog();
                            isUpdating = false;
                            updateListener.onUpdateDismissed();
                        }
                    });
                    new DownloadApkTask(activity,isSilent).execute();
                }
            };
            // 强制更新对话框的取消按钮设置监听
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissedByUser = true;
                    updatePopup.dismiss();

                    isUpdating = false;
                    updateListener.onUpdateDismissed();

                }
            };
            createForceUpdateDialog(activity, "新版本: " + newVersionName, changeLog, confirmListener, cancelListener);

        } else {
            //非强制更新对话框的确认按钮设置的监听
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePopup.dismiss();

                    // Order matters: updatePopup.dismiss() fires the normal popup's dismiss
                    // listener, which clears isUpdating, so the flag is raised again afterwards;
                    // reversing the two lines would leave it false and the download loop would
                    // stop after its first chunk.
                    isUpdating = true;
                    DialogUtil.showDownloadDialog(activity, isSilent, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismissDownloadDialog();
                            isUpdating = false;
                            updateListener.onUpdateDismissed();
                        }
                    });
                    new DownloadApkTask(activity,isSilent).execute();
                }
            };
            // 非强制更新对话框的取消按钮设置监听
            View.OnClickListener cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener runs first and restores the window alpha; the flag is
                    // then cleared and the listener notified.
                    updatePopup.dismiss();

                    isUpdating = false;
                    updateListener.onUpdateDismissed();

                }
            };
            createUpdateDialog(activity, "新版本: " + newVersionName, changeLog, confirmListener, cancelListener);
        }
    }




    /**
     * Shared by both popup builders; the click listeners read it only when clicked, so it refers
     * to the popup created last. The normal popup's dismiss listener sets it to null.
     */
    public PopupWindow updatePopup;

    //检查更新对话框
    public PopupWindow createUpdateDialog(final Activity activity, String version, String text, View.OnClickListener confirmListener,
                                          View.OnClickListener cancelListener) {
        // Stored so the dismiss listener can undo the dimming on the same window later.
        this.activity = activity;
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_update_dialog, null);//layout为自定义的popWindow
        Button confirm = (Button) v.findViewById(R.id.btn_confirm);
        Button cancel = (Button) v.findViewById(R.id.btn_cancle);
        // 确定按钮
        confirm.setOnClickListener(confirmListener);
        // 取消按钮
        cancel.setOnClickListener(cancelListener);

        TextView tv_updateLog = (TextView) v.findViewById(R.id.text_msg);
        tv_updateLog.setText(text);
        TextView tv_version = (TextView) v.findViewById(R.id.tv_new_version);
        tv_version.setText(version);
        updatePopup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.
                LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup dismisses it.
        updatePopup.setBackgroundDrawable(new ColorDrawable());
        updatePopup.setOutsideTouchable(true);
        updatePopup.setFocusable(true);
        updatePopup.setAnimationStyle(R.style.loginAnimal);

        // Runs on every dismissal, whether from a button or an outside tap. Nulling updatePopup on
        // the first pass makes any repeat call, such as the nested dismiss() below, skip the
        // block.
        updatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(updatePopup != null) {
                    Logger.logText("xiaoma","pop消失");
                    // Every dismissal clears isUpdating; this is why the confirm listener raises
                    // it again after dismissing.
                    isUpdating = false;
                    updatePopup.dismiss();
                    updatePopup = null;
                    WindowManager.LayoutParams layoutParams = AppUpdater.this.activity.getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    AppUpdater.this.activity.getWindow().setAttributes(layoutParams);
                    AppUpdater.this.activity = null;
                }
            }
        });

        updatePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Dims the host window to alpha 0.7 while the popup is up; the dismiss listener sets it
        // back to 1.
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        return updatePopup;
    }

    /**
     * Set by both forced-popup buttons before they dismiss, telling the forced popup's dismiss
     * listener that the close was intentional.
     */
    boolean dismissedByUser = false;

    //强制更新对话框
    public PopupWindow createForceUpdateDialog(final Activity activity, String version, String text,
                                               View.OnClickListener confirmListener,
                                               View.OnClickListener cancelListener) {
        // The forced popup fills the screen, is not outside-touchable and does not dim the window,
        // so its dismiss listener touches neither alpha nor isUpdating.
        this.activity = activity;
        View v = LayoutInflater.from(activity).inflate(R.layout.pop_foce_update_dialog, null);//layout为自定义的popWindow
        Button confirm = (Button) v.findViewById(R.id.btn_confirm);
        Button cancel = (Button) v.findViewById(R.id.btn_cancle);
        // 确定按钮
        confirm.setOnClickListener(confirmListener);
        // 取消按钮
        cancel.setOnClickListener(cancelListener);

        TextView tv_updateLog = (TextView) v.findViewById(R.id.text_msg);
        tv_updateLog.setText(text);
        TextView tv_version = (TextView) v.findViewById(R.id.tv_new_version);
        tv_version.setText(version);
        updatePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.
                LayoutParams.MATCH_PARENT, false);
        updatePopup.setBackgroundDrawable(new ColorDrawable());
        updatePopup.setFocusable(true);
        updatePopup.setAnimationStyle(R.style.loginAnimal);

        updatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //不是被用户点击按钮而消失
                if (!dismissedByUser) {
                    // Any other dismissal, for example via the back key while the focusable popup
                    // is shown, closes the host activity instead of letting the user continue
                    // without the update.
                    AppUpdater.this.activity.finish();
                }
            }
        });
        updatePopup.showAtLocation(v, Gravity.CENTER, 0, 0);

        return updatePopup;
    }


    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    public void setForceUpdate(boolean b) {
        this.forceUpdate = b;
    }

    //下载最新的apk文件
    public static class DownloadApkTask extends AsyncTask<Void, Integer, String> {
        private WeakReference<Activity> activityRef = null;
        private boolean isSilent = false;
        private ProgressDialog progressDialog;
        private String apkPath="";

        public DownloadApkTask(Activity activity,boolean isSilent) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.isSilent = isSilent;
            // Fixed name in the external storage root, so each download overwrites the previous
            // file.
            apkPath = Environment.getExternalStorageDirectory().getPath() + "/temp.apk";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(Void... params) {
            String resultPath = AppConstants.ERROR_TAG;

            try {
                // The URL is read from UserSession when the download begins, not passed in; an
                // empty URL skips the transfer and returns the error marker, and a null version
                // info lands in the catch.
                String downloadUrl = UserSession.getInstance().getVersionInfo().getDownUrl();
                if (downloadUrl.length() > 0) {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 30 * 1000 = 30000 milliseconds.
                    httpURLConnection.setConnectTimeout(30 * 1000);
                    httpURLConnection.setReadTimeout(30 * 1000);
                    httpURLConnection.connect();
                    // HttpURLConnection returns -1 here when the server sends no length.
                    int contentLength = httpURLConnection.getContentLength();

                    InputStream inputStream = httpURLConnection.getInputStream();
                    File apkFile = new File(apkPath);

                    FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                    // Copies in 1024-byte chunks, publishing progress once per chunk.
                    byte[] buffer = new byte[1024];

                    //读取大文件, 通知更新进度
                    int read;
                    int totalRead = 0;
                    // read() returns -1 at end of stream, which ends the loop.
                    while ((read = inputStream.read(buffer)) > 0) {
                        totalRead += read;

                        //发消息通知进度
                        int percent = calcPercent(totalRead, contentLength);
                        publishProgress(percent);

                        //写文件
                        fileOutputStream.write(buffer, 0, read);

                        // Checked after each write, so a cancel stops after the current chunk; the
                        // partial file still closes and the result is success, but onPostExecute
                        // then sees isUpdating false and installs nothing.
                        if (!isUpdating) {
                            break;
                        }
                    }

                    fileOutputStream.flush();
                    //关闭输入输出流
                    fileOutputStream.close();
                    inputStream.close();
                    // Any value other than the error marker tells onPostExecute the stream
                    // completed.
                    resultPath = "success";
                }

            } catch (Exception ex) {
                //失败不做处理
                resultPath = AppConstants.ERROR_TAG;
            }
            return resultPath;
        }

        /**
         * Rounds the fraction to two decimals half-up, then scales to a whole percent: 1536 of
         * 4096 bytes gives 0.375, rounded to 0.38, returned as 38.
         */
        private int calcPercent(int current, int total) {
            double val = 1.0 * current / total;
            BigDecimal bigDecimal = new BigDecimal(val * 1.0).setScale(2, BigDecimal.ROUND_HALF_UP);
            double valActual = 100 * bigDecimal.doubleValue();
            return (int) valActual;
        }

        protected void onProgressUpdate(Integer... progress) {
            //通知进度
            if (ViewInflater.isActivityAlive(activityRef.get()) && isUpdating && DialogUtil.progressText != null && DialogUtil.progressBar != null) {
                DialogUtil.progressText.setText(progress[0] + "%");
                DialogUtil.progressBar.setProgress(progress[0]);
            }
            super.onProgressUpdate(progress);
        }

        protected void onPostExecute(String path) {
            Activity activity = activityRef.get();
            if (ViewInflater.isActivityAlive(activity)) {
                if (isUpdating) {
                    // Installation needs the activity alive, isUpdating still true and a non-error
                    // result.
                    if (path != AppConstants.ERROR_TAG && path.length() > 0) {
                        //存在apk文件，进行安装
                        File apkfile = new File(apkPath);
                        // A missing file ends the task without a toast.
                        if (!apkfile.exists()) {
                            isUpdating = false;
                            return;
                        }

                        //校验安装包的包名和签名与当前应用一致
                        if (!isSignedLikeInstalledApp(activity, apkfile.getPath())) {
                            apkfile.delete();
                            isUpdating = false;
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // ACTION_VIEW with a file URI and the package-archive MIME type opens the
                        // system installer on the temp file.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                                "application/vnd.android.package-archive");

                        //立即安装新的apk
                        activity.startActivity(i);

                        // The host activity is finished right after the installer is launched.
                        activity.finish();
                    } else {
                        isUpdating = false;
                        //复位
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Reached on every path that does not return early, including after launching the
            // installer; the early returns clear the flag themselves, so a later checkUpdate can
            // run.
            isUpdating = false;
            super.onPostExecute(path);
        }

        /**
         * Returns false when the archive cannot be parsed, has no signatures, has a different
         * package name, or the installed info lacks signatures; any exception also gives false.
         * Signatures are compared as sets, so order and duplicates do not matter: an archive
         * signed with the same single certificate as the installed app passes.
         */
        private static boolean isSignedLikeInstalledApp(Context context, String path) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
                if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                        || !context.getPackageName().equals(archiveInfo.packageName)) {
                    return false;
                }
                PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installedInfo == null || installedInfo.signatures == null) {
                    return false;
                }
                return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
            } catch (Exception ex) {
                return false;
            }
        }

    }
}
