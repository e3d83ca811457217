/*
 * Fans one message out to presenters in the order they were registered; clear empties the list so
 * a new set can be registered.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each message to every registered presenter.
 */
public class PresenterGroup<T> {

    private final List<BasePresenter<T>> presenters = new ArrayList<BasePresenter<T>>();

    public void register(BasePresenter<T> presenter) {
        presenters.add(presenter);
    }

    public void attachAll(Context context, T message) {
        for (BasePresenter<T> presenter : presenters) {
            // Attach comes first, so each presenter has its context before onMessage is called; a
            // presenter registered twice gets both calls twice.
            presenter.attach(context);
            presenter.onMessage(message);
        }
    }

    public void clear() {
        presenters.clear();
    }
}
