/*
 * RecyclerView counterpart of CommonAdapter. onCreateViewHolder builds a CommonViewHolder for the
 * single layoutId and attaches click and long-click handlers. onBindViewHolder records the
 * position on the holder and calls the subclass's convert with that item. Clicks go to an optional
 * ItemChildListener together with the item at the holder's current adapter position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Null until setOnItemListener is called; the row handlers check it on every event, so it can
     * be set or replaced after holders exist.
     */
    private ItemChildListener listener;
    protected int layoutId;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCommonViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CommonViewHolder) viewHolder, i);
    }

    public void setOnItemListener(ItemChildListener listener){
        this.listener = listener;
    }

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    protected int getPosition(RecyclerView.ViewHolder holder){
        return holder.getAdapterPosition();
    }

    public CommonViewHolder createCommonViewHolder(final ViewGroup parent, final int viewType) {
        // No convertView and a position of -1 are passed because onCreateViewHolder only builds
        // fresh holders; the real position arrives later through bindItem.
        final CommonViewHolder holder = CommonViewHolder.get(context, null, parent, layoutId, -1);
        setItemListeners(parent, holder, viewType);
        return holder;
    }

    /**
     * Subclasses can return false for a view type so that no row click handlers are attached; by
     * default every type is clickable.
     */
    protected boolean isItemClickable(int viewType){
        return true;
    }

    protected void setItemListeners(final ViewGroup parent, final CommonViewHolder holder, int viewType) {
        if(isItemClickable(viewType)){
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // The position is read when the click happens, not captured at bind time,
                        // so inserts or removals since binding do not deliver the wrong item;
                        // NO_POSITION means the holder is no longer tied to an item, and the click
                        // is dropped.
                        int pos = getPosition(holder);
                        if(pos == RecyclerView.NO_POSITION) return;
                        listener.onItemClick(parent, view, items.get(pos), pos);
                    }
                }
            });
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(listener != null){
                        int pos = getPosition(holder);
                        if(pos == RecyclerView.NO_POSITION) return false;
                        return listener.onItemLongClick(parent, view, items.get(pos),pos);
                    }
                    // Returning false leaves the long press unconsumed when no listener is set.
                    return false;
                }
            });
        }
    }

    public void bindItem(CommonViewHolder holder, int i) {
        // The stored bind position is separate from the one the click handlers use, which is the
        // adapter position read at event time.
        holder.setPosition(i);
        convert(holder, items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract void convert(CommonViewHolder holder, T item);
}
