/*
 * Lets a caller react to taps on list rows; the item arrives as Object and must be cast by the
 * receiver.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row click and long-click callbacks of CommonRecyclerAdapter, with the row's item and position.
 */
public interface ItemChildListener {

    void onItemClick(ViewGroup parent, View view, Object item, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object item, int position);
}
