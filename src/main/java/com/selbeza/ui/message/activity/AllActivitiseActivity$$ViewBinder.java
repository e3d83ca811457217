/*
 * Fills the four annotated view fields of AllActivitiseActivity from a layout source and clears
 * them again. bind looks up each id through the Finder and casts the found view to the field's
 * type. unbind sets the same four fields to null so the activity stops holding the views.
 */
package com.selbeza.ui.message.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

/**
 * Binds the four views of AllActivitiseActivity. title is looked up in the com.wcd.R resource
 * package, not com.selbeza.msg.R.
 */
public class AllActivitiseActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.AllActivitiseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required. findRequiredView fails if the id is not in the source, and castView
   * fails if the view is not of the field's type; the string names the field in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.id_RefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) finder.castView(view, R.id.btn_back, "field 'btnBack'");
  }

  /**
   * Only the fields are nulled; the views themselves are left untouched.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.title = null;
    target.mRefreshLayout = null;
    target.btnBack = null;
  }
}
