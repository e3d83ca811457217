/*
 * A dialog with no title whose whole content is a single button. The constructor already shows it,
 * so setButton is called afterwards on the visible dialog to fill in the button's text and click
 * action.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Notice with one confirming button. It shows as soon as it is created; setButton names the
 * button and gives it its action.
 */
public class ConfirmDialog extends Dialog {

    private final Button button;

    public ConfirmDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because the platform refuses window features once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        button = new Button(activity);
        setContentView(button);
        show();
    }

    public void setButton(String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
