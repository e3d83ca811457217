/*
 * Wires the detail screen's views into an ActivitiesDetailsActivity: bind looks up eight view ids
 * in the source and stores each cast view in the matching field of target, and unbind sets those
 * same eight fields back to null. Every lookup goes through findRequiredView, so a layout missing
 * any of these ids fails the bind instead of leaving a field null.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class ActivitiesDetailsActivity$$ViewBinder<T extends ActivitiesDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The title id comes from com.wcd.R, not the com.selbeza.msg.R used by the other seven
    // lookups, so the layout must contain that id.
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    // The description string passed with each id names the target field and is used only in the
    // error when the view is missing.
    view = finder.findRequiredView(source, R.id.id_loadmore, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.id_loadmore, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'btComment'");
    target.btComment = finder.castView(view, R.id.ll_comment, "field 'btComment'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'btCollect'");
    target.btCollect = finder.castView(view, R.id.ll_collect, "field 'btCollect'");
    view = finder.findRequiredView(source, R.id.bt_apply, "field 'btApply'");
    target.btApply = finder.castView(view, R.id.bt_apply, "field 'btApply'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
  }

  /**
   * Clears exactly the fields bind set, so the target holds none of these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.ivShare = null;
    target.mListview = null;
    target.btComment = null;
    target.btCollect = null;
    target.btApply = null;
    target.ivCollect = null;
  }
}
