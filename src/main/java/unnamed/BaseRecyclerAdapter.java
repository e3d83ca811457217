/*
 * List adapter for feed items that binds each ArticleItem through one of three holder classes
 * chosen by the item's view type. For that type it asks ViewTags for a matching holder on the
 * recycled view and creates one when none comes back. Each bound holder receives the optional tag,
 * the item, its position and the display mode, goes through the onHolderCreated hook, and is
 * recorded by position for getHolder. Its own items2 reference to the list backs getItem and
 * removeItem, and removeItem calls EmptyListener once the list becomes empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRecyclerAdapter
        extends
            BaseListAdapter {

    /**
     * Keyed by position. Each bind overwrites the entry for that position, so the map holds the
     * most recently bound holder per position.
     */
    public Map<Integer, BaseArticleHolder> holders = new HashMap<>();
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;
    public boolean fixedTop = false;

    /**
     * Passed to onItemBound on every bind. setDisplayMode sends no notification, so rows keep
     * their old mode until they are bound again.
     */
    int displayMode = 8;
    public Context context;
    public AdapterView adapterView;
    public List items2;
    String tag;
    BaseRecyclerAdapter.EmptyListener emptyListener;

    public void setEmptyListener(BaseRecyclerAdapter.EmptyListener listener) {
        this.emptyListener = listener;
    }

    public BaseRecyclerAdapter(Context context, List items, AdapterView adapterView) {
        super(items);
        this.context = context;
        this.items2 = items;
        this.adapterView = adapterView;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public Object getItem(int position) {
        return items2.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value getItemViewType returns to lie below this count, and
        // holders exist only for types 1 to 3.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof ArticleItem) {
            return Integer.valueOf(((ArticleItem) item).getViewType());
        }
        // Items that are not ArticleItem fall back to the superclass's view type.
        return super.getItemViewType(position);
    }

    public void removeItem(int position) {
        // keep the item at index 2 in place when one of the first two items is removed
        if (this instanceof ArticleFeedAdapter && position < 2) {
            // The size check guarantees index 2 exists. Example with [A, B, C, D] and position 0:
            // C is taken out, giving [A, B, D]; A is removed, giving [B, D]; C is reinserted at 2,
            // giving [B, D, C].
            if (fixedTop && items2.size() > 2) {
                Object third = items2.remove(2);
                items2.remove(position);
                items2.add(2, third);
            } else {
                items2.remove(position);
            }
        } else {
            items2.remove(position);
        }
        notifyDataSetChanged();
        // The empty check runs after the notification and fires again on every removal that leaves
        // the list empty.
        if (items2.size() == 0 && emptyListener != null)
            emptyListener.onEmpty();
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseArticleHolder holder = null;
        Object item = getItem(position);
        View view = null;

        if (item == null || item instanceof ArticleItem) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_ONE:
                    holder = ViewTags.findHolder(
                            convertView,
                            ArticleType1Item.class);
                    if (holder == null) {
                        holder = new ArticleType1Item(context, adapterView);
                    }
                    break;
                case VIEW_TYPE_TWO:
                    holder = ViewTags.findHolder(
                            convertView,
                            ArticleType2Item.class);
                    if (holder == null) {
                        holder = new ArticleType2Item(context, adapterView);
                    }
                    break;
                case VIEW_TYPE_THREE:
                    holder = ViewTags.findHolder(
                            convertView,
                            ArticleType3Item.class);
                    if (holder == null) {
                        holder = new ArticleType3Item(context, adapterView);
                    }
                    break;
            }
            // A view type outside 1 to 3 leaves holder null, and getView then returns null.
            if (holder == null) return view;
            // Only a non-empty tag is forwarded, so a reused holder keeps its earlier article id
            // when tag is null or empty.
            if (!TextUtils.isEmpty(tag)) {
                holder.setArticleId(tag);
            }
            holder.setData(item);
            holder.setPosition(position);
            holder.onItemBound(displayMode);
            // Runs on every bind, reused holders included, after the holder already has its data
            // and position.
            onHolderCreated(holder);
            this.holders.put(position, holder);
        }
        view = holder.getView();
        return view;
    }

    public void onHolderCreated(BaseArticleHolder holder) {
    }

    public BaseArticleHolder getHolder(int position) {
        return holders.get(position);
    }

    public static interface EmptyListener {
        void onEmpty();
    }
}
