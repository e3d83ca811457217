/*
 * Displays the pictures attached to a goods comment in a grid, one cell per picture. Each picture
 * loads through the app's image helper with shared caching and placeholder options.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selbeza.msg.R;
import com.selbeza.network.model.response.GoodsComments;

import java.util.List;

/**
 * 评论晒图 gridview 适配器
 */

public class CommentImageAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsComments.Pics> pics;
    /**
     * One options object serves every cell. Images are cached in memory and on disk, and the same
     * placeholder stands in while loading, for an empty address and on failure. RGB_565 stores 2
     * bytes per pixel instead of 4, halving bitmap memory but dropping transparency.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_topagstar)
            .showImageForEmptyUri(R.mipmap.bg_topagstar)
            .showImageOnFail(R.mipmap.bg_topagstar)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public CommentImageAdapter(List<GoodsComments.Pics> pics, Context context) {
        this.pics = pics;
        this.context = context;
    }

    //  此处没有+1，只展示晒图
    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int i) {
        return pics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CommentImageViewHolder holder;
        // Cells are inflated against the grid as parent without being attached, so the item
        // layout's size attributes apply. Recycled cells reuse the holder from the tag.
        if (view==null) {
            holder = new CommentImageViewHolder();
            view=LayoutInflater.from(context).inflate(R.layout.item_comment_image,viewGroup,false);
            holder.imageView=(ImageView) view.findViewById(R.id.tv_image);
            view.setTag(holder);
        }else{
            holder= (CommentImageViewHolder) view.getTag();
        }
        // Each bind loads the image for the current position. The loading placeholder shows first,
        // so a recycled cell doesn't keep its old picture while the new one loads.
        ServiceManager.getInstance().getImageHelper().displayImageWithOptions(pics.get(position).getPic(), holder.imageView, imageOptions);
        return view;
    }

    static class CommentImageViewHolder{
        ImageView imageView;
    }
}
