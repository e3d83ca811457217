/*
 * RecyclerView adapter that loads each string of a list as an image URI into a row's ImageView and
 * reports icon clicks through an optional listener. The constructor builds one set of display
 * options that every bind reuses. onCreateViewHolder inflates the row, and onBindViewHolder loads
 * the image and wires the click. replaceChannels changes the constructor's list in place and
 * redraws all rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbeza.msg.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> channels;
    private OnItemClickListener listener;
    private DisplayOptions2 options;

    public ChannelAdapter(Context context, List<String> channels) {
        this.context = context;
        this.channels = channels;
        initOptions();
    }

    private void initOptions() {
        // One placeholder covers loading, an empty URI and failure. Loading waits one second,
        // results are cached in memory and on disk, images are downsampled by powers of two, and
        // RGB_565 uses two bytes per pixel instead of four. new Handler() binds to the
        // constructing thread's Looper, so the adapter must be built on a thread that has one.
        options = new DisplayOptions2.Builder()
                .showImageOnLoading(R.mipmap.bg_agstar_default2)
                .showImageForEmptyUri(R.mipmap.bg_agstar_default2)
                .showImageOnFail(R.mipmap.bg_agstar_default2)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .handler(new Handler())
                .build();                           //创建
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ChannelViewHolder) holder, position);
    }

    public ChannelViewHolder createChannelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_find_channel,parent,false);
        return new ChannelViewHolder(view);
    }

    public void bindItem(final ChannelViewHolder holder, final int position) {

        ImageLoaderHelper.initImageLoader().displayImageWithOptions(
                channels.get(position), holder.channelIcon,
                options);

        if(listener != null){
            holder.channelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(holder.channelIcon, position);
                }
            });
        }
    }

    public void replaceChannels(List<String> channels) {
        // Clearing and refilling keeps the same list object. If the argument is that very list,
        // clear() empties it before addAll copies anything.
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder{

        ImageView channelIcon;

        ChannelViewHolder(View itemView) {
            super(itemView);
            channelIcon = (ImageView) itemView.findViewById(R.id.iv_channel);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
