/*
 * Binds the complete-info screen's views into an AgStarCompleteActivity and routes taps on the
 * personal and company tab labels to the activity's onClick. The title view's id comes from
 * com.wcd.R rather than the app's own R, so the layout must include that id. Both underline views
 * are stored as plain View without a cast. unbind nulls all eight fields.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selbeza.msg.R;

public class AgStarCompleteActivity$$ViewBinder<T extends AgStarCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
    target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.txt_personal, "field 'txtPersonal' and method 'onClick'");
    target.txtPersonal = finder.castView(view, R.id.txt_personal, "field 'txtPersonal'");
    // DebouncingOnClickListener, from ButterKnife, ignores clicks that arrive in rapid succession
    // and passes the rest to doClick. doClick forwards the clicked view so that onClick can switch
    // on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_personal, "field 'viewPersonal'");
    target.viewPersonal = view;
    view = finder.findRequiredView(source, R.id.txt_company, "field 'txtCompany' and method 'onClick'");
    target.txtCompany = finder.castView(view, R.id.txt_company, "field 'txtCompany'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_company, "field 'viewCompany'");
    target.viewCompany = view;
    view = finder.findRequiredView(source, R.id.frame_apply, "field 'frameApply'");
    target.frameApply = finder.castView(view, R.id.frame_apply, "field 'frameApply'");
  }

  /**
   * Click listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.rlTitle = null;
    target.txtPersonal = null;
    target.viewPersonal = null;
    target.txtCompany = null;
    target.viewCompany = null;
    target.frameApply = null;
  }
}
