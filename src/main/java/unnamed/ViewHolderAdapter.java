/*
 * List adapter that delegates rows to ItemViewHolder objects: createHolder makes one when no view
 * is recycled, otherwise the recycled view's tag supplies it, and each call gives it the position,
 * list size and item.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ViewHolderAdapter extends BaseListAdapter {

	public ViewHolderAdapter(List items) {
		super(items);
	}

	int position = 0;

	public View getView(int position, View view, ViewGroup parent) {
		this.position = position;
		ItemViewHolder holder = null;
		if (view == null) {
			holder = createHolder();
		} else {
			holder = (ItemViewHolder) view.getTag();
		}

		holder.setPosition(position);
		holder.setIndex(items.size());
		holder.setData(getItem(position));
		return holder.getView();
	}

	/**
	 * 外部实现创建视图方法
	 * 
	 * @return
	 */
	public abstract ItemViewHolder createHolder();
}
