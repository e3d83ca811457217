/*
 * Feeds a ViewPager one cropped ImageView per RecData item. instantiateItem builds each page and
 * hands the item's cover picture to ImageLoader. setData swaps the list, and getItemPosition
 * forces every page to be rebuilt.
 */
package com.selbeza.customctrls.clipview.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbeza.network.model.response.RecData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * One page per recommended celebrity, showing the cover picture.
 */
public class TubatuAdapter extends PagerAdapter {

    private final Context context;
    /**
     * The list starts empty so getCount works before setData. setData keeps the caller's list, and
     * null is read as no pages.
     */
    private List<RecData> data = new ArrayList<RecData>();

    public TubatuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is enough to
        // match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // position comes from ViewPager and stays below getCount; the item's cover picture and the
        // new view go to ImageLoader.loadImage.
        ImageLoader.loadImage(context, data.get(position).getCoverPic(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * New data replaces every page.
     */
    @Override
    public int getItemPosition(Object object) {
        // Because of POSITION_NONE, each notifyDataSetChanged from setData destroys and rebuilds
        // every live page.
        return POSITION_NONE;
    }
}
