/*
 * Process-wide singleton that owns one ServiceLocator and otherwise forwards: the static helpers
 * go through getInstance, and all the image helpers end at ImageLoaderHelper.getInstance.
 */
package unnamed;

/**
 * Entry point to the app's services: the Retrofit service registry, background jobs and the
 * shared image loader.
 */
public class ServiceManager {

    private static ServiceManager instance;

    private final ServiceLocator serviceRegistry = new ServiceLocator();

    private ServiceManager() {
    }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public static <T> T getService(Class<T> cls) {
        return getInstance().getServiceRegistry().getService(cls);
    }

    public ServiceLocator getServiceRegistry() {
        return serviceRegistry;
    }

    /**
     * Runs the task on the background executor; the callback, if any, gets the result on the main
     * thread.
     */
    public <T> void subscribe(BackgroundTask<T> task, ResultCallback<T> callback) {
        // The callback is set before the task is queued, so a task that finishes at once still
        // finds it.
        task.setListener(callback);
        BackgroundExecutor.execute(task);
    }

    public ImageLoaderHelper getImageHelper() {
        return ImageLoaderHelper.getInstance();
    }

    /**
     * Returns the same object as getImageHelper and getSharedImageHelper.
     */
    public ImageLoaderHelper getImageLoader() {
        return getImageHelper();
    }

    public static ImageLoaderHelper getSharedImageHelper() {
        return getInstance().getImageHelper();
    }
}
