/*
 * Sets a dialog window's content view, makes its background transparent and dims whatever lies
 * behind the dialog by half.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出框window工具类.
 */
public class DialogWindowUtils {

    /**
     * 设置弹出框的内容、透明背景及遮罩.
     */
    public static void applyDialogWindow(Window window, View view) {
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = (0.5f);
        lp.alpha = 1f;
        window.setAttributes(lp);
    }
}
