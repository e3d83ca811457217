/*
 * Wires the four views of the label-request screen into its activity fields: bind looks up each
 * required view by resource id and casts it into the matching field, and unbind clears those
 * fields so the activity stops holding the views.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import com.selbeza.msg.R;

public class GoodLabelsActvity$$ViewBinder<T extends com.selbeza.ui.message.activity.GoodLabelsActvity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.id_gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.id_gridview, "field 'mGridview'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.ll_add, "field 'llAdd'");
    target.llAdd = finder.castView(view, R.id.ll_add, "field 'llAdd'");
  }

  /**
   * Resets exactly the four fields that bind sets, so calling it after bind leaves no view
   * references behind.
   */
  @Override public void unbind(T target) {
    target.save = null;
    target.mGridview = null;
    target.btnBack = null;
    target.llAdd = null;
  }
}
