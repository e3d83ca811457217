/*
 * Adapter for video entries. Each ImageAndVideoInfos item is bound to an AgStarVideoHolder, which
 * is reused from the recycled view when its tag holds one. The holder is stored under its row
 * position, so getHolder can return it, and getHolder returns null for a row never drawn.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selbeza.network.model.response.AgStarImageAndVideInfos;

import java.util.List;

public class VideoListAdapter<Data> extends BaseListAdapter {

    public List<Data> data;

    public SparseArray<AdapterItemHolder> holders = new SparseArray<>();

    public Context context;

    public android.widget.AdapterView adapterView;

    public VideoListAdapter(Context context, List<Data> items, AdapterView adapterView2) {
        super(items);
        this.context = context;
        this.data = items;
        this.adapterView = adapterView2;
    }

    @Override
    public Data getItem(int i) {
        return data.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdapterItemHolder holder = null;
        Data item = getItem(i);
        if (item instanceof AgStarImageAndVideInfos.ImageAndVideoInfos) {
            holder = HolderLookup.findHolder(view, AgStarVideoHolder.class);
            if (holder == null) holder = new AgStarVideoHolder(context,adapterView);
            holder.setPosition(i);
            holder.setData(item);
            // A reused holder is not removed from its earlier key, so one holder can sit under
            // several positions.
            holders.put(i, holder);
        }
        return holder.getView();
    }

    public AdapterItemHolder getHolder(int index) {
        return holders.get(index);
    }

}
