/*
 * Passes each Message2 to a process-wide PresenterGroup that init builds with NotificationHelper's
 * instance registered and that release clears and discards.
 */
package unnamed;

import android.content.Context;

public class MsgController {
    private static final String TAG = "MsgController";
    private static MsgController instance;
    private static PresenterGroup<Message2> dispatcher;

    public static MsgController getInstance() {
        if (instance == null) {
            synchronized (MsgController.class) {
                if (instance == null)
                    instance = new MsgController();
            }
        }
        return instance;
    }

    private MsgController() {
    }

    /**
     * Requires init first: dispatcher is null before init and after release, and calling attachAll
     * on it then throws NullPointerException.
     */
    public void dispatch(Context context, Message2 msgBean) {
        dispatcher.attachAll(context,msgBean);

    }


    /**
     * A repeat call keeps the existing group, so NotificationHelper is registered once.
     */
    public void init() {
        if (dispatcher == null) {
            dispatcher = new PresenterGroup<>();
            dispatcher.register(NotificationHelper.getInstance());
        }
    }

    public void release() {
        if (dispatcher != null) {
            dispatcher.clear();
            dispatcher = null;
        }
    }
}
