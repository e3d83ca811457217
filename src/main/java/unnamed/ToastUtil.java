/*
 * Every toast goes through show, which runs it at once on the main thread and otherwise posts it
 * there through one shared Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selbeza.global.BaseAppLike;

/**
 * Short toasts over the application context, so they outlive the screen that shows them.
 * show, showToast and showMessage do the same job.
 */
public class ToastUtil {

    /**
     * Created at class load with the main looper, so it works no matter which thread first touches
     * ToastUtil.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // Network and background callbacks may call from a worker thread; a toast needs the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseAppLike.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            // msg is final so the posted Runnable can still read it after show returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseAppLike.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }
}
