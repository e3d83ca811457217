/*
 * Fills SelectTagsActivity's five @Bind fields from its layout: bind looks up each required id in
 * source, casts the view to the field's type and stores it, and unbind sets the same fields back
 * to null. ButterKnife.bind(this) in the activity's onCreate runs bind, so the fields are usable
 * only after that call; the quoted field name goes with each lookup to identify a missing view.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SelectTagsActivity$$ViewBinder<T extends SelectTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.btnBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'"), R.id.btn_back, "field 'btnBack'");
    target.title = (TextView) finder.castView((View) finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'"), com.wcd.R.id.title, "field 'title'");
    target.rlTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
    target.selected = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selected, "field 'selected'"), R.id.selected, "field 'selected'");
    target.flowlayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.flowlayout, "field 'flowlayout'"), R.id.flowlayout, "field 'flowlayout'");
  }

  @Override
  public void unbind(T target) {
    target.btnBack = null;
    target.title = null;
    target.rlTitle = null;
    target.selected = null;
    target.flowlayout = null;
  }
}
