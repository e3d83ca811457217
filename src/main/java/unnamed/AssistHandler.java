/*
 * Closes the owning AssistActivity when a message with what code 0 arrives; all other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.umeng.qq.tencent.AssistActivity;

public class AssistHandler extends Handler {
	final AssistActivity activity;

	public AssistHandler(AssistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case 0:
			// Skips finish() when the activity is already closing.
			if(!this.activity.isFinishing()) {
				this.activity.finish();
			}
		}

	}
}
