/*
 * Copies view references from an inflated layout into the annotated fields of a
 * FarmActivitiesActivity and clears them again. bind must run after the layout is set, since every
 * lookup is required, and unbind drops the four references.
 */
package com.selbeza.ui.message.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class FarmActivitiesActivity$$ViewBinder<T extends FarmActivitiesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so a layout
    // missing any of these four views stops binding at that point.
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerView'");
    // The title id comes from the com.wcd resource class, not this module's R.
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.title = null;
    target.mRefreshLayout = null;
    target.btnBack = null;
  }
}
