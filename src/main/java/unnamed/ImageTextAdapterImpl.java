/*
 * Concrete, raw-typed ImageTextAdapter that passes context, items and list view straight to the
 * superclass constructor.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

public class ImageTextAdapterImpl extends ImageTextAdapter {
    public ImageTextAdapterImpl(Context context, List items, AdapterView adapterView) {
        super(context, items, adapterView);
    }
}
