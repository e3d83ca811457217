/*
 * Finds GoodClassifyActivity's ListView with id id_listview through ButterKnife's Finder and
 * assigns it to mListview, failing when the view is absent. unbind clears that field.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class GoodClassifyActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.GoodClassifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.id_listview, "field 'mListview'");
  }

  @Override public void unbind(T target) {
    target.mListview = null;
  }
}
