/*
 * Fills BankListActivity's save text and list view from the layout source by id, casting each to
 * its field's type; unbind sets both fields back to null.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class BankListActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.BankListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required; a missing id or a view of another type makes the lookup fail, naming
   * the field in the error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = (TextView) finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mListview'");
    target.mListview = (ListView) finder.castView(view, R.id.id_listview, "field 'mListview'");
  }

  @Override
  public void unbind(T target) {
    target.save = null;
    target.mListview = null;
  }
}
