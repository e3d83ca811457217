/*
 * Finds the verification code screen's five views by id in the given source and stores them in an
 * AgStarCodeActivity, converting each to its field type. unbind sets the same five fields back to
 * null. A missing id makes findRequiredView fail with the quoted field description, so the layout
 * must contain all five.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class AgStarCodeActivity$$ViewBinder<T extends AgStarCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.btn_getCode, "field 'btnGetCode'");
    target.btnGetCode = finder.castView(view, R.id.btn_getCode, "field 'btnGetCode'");
    view = finder.findRequiredView(source, R.id.img_clear, "field 'imgClear'");
    target.imgClear = finder.castView(view, R.id.img_clear, "field 'imgClear'");
    view = finder.findRequiredView(source, R.id.bt_agstar_apply, "field 'btAgstarApply'");
    target.btAgstarApply = finder.castView(view, R.id.bt_agstar_apply, "field 'btAgstarApply'");
    view = finder.findRequiredView(source, R.id.tv_telNum, "field 'tvTelNum'");
    target.tvTelNum = finder.castView(view, R.id.tv_telNum, "field 'tvTelNum'");
  }

  /**
   * Views are only dereferenced here, not detached, so bind must run again before these fields are
   * used.
   */
  @Override
  public void unbind(T target) {
    target.etCode = null;
    target.btnGetCode = null;
    target.imgClear = null;
    target.btAgstarApply = null;
    target.tvTelNum = null;
  }
}
