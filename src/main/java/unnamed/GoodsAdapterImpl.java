/*
 * Concrete, raw-typed PairedGoodsAdapter that passes context, items and list view straight to its
 * superclass.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;

import java.util.List;

public class GoodsAdapterImpl extends PairedGoodsAdapter {
    public GoodsAdapterImpl(Context context, List items, AdapterView adapterView) {
        super(context, items, adapterView);
    }
}
