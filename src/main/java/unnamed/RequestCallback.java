/*
 * Ties a Retrofit answer to the screen that asked for it: both outcomes first take down the
 * loading dialog, then success goes to the subclass and failure to a toast plus an overridable
 * hook.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.base.BaseFragmentActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback of a screen. Callers show the screen's loading dialog before the request;
 * this ends it when the answer comes, then hands the body to handleSuccess, or on a failure
 * shows the network error and calls onRequestError.
 */
public abstract class RequestCallback<T> implements Callback<T> {

    private static final String TAG = "RequestCallback";

    private final Activity activity;

    public RequestCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void success(T t, Response response) {
        // Dismissed before the handler runs, so a dialog the handler shows for a follow-up request
        // stays up.
        dismissLoading();
        handleSuccess(t, response);
    }

    @Override
    public void failure(RetrofitError error) {
        dismissLoading();
        // The toast is shown for every failure, before onRequestError, whatever kind of error it
        // is.
        ToastUtil.show("网络异常，请检查你的网络");
        onRequestError(error);
    }

    public abstract void handleSuccess(T t, Response response);

    /**
     * The default only logs; subclasses override it to react, and the toast has already been shown
     * by then.
     */
    public void onRequestError(RetrofitError error) {
        Log.e(TAG, "request failed: " + error.getMessage());
    }

    private void dismissLoading() {
        // A finishing screen takes its dialog down itself.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each base screen keeps its dialog differently; any other kind of activity is left
        // untouched.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        } else if (activity instanceof BaseFragmentActivity) {
            DataHolder dialog = ((BaseFragmentActivity) activity).getWaitDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
