/*
 * Binds the head, name and tags fields of a MyCardActivity to views found in the given source and
 * clears them on unbind. The Finder reports a missing view using the quoted field name. bind must
 * run before the activity uses these fields.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;

public class MyCardActivity$$ViewBinder<T extends MyCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tags, "field 'tags'");
    target.tags = finder.castView(view, R.id.tags, "field 'tags'");
  }

  /**
   * Only the activity's references are cleared; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.head = null;
    target.name = null;
    target.tags = null;
  }
}
