/*
 * Binds the ListView with id lv_address_info_1 into an AddressInfo1, failing if the layout lacks
 * it; unbind sets that field back to null.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class AddressInfo1$$ViewBinder<T extends AddressInfo1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_address_info_1, "field 'lvAddressInfo1'");
    target.lvAddressInfo1 = finder.castView(view, R.id.lv_address_info_1, "field 'lvAddressInfo1'");
  }

  @Override public void unbind(T target) {
    target.lvAddressInfo1 = null;
  }
}
