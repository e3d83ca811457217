/*
 * Lists image paths, one picture per row, and loads each through ImageLoaderHelper with fixed
 * display options. updateImages replaces the contents of the list given to the constructor and
 * then redraws, so the caller's list changes too.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.msg.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ImagePathAdapter extends BaseAdapter {

    private Context context;

    private List<String> imagePaths;

    private LayoutInflater inflater;

    private DisplayOptions2 options;

    Bitmap placeholderBitmap;

    private void initOptions() {
        // These options wait 1000 ms before each load starts and ignore EXIF orientation. They use
        // the same default picture while loading, for an empty URI and on failure.
        options = new DisplayOptions2.Builder()
                .showImageOnLoading(R.mipmap.bg_agstar_default2)
                .showImageForEmptyUri(R.mipmap.bg_agstar_default2)
                .showImageOnFail(R.mipmap.bg_agstar_default2)
                .considerExifParams(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)   // 设置缩放 IN_SAMPLE_POWER_OF_2表示通过 n*2的方式
                .bitmapConfig(Bitmap.Config.RGB_565)
                .handler(new Handler())
                .build();
    }

    public ImagePathAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The new Handler() inside initOptions binds to the looper of the thread running this
        // constructor. The adapter must therefore be built on a thread that has a Looper, or
        // Handler throws RuntimeException.
        initOptions();

    }

    public void updateImages(List<String> paths) {
        // If paths is the same list object as imagePaths, clear empties it first and addAll then
        // adds nothing, leaving the list empty.
        imagePaths.clear();
        imagePaths.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int i) {
        return imagePaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder viewHolder;

        // Reuses the row's view and holder when Android passes one back, so findViewById runs only
        // once per view.
        if (view == null) {
            viewHolder = new ImageViewHolder();
            view = inflater.inflate(R.layout.item_agstar_pictures, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_agstar_pictures);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) view.getTag();
        }

        ImageLoaderHelper.getInstance().displayImage(imagePaths.get(position), viewHolder.imageView, options);
        return view;
    }


    class ImageViewHolder {
        private ImageView imageView;

    }
}
