/*
 * Binds the back button, title, RecyclerView and SwipeRefreshLayout fields of a NearbyFarmActivity
 * to views found in the given source, and sets them to null on unbind. Each view is found by id
 * and cast to the field's type, and a missing view is reported under the quoted field name. The
 * title id comes from com.wcd.R.
 */
package com.selbeza.ui.message.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class NearbyFarmActivity$$ViewBinder<T extends NearbyFarmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
  }

  /**
   * After this runs, the activity must not use these fields until they are bound again.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.mRecyclerview = null;
    target.mRefreshLayout = null;
  }
}
