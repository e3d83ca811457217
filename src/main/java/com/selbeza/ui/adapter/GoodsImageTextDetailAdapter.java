/*
 * Shows a product's detail pictures as a list, one image per PicDetail entry. getView recycles
 * rows through a ViewHolder kept in the view tag. It loads each entry's picture URL into the row's
 * ImageView with display options shared by all rows.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.selbeza.network.model.response.GoodsDetails;

import java.util.List;

import unnamed.ServiceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GoodsImageTextDetailAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsDetails.PicDetail> details;
    /**
     * Uses the detail-picture background for loading, for an empty URI and on failure, caches in
     * memory and on disk, and decodes as RGB_565 to halve memory per pixel compared with
     * ARGB_8888.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.mipmap.bg_goodsdetail_pic).showImageForEmptyUri(R.mipmap.bg_goodsdetail_pic).showImageOnFail(R.mipmap.bg_goodsdetail_pic)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public GoodsImageTextDetailAdapter(Context context, List<GoodsDetails.PicDetail> list) {
        this.context = context;
        this.details = list;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Rows are inflated from activity_goodsdetail_two without attaching to parent, and a
        // recycled row reuses the holder stored in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_goodsdetail_two,
                    parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every call starts a new load for this position, so a recycled row stops showing the
        // previous entry's picture and shows the loading placeholder until the load finishes.
        ServiceManager.getInstance().getImageHelper()
                .displayImageWithOptions(details.get(position).getPic(), viewHolder.ivPagetwoImage, imageOptions);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_pagetwo_image)
        ImageView ivPagetwoImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
