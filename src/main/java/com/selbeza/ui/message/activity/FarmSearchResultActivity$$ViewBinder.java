/*
 * Binds the eight views FarmSearchResultActivity uses to its fields by id in bind, and clears the
 * same eight fields in unbind. Each lookup uses ButterKnife's required-view finder, which fails if
 * the id is missing from the layout. The quoted field description in each call names the field in
 * that failure message.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class FarmSearchResultActivity$$ViewBinder<T extends FarmSearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id, then casts it to the declared type of the target
    // field.
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.img_no_result, "field 'imgNoResult'");
    target.imgNoResult = finder.castView(view, R.id.img_no_result, "field 'imgNoResult'");
    view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
    target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    // edtSearch is declared as a TextView, so the cast is to TextView, not EditText.
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
  }

  /**
   * Nulls exactly the fields that bind assigns, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerview = null;
    target.imgNoResult = null;
    target.tvNoResult = null;
    target.ivBack = null;
    target.rlSearch = null;
    target.tvCancel = null;
    target.imgIcon = null;
    target.edtSearch = null;
  }
}
