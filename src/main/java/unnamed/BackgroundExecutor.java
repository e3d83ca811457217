/*
 * Runs submitted Runnables on one lazily created worker thread, so tasks execute one at a time in
 * submission order; execute calls init first, which uses double-checked locking on lock.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

	private static ExecutorService executor;
	private static final int THREAD_COUNT = 1;
	private static Object lock = new Object();

	private BackgroundExecutor() {

	}

	public static void init() {
		if (executor == null) {
			synchronized (lock) {
				if (executor == null) {
					executor = Executors.newFixedThreadPool(THREAD_COUNT);
				}
			}
		}
	}

	public static void execute(Runnable runnable) {
		init();
		executor.execute(runnable);
	}
}
