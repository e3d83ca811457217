/*
 * Binds the save label and the category list from the layout by id, each required and cast to its
 * field type; unbind sets both fields to null so the activity releases them.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class SearchCategoryActivity$$ViewBinder<T extends SearchCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.id_listview, "field 'mListview'");
  }

  @Override public void unbind(T target) {
    target.save = null;
    target.mListview = null;
  }
}
