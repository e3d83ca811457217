/*
 * Lets an Activity get an image from the camera or from a gallery or document picker, optionally
 * pass it through the system crop action, and report a filesystem path to a ResultCallback. The
 * public entry methods start an activity for result. The host must forward its onActivityResult
 * here, which dispatches on the request code. outputUri is state shared across calls: it is set to
 * a fresh MediaStore row before capture and before cropping, and read back when that result
 * arrives. cropAvatar, set by the entry method, decides whether a resolved image goes to the
 * cropper or straight to the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * 获取裁切头像工具类
 */

public class AvatarPicker {
	private Activity activity;
	/**
	 * Optional; the two-argument constructor leaves it null, so every cancel is guarded.
	 */
	private CustomDialog loadingDialog;
	private ResultCallback callback;

	/**
	 * Request codes must stay distinct, because onActivityResult tells the three results apart
	 * only by these values.
	 */
	private final int REQUEST_CAMERA = 1;
	private final int REQUEST_CROP = 2;
	private final int REQUEST_ALBUM = 3;

	private String imagePath;
	/**
	 * Written by each entry method and read later in handlePickedImage, so it applies to the most
	 * recent request.
	 */
	private boolean cropAvatar;
	/**
	 * The MediaStore row that the camera or cropper writes into; startCrop replaces it, and
	 * handleCameraResult swaps it for a file URI.
	 */
	private Uri outputUri;

	public AvatarPicker(Activity activity, CustomDialog loadingDialog, ResultCallback callback) {
		this.activity = activity;
		this.loadingDialog = loadingDialog;
		this.callback = callback;
	}

	public AvatarPicker(Activity activity, ResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void getAvatarByCamera(boolean crop) {
		this.cropAvatar = crop;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			ContentValues values = new ContentValues();
			// An empty row gives the camera app a content URI to write to; handleCameraResult
			// queries the same URI afterwards.
			outputUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			
			activity.startActivityForResult(intent, REQUEST_CAMERA);
			if (loadingDialog != null) {
				loadingDialog.cancel();
			}
		} catch (Exception e) {
			// Failures while inserting or launching are only printed; the callback is not called.
			e.printStackTrace();
		}
	}

	public void getAvatarFromAlbum(boolean crop) {
		this.cropAvatar = crop;

		// On KitKat and later the picker returns document URIs, which getRealPath resolves through
		// DocumentsContract.
		String action = isKitKatOrLater() ? Intent.ACTION_OPEN_DOCUMENT : Intent.ACTION_GET_CONTENT;

		Intent picIntent = new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		picIntent.setType("image/*");
		activity.startActivityForResult(picIntent, REQUEST_ALBUM);
		
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	/**
	 * resultCode is not read, so a canceled request reaches the handlers only as null data or an
	 * empty path.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			handleCameraResult(data);
			break;
		case REQUEST_ALBUM:
			if (data != null) {
				Uri uri = data.getData();
				// Some pickers return the image in EXTRA_STREAM rather than in the Intent's data.
				if (uri == null && data.getExtras() != null ) {
					uri = (Uri) data.getExtras().getParcelable(Intent.EXTRA_STREAM);
				}
				handlePickedImage(data, uri);
			}
			break;
		case REQUEST_CROP:
			handleCropResult(data);
			break;
		}
	}

	/**
	 * 根据裁剪的输出路径，查询数据库，返回结果
	 */
	private void handleCropResult(Intent data) {
		if (data == null) {
			callback.onFailure();
			return;
		}
		ContentResolver cr = activity.getContentResolver();
		if (outputUri != null) {
			// Column 1 of the queried row is taken as the path; a null outputUri or cursor ends
			// with no callback.
			Cursor cursor = cr.query(outputUri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				String path = cursor.getString(1);
				cursor.close();
				callback.onSuccess(path);
			}
		}
	}

	private void handleCameraResult(Intent data) {
		ContentResolver cr = activity.getContentResolver();

		// Starting empty lets a failed MediaStore lookup fall through to the EXTRA_STREAM fallback
		// below.
		String path = "";
		if (outputUri != null) {
			Cursor cursor = cr.query(outputUri, null, null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();
				path = cursor.getString(1);
				cursor.close();
			}
		}

		if (TextUtils.isEmpty(path)) {
			Bundle extras = null;
			if (data != null) {
				extras = data.getExtras();
			}
			if (extras != null) {
				Uri uri = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				if (uri != null) {
					path = getRealPath(activity, uri);
				}
			}
		}
		if (TextUtils.isEmpty(path)) {
			callback.onFailure();
			return;
		}

		File f = new File(path);
		// Only an existing non-empty file is passed on, as a file URI that replaces outputUri;
		// otherwise the file is deleted and no callback is made.
		if (f.exists() && f.length() > 0) {
			outputUri = Uri.fromFile(f);
			handlePickedImage(data, outputUri);
		} else {
			f.delete();
		}
	}


	private void handlePickedImage(Intent data, Uri uri) {
		imagePath = getRealPath(activity, uri);
		if (imagePath != null) {
			if (cropAvatar) {
				startCrop(Uri.fromFile(new File(imagePath)), 80);
			} else {
				deliverPath(imagePath);
			}
		} else {
			callback.onFailure();
		}
	}

	private void startCrop(Uri uri, int size) {
		// Asks for a square 800x800 JPEG written to a new MediaStore row rather than returned as a
		// bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		ContentValues values = new ContentValues();
		// Overwrites outputUri so that handleCropResult queries the cropper's output, not the
		// camera row.
		outputUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private void deliverPath(String path) {
		if (TextUtils.isEmpty(path)) {
			callback.onFailure();
		} else {
			callback.onSuccess(path);
		}

	}

	/**
	 * Maps a content or document URI to a file path through the DATA column; it may return an
	 * empty string.
	 */
	private String getRealPath(Activity act, Uri uri) {
		String path = "";

		if (isKitKatOrLater() && DocumentsContract.isDocumentUri(act, uri)
				&& DocumentsContract.getDocumentId(uri).contains(":")) {
			String wholeID = DocumentsContract.getDocumentId(uri);
			// The document id has the form "type:id", e.g. "image:42" gives "42", the MediaStore
			// _ID. An id without a colon takes the other branch.
			String id = wholeID.split(":")[1];

			String[] column = { MediaStore.Images.Media.DATA };
			String sel = MediaStore.Images.Media._ID + "=?";

			ContentResolver cr = act.getContentResolver();
			// Looks up the single image whose _ID equals the numeric part of the document id.
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id },
					null);
			int columIndex = cursor.getColumnIndex(column[0]);

			if (cursor.moveToFirst()) {
				path = cursor.getString(columIndex);
			}
			cursor.close();
		} else {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = act.getContentResolver().query(uri, filePathColumn, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			}

			if (TextUtils.isEmpty(path)) {
				path = uri.getPath();
			}
		}

		return path;
	}

	private boolean isKitKatOrLater() {
		return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * onSuccess receives a filesystem path, not a URI.
	 */
	public interface ResultCallback {
		public void onSuccess(String path);

		public void onFailure();
	}
}
