/*
 * Declares the one method through which a pull-to-refresh container hands an empty view straight
 * to its list.
 */
package unnamed;

import android.view.View;

/**
 * A list whose setEmptyView is routed through its pull-to-refresh container. The container calls
 * setEmptyViewInternal to reach the list's own version without looping back.
 */
public interface EmptyViewAware {

    void setEmptyViewInternal(View emptyView);
}
