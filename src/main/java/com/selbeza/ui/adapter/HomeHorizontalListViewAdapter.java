/*
 * Feeds a horizontal strip of home pictures from a list of image URL strings. The constructor
 * fetches a LayoutInflater and builds the display options once. getView recycles rows through a
 * ViewHolder in the view tag, loads each URL through the ImageLoader singleton and fills the two
 * text views from the row position. setData replaces the list's contents in place and asks the
 * attached view to redraw.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class HomeHorizontalListViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    Bitmap defaultBitmap ;
    /**
     * Options shared by every row: placeholders for loading, empty URI and failure, a one-second
     * wait before each load begins, memory and disk caching, power-of-two downsampling and RGB_565
     * decoding.
     */
    private void initImageOptions(){
        // new Handler() binds to the looper of the thread running the constructor, so the adapter
        // must be built on a thread that has a looper, such as the main thread.
        imageOptions = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.mipmap.bg_agstar_default2)
              .showImageForEmptyUri(R.mipmap.bg_agstar_default2)
              .showImageOnFail(R.mipmap.bg_agstar_default2)
              .considerExifParams(false)
              .delayBeforeLoading(1000)
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
              .bitmapConfig(Bitmap.Config.RGB_565)
              .handler(new Handler())
              .build();
    }

    public HomeHorizontalListViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initImageOptions();
    }

    /**
     * Works on the list passed to the constructor, so the caller's list changes too;
     * notifyDataSetChanged makes the view call getCount and getView again.
     */
    public void setData(List<String> newData) {
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @Bind(R.id.iv_agstar_pictures)
        ImageView ivAgstarPictures;
        @Bind(R.id.tv_goodsname)
        TextView tvGoodsname;
        @Bind(R.id.tv_goodsprice)
        TextView tvGoodsprice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_pictures, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(data.get(position),viewHolder.ivAgstarPictures,imageOptions);

        // Both texts come from the position alone; at position 3 the price reads "¥83.00".
        viewHolder.tvGoodsname.setText("小马哥" + position);
        viewHolder.tvGoodsprice.setText("¥8" + position + ".00");
        return convertView;
    }



}
