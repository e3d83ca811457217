/*
 * Binds the three views NotArriveActivity uses. bind looks up each id in the source, casts the
 * view to the field's type and stores it on the target. unbind clears the same three fields.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class NotArriveActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.NotArriveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.id_listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.id_listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
  }

  /**
   * After this call the target's view fields are null and must not be used.
   */
  @Override public void unbind(T target) {
    target.save = null;
    target.mListview = null;
    target.btnBack = null;
  }
}
