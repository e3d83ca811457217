/*
 * A progress dialog set up by chaining. build() makes it an indeterminate spinner that a tap
 * outside doesn't close and gives it a default message, and setMessage returns this so a custom
 * message can follow in the same chain.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The screens' loading dialog: a spinner with a message.
 */
public class DataHolder extends ProgressDialog {

    public DataHolder(Activity activity) {
        super(activity);
    }

    public DataHolder build() {
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
        setMessage("正在加载...");
        return this;
    }

    public DataHolder setMessage(String message) {
        super.setMessage(message);
        return this;
    }
}
