/*
 * Backs a list view with a List supplied by the caller, and reads the count and the items straight
 * from it. An item's id is its position. The editing methods change that list in place and then
 * call notifyDataSetChanged so the attached view redraws. The constructor keeps the context and
 * builds an inflater from it. Through initActivity it also keeps a typed reference when the
 * context is one of the two activity base classes. Subclasses supply getView and can use the
 * lookup, blank-string, service and session helpers.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.ui.base.BaseActivity;
import com.selbeza.ui.base.BaseFragmentActivity;

import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseAdapter {

    /**
     * The list is kept by reference, not copied, so the caller and the adapter share every edit.
     */
    public List<T> items;
    protected Context context;
    protected BaseActivity activity;
    protected BaseFragmentActivity fragmentActivity;
    protected LayoutInflater inflater;

    public BaseListAdapter2(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Must come after the context assignment, because initActivity tests that field. At most
        // one of activity and fragmentActivity gets set, and both stay null for any other context.
        initActivity();
    }

    public final void initActivity() {
        if (context instanceof BaseActivity)
            activity = (BaseActivity) context;
        else if (context instanceof BaseFragmentActivity) {
            fragmentActivity = (BaseFragmentActivity) context;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id shifts whenever an item before it is inserted or
        // removed.
        return i;
    }

    public final void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public final void addItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public final void removeItem(T item) {
        // Removes the first element equal to item. It still notifies when nothing matched.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItemAt(int i) {
        // List.remove(int) throws IndexOutOfBoundsException for an index outside 0 to size - 1.
        items.remove(i);
        notifyDataSetChanged();
    }

    public final void insertItem(int i, T item) {
        items.add(i, item);
        notifyDataSetChanged();
    }

    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    protected final boolean isBlank(String string) {
        // Whitespace alone counts as blank: "  " trims to length 0 and returns true.
        return string == null || string.trim().length() == 0;
    }

    protected final TextView findTextView(View parentView, int id) {
        return (TextView) findView(parentView, id);
    }

    protected final ImageView findImageView(View parentView, int id) {
        return (ImageView) findView(parentView, id);
    }

    protected final RelativeLayout findRelativeLayout(View parentView, int id) {
        return (RelativeLayout) findView(parentView, id);
    }

    protected final LinearLayout findLinearLayout(View parentView, int id) {
        return (LinearLayout) findView(parentView, id);
    }

    protected final Button findButton(View parentView, int id) {
        return (Button) parentView.findViewById(id);
    }

    /**
     * Returns null when no descendant has the id. The typed helpers cast the result and throw
     * ClassCastException when the view found is of another type.
     */
    protected final View findView(View parentView, int id) {
        return parentView.findViewById(id);
    }

    public final <E> E getService(Class<E> serviceClass) {
        return ServiceManager.getInstance().getServiceRegistry().getService(serviceClass);
    }

    public final String getToken() {
        return UserSession.getInstance().getToken();
    }
}
