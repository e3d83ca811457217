/*
 * Feeds a list of cover records to a flowing view as an endless ring of image views. Each position
 * maps back to a cover by modulo, and every view loads that cover's picture through ImageLoader.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.network.model.response.CoverData;

import java.util.List;

/**
 * Cover pictures for the auto-flowing ViewFlow. The covers repeat without end, so the flow can
 * start deep inside the ring (setSelection(3000)) and move either way; position % size is the
 * cover.
 */
public class CoverFlowAdapter extends BaseAdapter {

    private final Context context;
    private final List<CoverData> covers;

    public CoverFlowAdapter(Context context, List<CoverData> covers) {
        this.context = context;
        this.covers = covers;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE positions make the ring effectively endless; a null or empty list
        // reports 0, so the view asks for no items and the modulo in getItem is not reached.
        return covers == null || covers.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public CoverData getItem(int position) {
        // With 4 covers, position 3000 gives 3000 % 4 = 0, the first cover, and 3001 gives the
        // second.
        return covers.get(position % covers.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out ImageViews. A recycled view
        // keeps its scale type and only has its picture reloaded, while a new one gets center crop
        // once.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.loadImage(context, getItem(position).getCoverPic(), imageView);
        return imageView;
    }
}
