/*
 * Generic ListView adapter that turns a list of items into rows of one layout: getView asks
 * CommonViewHolder.get for a holder, passing layoutId and the recycled convertView, then hands
 * that holder and the position's item to the subclass's convert and returns the holder's root
 * view. The list is kept by reference, so changes to it show after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected int layoutId;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getRootView();
    }

    public abstract void convert(CommonViewHolder holder, T  item);
}
