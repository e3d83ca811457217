/*
 * Posts Runnables to the main thread's Looper from any thread; the Handler is created lazily with
 * double-checked locking, and postDelayed takes its delay in milliseconds.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

	private static Handler handler;
	private static Object lock = new Object();

	public static void init() {
		if (handler == null) {
			synchronized (lock) {
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
				}
			}
		}
	}

	public static void post(Runnable runnable) {
		init();
		if (handler != null){
			handler.post(runnable);
		}
		
	}
	public static void postDelayed(Runnable runnable,long delay) {
		init();
		if (handler != null){
			handler.postDelayed(runnable, delay);
		}
		
	}
}
