/*
 * Copies four views from an inflated layout into the matching fields of a SearchDynamicActivity,
 * and clears them again. Each view is looked up by its resource id and cast to the field's type;
 * the quoted field name is the label used when a lookup or cast fails.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.msg.R;

public class SearchDynamicActivity$$ViewBinder<T extends SearchDynamicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView does not allow a missing view, so the layout must contain all four ids before
   * any field is assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSearchName, "field 'mSearchName'");
    target.mSearchName = (TextView) finder.castView(view, R.id.mSearchName, "field 'mSearchName'");
    view = finder.findRequiredView(source, R.id.mSearchContent, "field 'mSearchContent'");
    target.mSearchContent = (LinearLayout) finder.castView(view, R.id.mSearchContent, "field 'mSearchContent'");
    view = finder.findRequiredView(source, R.id.search_Result_parentView, "field 'mSearchResultParentView'");
    target.mSearchResultParentView = (AgritureRedView) finder.castView(view, R.id.search_Result_parentView, "field 'mSearchResultParentView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mBack'");
  }

  /**
   * Dropping all four references lets the views be released with the activity's layout.
   */
  @Override public void unbind(T target) {
    target.mSearchName = null;
    target.mSearchContent = null;
    target.mSearchResultParentView = null;
    target.mBack = null;
  }
}
