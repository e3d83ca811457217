/*
 * Shows CustomDialog instances over an activity held by a WeakReference. Every show method first
 * checks that the activity still exists and is not finishing, and does nothing otherwise. Each
 * call builds a fresh CustomDialog.Builder into the builder field, replacing the previous one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

public class DialogHelper {

	private WeakReference<Activity> activityRef;

	private CustomDialog.Builder builder;

	public DialogHelper(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	private boolean isActivityAlive() {
		return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
	}

	public void showTwoButtonDialog(String title, String description, String positiveButtonText, String negativeButtonText,
			DialogInterface.OnClickListener leftSideClickListener, DialogInterface.OnClickListener rightSideClickListener) {
		// The left listener goes to the positive button and the right one to the negative button,
		// and both labels are fixed strings.
		if (isActivityAlive()) {
			builder = new CustomDialog.Builder(activityRef.get());
			builder.setMessage(description);
			builder.setTitle(title);
			builder.setPositiveButton("确定", leftSideClickListener);
			builder.setNegativeButton("取消", rightSideClickListener);
			builder.create().show();
		}
	}

	public void showOneButtonDialog(String title, String description, String buttonText, DialogInterface.OnClickListener leftSideClickListener) {
		if (isActivityAlive()) {
			builder = new CustomDialog.Builder(activityRef.get());
			builder.setMessage(description);
			builder.setTitle(title);
			builder.setPositiveButton("确定", leftSideClickListener);
			builder.create().show();
		}
	}

	@SuppressLint("InflateParams")
	public DialogResult showLayoutDialog(int resource) {
		DialogResult result = new DialogResult();
		if (isActivityAlive()) {
			LayoutInflater inflater = (LayoutInflater) activityRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(resource, null);
			// The builder has no text or buttons set, so both buttons are hidden; setContentView
			// then swaps its whole layout for the inflated resource view.
			builder = new CustomDialog.Builder(activityRef.get());
			CustomDialog dialog = builder.create();
			dialog.setContentView(view);
			dialog.show();

			result.dialog = dialog;
			result.view = view;
		}
		// Both fields stay null when the activity is gone, so callers must check dialog before
		// using it.
		return result;
	}

	public class DialogResult {
		public CustomDialog dialog;
		public View view;
	}

}
