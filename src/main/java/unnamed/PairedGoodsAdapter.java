/*
 * Shows the goods list two per row: row i binds item 2i on the left and, if present, item 2i+1 on
 * the right through a GoodsPairHolder. Holders are reused from recycled views and recorded by row
 * in holders for getHolder.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selbeza.network.model.response.AgStarGoodsListInfos;

import java.util.List;

public class PairedGoodsAdapter<Data> extends BaseListAdapter {

    public List<Data> data;

    public SparseArray<AdapterItemHolder> holders = new SparseArray<>();

    public Context context;

    public android.widget.AdapterView adapterView;

    private int columnCount;

    public PairedGoodsAdapter(Context context, List<Data> items, AdapterView adapterView2) {
        super(items);
        this.context = context;
        data = items;
        adapterView = adapterView2;
    }

    @Override
    public int getCount() {
        // The row count is half the item count rounded up, so 4 items give 2 rows and 5 give
        // floor(2.5) + 1 = 3. columnCount is recomputed on every call.
        int count = data.size();
        if (count % 2 == 0) {
            columnCount = count / 2;
        } else {
            columnCount = (int) Math.floor(count / 2.0) + 1;
        }
        return columnCount;
    }

    @Override
    public Data getItem(int i) {
        return data.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdapterItemHolder holder = null;
        Data item = getItem(i * 2);
        Object item2 = i * 2 + 1 < data.size() ? getItem(i * 2 + 1) : null;
        Logger.logText("zhangsan",item+"");
        if (item instanceof AgStarGoodsListInfos.GoodInfos) {
            holder = HolderLookup.findHolder(view, GoodsPairHolder.class);
            if (holder == null) holder = new GoodsPairHolder(context,adapterView);
            // This is true only on the last row of an odd count; with 5 items, row 2 gives 2*2+1 =
            // 5.
            if (i * 2+1 == data.size()){
                Logger.logText("zhangsan","最多时增加");
                // 复用的holder可能还带着上一行的右侧商品
                holder.setDataAndExtra(item, null);

            }else {
                Logger.logText("zhangsan","两个是增加");
                holder.setDataAndExtra(item, item2);
            }
            holder.setPosition(i);
            holders.put(i, holder);
        }
        return holder.getView();
    }

    public AdapterItemHolder getHolder(int index) {
        return holders.get(index);
    }

}
