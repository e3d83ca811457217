/*
 * Binds the address-management screen's back button, title, title bar, address list, add button
 * and empty-data text to the activity's fields, and clears every one of them on unbind. The title
 * view's id comes from com.wcd.R, while all other ids come from the app's own R class.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // ButterKnife's findRequiredView fails if the inflated layout has no view with this id,
        // and castView fails if the found view is not of the field's type.
        view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
        target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.lv_address, "field 'lvAddress'");
        target.lvAddress = finder.castView(view, R.id.lv_address, "field 'lvAddress'");
        view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
        target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
        view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
        target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
    }

    @Override public void unbind(final T target) {
        target.btnBack = null;
        target.title = null;
        target.rlTitle = null;
        target.lvAddress = null;
        target.tvAdd = null;
        target.tvNodata = null;
    }
}
