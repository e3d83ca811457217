/*
 * RecyclerView adapter that inflates one image row per url and loads the url into it through the
 * image helper from ServiceManager, using shared display options. The list is kept as given, not
 * copied, so changes to it show only after the adapter is notified. The click listener may be set
 * after binding, because rows read the field at click time.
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

import java.util.List;

/**
 * Horizontal strip of picture urls. A click on a picture reports its position in the list.
 */
public class PicturesAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> pics;
    private OnPictureClickListener listener;
    /**
     * The loading, empty-url and failure states all show the same mipmap. RGB_565 stores two bytes
     * per pixel with no alpha, half of what ARGB_8888 uses.
     */
    private DisplayOptions2 options = new DisplayOptions2.Builder()
            .showImageOnLoading(R.mipmap.good)
            .showImageForEmptyUri(R.mipmap.good)
            .showImageOnFail(R.mipmap.good)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public PicturesAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    public void setOnPictureClickListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_agstar_pictures, parent, false);
        return new PictureHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PictureHolder pictureHolder = (PictureHolder) holder;
        ServiceManager.getInstance().getImageHelper().displayImageWithOptions(pics.get(position), pictureHolder.pictureView, options);
        // A new click listener is attached on every bind; it keeps the position from that bind and
        // passes it on unchanged.
        pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pics.size();
    }

    public interface OnPictureClickListener {
        void onPictureClick(View view, int position);
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView pictureView;

        public PictureHolder(View itemView) {
            super(itemView);
            // The inflated row is expected to hold this ImageView; if the id is missing,
            // pictureView is null.
            pictureView = (ImageView) itemView.findViewById(R.id.iv_agstar_pictures);
        }
    }
}
