/*
 * Shows one popup through DialogUtil and keeps it in a static field so its listeners can dismiss
 * it later; only the most recent popup is tracked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出框帮助类
 */

public class PopupHelper {

    private static PopupWindow popup;

    /**
     * 弹出提示框
     * @param clazz 跳转的activity
     */
    public static void showPopup(final Activity activity, final Class clazz) {
        // The first listener does nothing; the second opens clazz with request code 100, so the
        // result returns to the activity's onActivityResult, and then dismisses; the third only
        // dismisses.
        popup = DialogUtil.showPopupWindow(activity, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext(activity,clazz);
                dismissPopup(activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup(activity);
            }
        });
    }

    private static void toNext(Activity activity, Class clazz){
        Intent intent = new Intent(activity, clazz);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Clearing the field makes a second call do nothing; a dismiss also sets the window alpha back
     * to 1.
     */
    private static void dismissPopup(Activity activity){
        if (popup != null) {
            popup.dismiss();
            popup = null;
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }
}
