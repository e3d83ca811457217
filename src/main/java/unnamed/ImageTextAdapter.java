/*
 * Adapter for a list of image-and-video entries. Each ImageAndVideoInfos entry is shown by an
 * AgStarImageTextItem holder, which is reused from the recycled view when its tag holds one. Every
 * holder bound is recorded by row position in holders, so getHolder returns the holder last bound
 * to a row, or null for a row never drawn.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selbeza.network.model.response.AgStarImageAndVideInfos;

import java.util.List;

public class ImageTextAdapter<Data> extends BaseListAdapter {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public List data;

    public SparseArray<AdapterItemHolder> holders = new SparseArray<>();

    public Context context;

    public android.widget.AdapterView adapterView;

    public ImageTextAdapter(Context context, List<Data> items, AdapterView adapterView2) {
        super(items);
        this.context = context;
        this.data = items;
        this.adapterView = adapterView2;
        Log.e("zhangsan", "图文" + data.toString());
    }

    public List<Data> getData() {
        return data;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires each getItemViewType result to be below this count, so 3 allows the
        // values 0, 1 and 2.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Entries of type ImageAndVideoInfos always report TYPE_IMAGE, so TYPE_VIDEO is never
        // returned by this branch.
        return data.get(position) instanceof AgStarImageAndVideInfos.ImageAndVideoInfos ? TYPE_IMAGE : super.getItemViewType(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdapterItemHolder holder = null;
        Object item = getItem(i);
        if (item instanceof AgStarImageAndVideInfos.ImageAndVideoInfos) {
            switch (getItemViewType(i)) {
                case TYPE_IMAGE:
                    holder = HolderLookup.findHolder(view, AgStarImageTextItem.class);
                    if (holder == null) holder = new AgStarImageTextItem(context, adapterView);
                    break;
                default:
                    break;
            }
            holder.setPosition(i);
            holder.setData(item);
            // A reused holder stays in the map under its earlier position as well, so several keys
            // can point to the same holder.
            holders.put(i, holder);
        }
        return holder.getView();
    }

    public AdapterItemHolder getHolder(int index) {
        System.out.println("lisi-:"+holders.size()+"-----holderMap:"+holders.hashCode()+"------holderMap:"+holders);
        for (int i = 0; i < holders.size(); i++) {
            System.out.println("lisi-----holder_"+i+":"+holders.get(i)+"");
        }
        return holders.get(index);
    }

}
