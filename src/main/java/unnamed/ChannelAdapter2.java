/*
 * Shows channel names as text cells and changes their look by two states: an optional selected
 * position and an editable flag. Its mutators change the shared channels list in place and refresh
 * the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.msg.R;

import java.util.List;

/**
 * 频道管理 Adapter
 */
public class ChannelAdapter2 extends BaseAdapter {

	private TextView textView;
	private Context context;
	public List<Channel> channels;

	public ChannelAdapter2(Context context, List<Channel> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}

	public Channel getChannel(int position) {
		// Returns null for a null or empty list; otherwise get throws for an out-of-range
		// position.
		return (channels == null || channels.size() == 0) ? null : channels
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is ignored, so nothing from an
		// earlier binding carries over.
		convertView = LayoutInflater.from(this.context).inflate(
				R.layout.other_channel_item, null);
		textView = (TextView) convertView.findViewById(R.id.text_item);
		Channel channel = getChannel(position);
		textView.setText(channel.getName());  
		textView.setVisibility(View.VISIBLE);
		// A blank name hides the cell text entirely with GONE.
		if (channel.getName().equals("")){
			textView.setVisibility(View.GONE);
		}
		// When not editable, the last cell is cleared and drawn selected and enabled; the selected
		// position below gets the same look.
		if (!editable
				&& (position == channels.size() - 1)) {
			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);
		}
		if (this.selectedPosition == position) {
			textView.setText("");
			textView.setSelected(true);
			textView.setEnabled(true);
		}
		return convertView;
	}

	boolean editable = true;

	public List<Channel> getChannels() {
		return channels;
	}

	/**
	 * 替换第一个频道并刷新
	 * 
	 * @param channal
	 */
	public void replaceFirst(Channel channal) {
		channels.set(0, channal);
		notifyDataSetChanged();
	}
	
	public void addFirst(Channel channal) {
		channels.add(0, channal);
		notifyDataSetChanged();
	}

	/**
	 * -1 means no selection, and it matches no position in getView.
	 */
	public int  selectedPosition = -1;//选中的位置

	/**
	 * 设置选中的position,并刷新
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Call this only while a position is selected; with -1, List.remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeSelected(){
		channels.remove(selectedPosition);
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh the view; call notifyDataSetChanged afterwards.
	 */
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	/**
	 * 获取是否可编辑
	 * 
	 * @return
	 */
	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * 设置是否可编辑
	 * 
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
