/*
 * RecyclerView adapter that shows one picture per category, loading each category's image path
 * into the row's ImageView and reporting row clicks through an optional listener. Holders come
 * from inflating the picture layout. Binding loads the image with options built once in the
 * constructor and, when a listener is set, attaches a click handler to the whole row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.DiscoverInfos;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<DiscoverInfos.Category> categories;
    private OnItemClickListener listener;
    private DisplayOptions2 options;


    public PictureAdapter(Context context, List<DiscoverInfos.Category> categories){
        this.context = context;
        this.categories = categories;
        initOptions();
    }

    private void initOptions() {
        // One placeholder covers loading, an empty path and failure. Results are cached in memory
        // and on disk, and RGB_565 halves memory per pixel compared with ARGB_8888.
        options = new DisplayOptions2.Builder()
                .showImageOnLoading(R.mipmap.bg_agstar_default)
                .showImageForEmptyUri(R.mipmap.bg_agstar_default)
                .showImageOnFail(R.mipmap.bg_agstar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Only rows bound after this call get the listener.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPictureHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((PictureViewHolder) holder, position);
    }

    public PictureViewHolder createPictureHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_agstar_pictures,parent,false);
        return new PictureViewHolder(view);
    }

    public void bindItem(final PictureViewHolder holder, final int position) {

        String imgPath = categories.get(position).getImgPath();

        ServiceManager.getInstance().getImageHelper().displayImageWithOptions(imgPath,holder.pictureView,options);

        if(listener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The category list must be non-null.
        return categories.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Caches the ImageView lookup so binding does not search the view tree again.
     */
    static class PictureViewHolder extends RecyclerView.ViewHolder{
        ImageView pictureView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureView = (ImageView) itemView.findViewById(R.id.iv_agstar_pictures);
        }
    }
}
