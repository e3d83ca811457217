// Stand-in for a QQ-SDK-internal type of the Umeng share SDK (not on Maven Central): runs the
// SDK's network tasks off the main thread, one after another.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
