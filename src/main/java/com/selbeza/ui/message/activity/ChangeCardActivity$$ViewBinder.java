/*
 * Generated ButterKnife binder for ChangeCardActivity: bind looks up seven required views in
 * source, casts them into the activity's fields and routes the change button's click to onClick.
 * unbind clears the same fields.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selbeza.msg.R;

public class ChangeCardActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.ChangeCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field description if an id is missing, so the layout
   * must contain all seven views, including the title taken from the com.wcd R class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.txt_info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.txt_info, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.txt_bankName, "field 'txtBankName'");
    target.txtBankName = finder.castView(view, R.id.txt_bankName, "field 'txtBankName'");
    view = finder.findRequiredView(source, R.id.txt_cardNumber, "field 'txtCardNumber'");
    target.txtCardNumber = finder.castView(view, R.id.txt_cardNumber, "field 'txtCardNumber'");
    view = finder.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onClick'");
    target.btnChange = finder.castView(view, R.id.btn_change, "field 'btnChange'");
    // DebouncingOnClickListener ignores further clicks until a runnable it posts to the view has
    // run, so a quick double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.rlTitle = null;
    target.txtInfo = null;
    target.txtBankName = null;
    target.txtCardNumber = null;
    target.btnChange = null;
  }
}
