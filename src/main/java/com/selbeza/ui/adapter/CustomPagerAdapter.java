/*
 * Backs a ViewPager with the shared static HomeActivity.channels list and asks PageCache for each
 * position's page by position, context and category id. The list is read on every call, so a
 * change to it shows only after notifyDataSetChanged. Pages are matched to their keys by identity,
 * since instantiateItem returns the view itself.
 */
package com.selbeza.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.selbeza.ui.base.CommonPage;
import com.selbeza.ui.message.activity.HomeActivity;

import java.util.List;

import unnamed.Channel;
import unnamed.PageCache;

/**
 * One page per channel of HomeActivity.channels, titled with the channel's name. The pages
 * come from PageCache, so each channel keeps its page while the pager recycles positions.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private final Context context;

    public CustomPagerAdapter(Context context) {
        this.context = context;
    }

    public List<? extends Channel> getPages() {
        return HomeActivity.channels;
    }

    @Override
    public int getCount() {
        // A null channel list counts as zero pages rather than failing.
        return getPages() == null ? 0 : getPages().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPages().get(position).getName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CommonPage page = PageCache.getInstance().getPage(position, context,
                getPages().get(position).getCategoryId());
        // A cached page may still sit in the pager from an earlier position.
        ViewParent parent = page.getParent();
        // The page is detached first because a view can have only one parent; adding it while it
        // is still attached throws IllegalStateException.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is only removed, not released, so PageCache can hand it out again.
        container.removeView((View) object);
    }
}
