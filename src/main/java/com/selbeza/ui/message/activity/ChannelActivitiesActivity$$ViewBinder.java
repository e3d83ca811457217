/*
 * Generated ButterKnife binder for ChannelActivitiesActivity: bind finds five required views in
 * source and casts each into the matching field, and unbind sets the same five fields back to
 * null. It attaches no listeners; the activity sets its own in onCreate.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class ChannelActivitiesActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.ChannelActivitiesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw with the quoted field name, and a view of the wrong
   * type fails in castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.title = null;
    target.mRefreshLayout = null;
    target.btnBack = null;
    target.llNoData = null;
  }
}
