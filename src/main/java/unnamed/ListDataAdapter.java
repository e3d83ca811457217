/*
 * Base adapter over a list: a null list counts as empty, getItem returns null for it, and each
 * item's id is its position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListDataAdapter<Data> extends BaseAdapter {

    List<Data> items;

    public ListDataAdapter(List<Data> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Data getItem(int i) {
        // A non-null list still throws IndexOutOfBoundsException for a position outside 0 to size
        // minus 1.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
