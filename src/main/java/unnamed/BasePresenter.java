/*
 * Holds its context weakly so a presenter does not keep a screen alive; attach is package-private,
 * and before it getContext returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Receives the messages of a PresenterGroup, together with the context they arrived in.
 */
public class BasePresenter<T> {

    private WeakReference<Context> contextRef;

    void attach(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /** Called for each message; subclasses act on it. */
    public void onMessage(T message) {
    }

    public Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    public boolean isContextAlive() {
        Context context = getContext();
        // An activity counts as alive until it starts finishing; any other context only while it
        // has not been collected.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return context != null;
    }
}
