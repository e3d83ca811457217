/*
 * Returns the view's tag cast to BaseArticleHolder when it is an instance of the given class, else
 * null.
 */
package unnamed;

import android.view.View;

public class ViewTags {
    public static BaseArticleHolder findHolder(View view, Class<? extends ItemViewHolder> holderClass) {
        return view != null && holderClass.isInstance(view.getTag())
                ? (BaseArticleHolder) view.getTag() : null;
    }
}
