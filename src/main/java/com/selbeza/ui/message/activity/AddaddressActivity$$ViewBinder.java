/*
 * Binds the address form's views into an AddaddressActivity and wires its back button. bind looks
 * up each required view by id in the source and casts it into the matching field. A view missing
 * from the layout makes the lookup fail, naming the field in its message. The back button gets a
 * debouncing click listener that calls the activity's onClick. unbind sets the same nine fields to
 * null, so the activity stops holding the views.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selbeza.msg.R;

public class AddaddressActivity$$ViewBinder<T extends AddaddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pair reads a view by id and assigns it to the field named in the
    // description string, which is used only in the failure message.
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_address_street, "field 'edtAddressStreet'");
    target.edtAddressStreet = finder.castView(view, R.id.edt_address_street, "field 'edtAddressStreet'");
    view = finder.findRequiredView(source, R.id.edt_postalcode, "field 'edtPostalcode'");
    target.edtPostalcode = finder.castView(view, R.id.edt_postalcode, "field 'edtPostalcode'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // DebouncingOnClickListener calls doClick, and so target.onClick, for a tap, suppressing
    // repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // This id comes from the com.wcd resource class, not from com.selbeza.msg.R.
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.edt_address_city, "field 'edtAddressCity'");
    target.edtAddressCity = finder.castView(view, R.id.edt_address_city, "field 'edtAddressCity'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
  }

  /**
   * Clears exactly the fields that bind set, including btnBack, so unbinding covers every binding
   * made here.
   */
  @Override public void unbind(T target) {
    target.edtName = null;
    target.edtPhone = null;
    target.edtAddressStreet = null;
    target.edtPostalcode = null;
    target.btnBack = null;
    target.title = null;
    target.rlTitle = null;
    target.edtAddressCity = null;
    target.btnSubmit = null;
  }
}
