/*
 * Feeds a grid of category pictures. Each cell loads its category's image path through the shared
 * image helper, and a tap starts ConsultingActivity with that category's id under the extra key
 * "channel". Cells are recycled through a holder stored in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.DiscoverInfos;
import com.selbeza.ui.message.activity.ConsultingActivity;

import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

    private Context context;

    private List<DiscoverInfos.Category> categories;

    private LayoutInflater inflater;

    /**
     * Every cell shares these options: caching in memory and on disk, the same default picture
     * while loading, for an empty URI and on failure, and RGB_565 decoding at 2 bytes per pixel
     * instead of 4.
     */
    private DisplayOptions2 imageOptions = new DisplayOptions2.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_agstar_default)
            .showImageForEmptyUri(R.mipmap.bg_agstar_default)
            .showImageOnFail(R.mipmap.bg_agstar_default)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public CategoryGridAdapter(Context context, List<DiscoverInfos.Category> categories) {
        this.context = context;
        this.categories = categories;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CategoryViewHolder viewHolder;

        if (view == null) {
            viewHolder = new CategoryViewHolder();
            // Inflating with a null parent ignores the layout parameters declared on the layout's
            // root.
            view = inflater.inflate(R.layout.item_agstar_pictures, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_agstar_pictures);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }

        ServiceManager.getInstance().getImageHelper().displayImageWithOptions(categories.get(position).getImgPath(), viewHolder.imageView, imageOptions);
        // A new listener is set on every bind because it captures position, and a recycled cell
        // must open the category it shows now.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ConsultingActivity.class);
                i.putExtra("channel", categories.get(position).getId());
                context.startActivity(i);
            }
        });

        return view;
    }

    class CategoryViewHolder {
        private ImageView imageView;

    }

}
