/*
 * Binds the single list view of the area-selection screen to the activity's field and clears it on
 * unbind, so the activity keeps no view references after unbinding.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class AddressInfo3$$ViewBinder<T extends AddressInfo3> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_address_info_1, "field 'lvAddressInfo1'");
        // ButterKnife's findRequiredView fails when the layout lacks this id, and castView fails
        // when the view is not a ListView.
        target.lvAddressInfo1 = finder.castView(view, R.id.lv_address_info_1, "field 'lvAddressInfo1'");
    }

    @Override public void unbind(final T target) {
        target.lvAddressInfo1 = null;
    }
}
