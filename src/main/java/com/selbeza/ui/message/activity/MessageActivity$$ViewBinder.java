/*
 * Binds the five view fields of a MessageActivity to views found in the given source, and clears
 * them again on unbind. Each view is looked up by id through the Finder and then cast to the
 * field's declared type. The quoted string names the field in the message reported when a required
 * view is absent. bind must run before the activity reads any of these fields, and after unbind
 * they are null.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    // The title id comes from com.wcd.R, while the other ids come from the app's own R class.
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.lv_message, "field 'lvMessage'");
    target.lvMessage = finder.castView(view, R.id.lv_message, "field 'lvMessage'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
  }

  /**
   * This only drops the references to the views and does not touch the views themselves.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.rlTitle = null;
    target.lvMessage = null;
    target.tvNodata = null;
  }
}
