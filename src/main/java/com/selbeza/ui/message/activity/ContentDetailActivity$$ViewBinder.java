/*
 * Binds the five annotated view fields of ContentDetailActivity from a view source, and clears
 * them again. bind looks up each view by id through the Finder, which requires the view to be
 * present, then casts it to the field's declared type. unbind nulls the same five fields so the
 * activity stops holding those views.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.wcd.R;

public class ContentDetailActivity$$ViewBinder<T extends ContentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title resolves against com.wcd.R and the rest against com.selbeza.msg.R, matching the ids in
    // the annotations.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView receives the id and the field description again, so a view of the wrong type can be
    // reported with the field it was meant for.
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, com.selbeza.msg.R.id.iv_share, "field 'ivShare'");
    target.ivShare = (ImageView) finder.castView(view, com.selbeza.msg.R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, com.selbeza.msg.R.id.ll_comment, "field 'llComment'");
    target.llComment = (LinearLayout) finder.castView(view, com.selbeza.msg.R.id.ll_comment, "field 'llComment'");
    view = finder.findRequiredView(source, com.selbeza.msg.R.id.comment_listview, "field 'commentListview'");
    target.commentListview = (HomeLoadMoreListview) finder.castView(view, com.selbeza.msg.R.id.comment_listview, "field 'commentListview'");
    view = finder.findRequiredView(source, com.selbeza.msg.R.id.btn_back, "field 'btnBack'");
    target.btnBack = (ImageView) finder.castView(view, com.selbeza.msg.R.id.btn_back, "field 'btnBack'");
  }

  @Override
  public void unbind(T target) {
    // This clears exactly the fields that bind assigns, so a field added to bind needs a matching
    // null here.
    target.title = null;
    target.ivShare = null;
    target.llComment = null;
    target.commentListview = null;
    target.btnBack = null;
  }
}
