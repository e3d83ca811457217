/*
 * Adds no behavior of its own: the constructor passes the context, orientation and reverse flag
 * straight to LinearLayoutManager.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists sized to their content (wrap_content), such as the horizontal
 * rows inside list items. The support library measures such lists itself, so this only names the
 * use.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
