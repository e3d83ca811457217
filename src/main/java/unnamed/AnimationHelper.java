/*
 * Plays view animations from the app's anim resources. showThenHide makes a view visible, runs one
 * animation on it and sets it to GONE a second later, while startFadeInOut only runs another
 * animation.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selbeza.msg.R;

public class AnimationHelper {
	public static void showThenHide(Context context, final View root, final View v) {
		Animation nna = AnimationUtils.loadAnimation(context, R.anim.nn);
		v.setVisibility(View.VISIBLE);
		v.startAnimation(nna);
		// hide the view again after one second
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(View.GONE);

			}
		}, 1000);

	}

	public static void startFadeInOut(Context context, View v) {
		v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_out));
	}
}
