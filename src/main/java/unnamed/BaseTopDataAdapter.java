/*
 * Base adapter for TopData lists that leaves the row layout to subclasses through
 * createViewHolder. It adds helpers to collect the item ids and to apply follow states keyed by
 * those ids.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.selbeza.network.model.response.TopData;

import java.util.List;
import java.util.Map;

public abstract class BaseTopDataAdapter extends BaseListAdapter<TopData> {

	public BaseTopDataAdapter(List<TopData> dataSource) {
		super(dataSource);
	}
 
	/**
	 * Applies only when the map holds exactly as many entries as there are items; otherwise it
	 * returns without changing or refreshing anything. Each item takes the value stored under its
	 * own id.
	 */
	public void updateFollowState(Map<String,Boolean> followStateMap){
		if (items == null||followStateMap==null||items.size()!=followStateMap.size()) {
			return;
		}
		for (int i = 0; i <items.size(); i++) {
			TopData topData = items.get(i);
			if(topData!=null){
				topData.setIsFollow(followStateMap.get(topData.getId()));
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Joins ids with commas in list order: ids a, b, c give "a,b,c". Null items are skipped, and a
	 * null or empty list gives an empty string.
	 */
	public String joinTopDataIds(){
		String resultString = "";
		if (items!=null&&items.size()>0) {
			for (int i = 0; i < items.size(); i++) {
				TopData topData = items.get(i);
				if(topData!=null){
					String topDataId = topData.getId();
					if(i == items.size() - 1){
						resultString += topDataId;
					}else {
						resultString += topDataId + ",";
					}
				}
			}
		}
		return resultString;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder<TopData>  holder;
		if(convertView==null){
			holder = createViewHolder();
		}else{
			// A recycled view's tag must be an ItemViewHolder, or this cast fails.
			holder = (ItemViewHolder<TopData>)convertView.getTag();
		}
		holder.setData(getItem(position));
		return holder.getView();
	} 
	
	/**
	 * 由子类具体定义ViewHolder
	 */
	public abstract ItemViewHolder<TopData> createViewHolder();
	
}
