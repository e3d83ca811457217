/*
 * Keeps a process-wide list of weak references to activities in creation order. Each query first
 * walks the list, drops entries that were collected, are finishing or (from API 17) are destroyed,
 * and works only on the survivors, so finish is never sent to a gone activity. The constructor is
 * private, so getInstance is the only way in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens, oldest first. Screens register themselves when created; finished or destroyed
 * ones are dropped, so lookups only find live screens.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** The live screens, oldest first; gone ones are removed from the stack on the way. */
    private List<Activity> liveActivities() {
        List<Activity> live = new ArrayList<Activity>();
        // The iterator's own remove is used so entries can be dropped while walking the list.
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                it.remove();
            } else {
                live.add(activity);
            }
        }
        return live;
    }

    public void finishFirstActivityOfClass(Class<?> cls) {
        // Oldest first, so this finishes the earliest instance; matching is by exact class, so
        // subclasses are skipped.
        for (Activity activity : liveActivities()) {
            if (activity.getClass() == cls) {
                activity.finish();
                return;
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : liveActivities()) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : liveActivities()) {
            activity.finish();
        }
        // Clearing also drops entries that were already gone, so the stack is empty afterwards.
        activities.clear();
    }

    /** Closes every screen and ends the process. */
    public void exitApp(Context context) {
        finishAllActivities();
        // The process ends right after finish is requested, so the activities' onDestroy callbacks
        // may not get to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
