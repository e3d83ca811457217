/*
 * Abstract list adapter that is also its own item click listener: subclasses supply getView,
 * getCount treats a null list as empty, and onItemClick passes clicks to the onItemClicked hook,
 * which does nothing unless overridden.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<Data> extends BaseAdapter implements AdapterView.OnItemClickListener  {

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	List<Data> items;

	public BaseListAdapter(List<Data> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Data getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	
	/**
	 * 事件触发
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position<=getCount()) {
			onItemClicked(parent, view, position, id);
		}
	}

}
