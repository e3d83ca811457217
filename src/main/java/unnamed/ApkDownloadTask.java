/*
 * Downloads the update APK to one fixed file on a worker thread and reports progress as a
 * percentage, both through the caller's Handler and through publishProgress. It then launches the
 * package installer on the main thread. The static AppUpdater.isUpdating flag is shared state: the
 * loop stops early when it turns false, onPostExecute only installs while it is true, and it is
 * always cleared when the task ends. The activity is held weakly and is checked with
 * ViewInflater.isActivityValid before any UI work.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selbeza.ui.message.activity.UpdateVersonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApkDownloadTask extends AsyncTask<Void, Integer, String> {

	private WeakReference<Activity> activityRef = null;
	private ProgressDialog progressDialog;
	private boolean showProgress = false;
	private String apkPath = "";

	private Handler handler;

	public ApkDownloadTask(Activity activity, boolean showProgress, Handler handler) {
		activityRef = new WeakReference<Activity>(activity);
		this.handler = handler;
		this.showProgress = showProgress;
		// Every download overwrites the same temp.apk under AppConstants.sdcardRootPath, which
		// onPostExecute later opens.
		apkPath = AppConstants.sdcardRootPath + "/temp.apk";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... v) {
		// The task returns "success" only when the whole read loop finishes; an empty
		// APK_DOWNLOAD_URL or any exception yields AppConstants.ERROR_TAG.
		String err = AppConstants.ERROR_TAG;
		try {
			String url = AppConstants.APK_DOWNLOAD_URL;
			if (url.length() > 0) {
				URL dwlUrl = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) dwlUrl.openConnection();
				urlConnection.setConnectTimeout(30 * 1000);
				urlConnection.setReadTimeout(30 * 1000);
				urlConnection.connect();

				int totalLen = urlConnection.getContentLength();
				int progressLen = 0;

				InputStream inputStream = urlConnection.getInputStream();

				File file = new File(apkPath);
				FileOutputStream output = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int readLength;
				while ((readLength = inputStream.read(buffer)) > 0) {
					progressLen += readLength;

					Message msg = handler.obtainMessage(UpdateVersonActivity.MSG_PROGRESS);
					// The percent sent to the Handler is truncated, so 1 of 3 bytes gives 33.3 and
					// then 33; it is sent before the chunk is written to the file.
					msg.obj = (int) (((float) progressLen / totalLen) * 100);
					handler.sendMessage(msg);

					if (readLength > 0) {
						publishProgress(calcPercent(progressLen, totalLen));
					} else {
						break;
					}

					output.write(buffer, 0, readLength);

					// stop downloading once the update has been cancelled
					if (!AppUpdater.isUpdating) {
						break;
					}
				}
				output.flush();
				output.close();
				inputStream.close();

				return "success";
			}
		} catch (Exception e) {
			err = AppConstants.ERROR_TAG;
		}
		return err;
	}

	/**
	 * Rounds the ratio half-up to two decimals before scaling, so 1 of 3 gives 0.33 and this
	 * returns 33.
	 */
	private int calcPercent(int progressLen, int totalLen) {

		double value = new BigDecimal((double) progressLen * 1.0 / (double) totalLen * 1.0).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		return (int) (value * 100);

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (ViewInflater.isActivityValid(activityRef.get())) {
			if (AppUpdater.isUpdating) {

			}
		}
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(String result) {
		Activity activity = activityRef.get();
		if (ViewInflater.isActivityValid(activity)) {

			if (AppUpdater.isUpdating) {

				if (result != AppConstants.ERROR_TAG && result.length() > 0) {

					File file = new File(apkPath);
					if (!file.exists()) {
						AppUpdater.isUpdating = false;
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
					activity.startActivity(intent);

					activityRef.get().getSharedPreferences("APKDOWNLOADDATE", Context.MODE_PRIVATE).edit()
							.putString("curDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
				} else {
					AppUpdater.isUpdating = false;
					Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Cleared on every path, including when the activity is gone, so a later update can start.
		AppUpdater.isUpdating = false;
		super.onPostExecute(result);
	}

}
