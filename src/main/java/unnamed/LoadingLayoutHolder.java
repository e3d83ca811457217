/*
 * Fans each pull-to-refresh state change out to every registered loading layout, in the order they
 * were added, so all of them stay in the same state.
 */
package unnamed;

import com.selbeza.customctrls.pager.LoadingLayoutBase;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The loading layouts of one or both ends of a pull-to-refresh view, moved through the pull states
 * together.
 */
public class LoadingLayoutHolder {

    /**
     * The LinkedHashSet keeps registration order and ignores a layout added twice. addLayout skips
     * null, so the loops never meet a null entry.
     */
    private final Set<LoadingLayoutBase> layouts = new LinkedHashSet<LoadingLayoutBase>();

    public void addLayout(LoadingLayoutBase layout) {
        if (layout != null) {
            layouts.add(layout);
        }
    }

    public void onPull(float scaleOfLayout) {
        for (LoadingLayoutBase layout : layouts) {
            layout.onPull(scaleOfLayout);
        }
    }

    public void pullToRefresh() {
        for (LoadingLayoutBase layout : layouts) {
            layout.pullToRefresh();
        }
    }

    public void releaseToRefresh() {
        for (LoadingLayoutBase layout : layouts) {
            layout.releaseToRefresh();
        }
    }

    public void refreshing() {
        for (LoadingLayoutBase layout : layouts) {
            layout.refreshing();
        }
    }

    public void reset() {
        for (LoadingLayoutBase layout : layouts) {
            layout.reset();
        }
    }
}
