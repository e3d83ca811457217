/*
 * Connects the four annotated views of the agstar search result screen by id and releases them.
 * bind requires each view to be present, casts it to the field's type and assigns it, using the
 * quoted field name in the failure message; search_Result_parentView goes to
 * mSearchResultParentView and iv_back to mBack. unbind sets each field to null so the activity
 * stops referencing its views.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.msg.R;

public class SearchAgstarActivity$$ViewBinder<T extends SearchAgstarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSearchName, "field 'mSearchName'");
    target.mSearchName = finder.castView(view, R.id.mSearchName, "field 'mSearchName'");
    view = finder.findRequiredView(source, R.id.mSearchContent, "field 'mSearchContent'");
    target.mSearchContent = finder.castView(view, R.id.mSearchContent, "field 'mSearchContent'");
    view = finder.findRequiredView(source, R.id.search_Result_parentView, "field 'mSearchResultParentView'");
    target.mSearchResultParentView = finder.castView(view, R.id.search_Result_parentView, "field 'mSearchResultParentView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.mSearchName = null;
    target.mSearchContent = null;
    target.mSearchResultParentView = null;
    target.mBack = null;
  }
}
