/*
 * Recovers a recycled row's holder from the view's tag, and returns null for a null view or for a
 * tag that is not an instance of the given holder class.
 */
package unnamed;

import android.view.View;

public class HolderLookup {

    public static AdapterItemHolder findHolder(View convertView, Class<? extends ItemViewHolder> holderClass) {
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            return (AdapterItemHolder) convertView.getTag();
        }
        return null;
    }
}
