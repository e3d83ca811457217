/*
 * Concrete, raw-typed VideoListAdapter that passes context, items and list view straight to the
 * superclass constructor.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

public class VideoAdapterImpl extends VideoListAdapter {
    public VideoAdapterImpl(Context context, List items, AdapterView adapterView) {
        super(context, items, adapterView);
    }
}
