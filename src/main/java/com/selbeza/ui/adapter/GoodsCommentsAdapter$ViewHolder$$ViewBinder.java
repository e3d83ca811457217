/*
 * Connects a comment row's ViewHolder to the views of its inflated layout through ButterKnife's
 * ViewBinder contract. bind looks up nine views by id in the source view and stores each one, cast
 * to its field's type, in the holder. unbind clears the same nine fields. bind has to run before
 * the adapter reads any holder field, and the ViewHolder constructor ensures this by calling
 * ButterKnife.bind.
 */
package com.selbeza.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.msg.R;

public class GoodsCommentsAdapter$ViewHolder$$ViewBinder<T extends GoodsCommentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent from source, findRequiredView fails with an error that names the field
    // from the quoted description. A layout missing any of these ids therefore breaks at bind
    // time, not later as a null.
    view = finder.findRequiredView(source, R.id.img_commentheadview, "field 'imgCommentheadview'");
    // castView converts to the field's declared type, here CircleImageView, so the layout must
    // hold a view of that class under this id.
    target.imgCommentheadview = finder.castView(view, R.id.img_commentheadview, "field 'imgCommentheadview'");
    view = finder.findRequiredView(source, R.id.tv_commentnick, "field 'tvCommentnick'");
    target.tvCommentnick = finder.castView(view, R.id.tv_commentnick, "field 'tvCommentnick'");
    view = finder.findRequiredView(source, R.id.tv_commenttime, "field 'tvCommenttime'");
    target.tvCommenttime = finder.castView(view, R.id.tv_commenttime, "field 'tvCommenttime'");
    view = finder.findRequiredView(source, R.id.mCommentContent, "field 'mCommentContent'");
    target.mCommentContent = finder.castView(view, R.id.mCommentContent, "field 'mCommentContent'");
    view = finder.findRequiredView(source, R.id.iv_img1, "field 'ivImg1'");
    target.ivImg1 = finder.castView(view, R.id.iv_img1, "field 'ivImg1'");
    view = finder.findRequiredView(source, R.id.iv_img2, "field 'ivImg2'");
    target.ivImg2 = finder.castView(view, R.id.iv_img2, "field 'ivImg2'");
    view = finder.findRequiredView(source, R.id.iv_img3, "field 'ivImg3'");
    target.ivImg3 = finder.castView(view, R.id.iv_img3, "field 'ivImg3'");
    view = finder.findRequiredView(source, R.id.iv_img4, "field 'ivImg4'");
    target.ivImg4 = finder.castView(view, R.id.iv_img4, "field 'ivImg4'");
    // rl_gridview is held as a LinearLayout, and getView toggles its visibility to show or hide
    // the whole picture strip.
    view = finder.findRequiredView(source, R.id.rl_gridview, "field 'rlGridview'");
    target.rlGridview = finder.castView(view, R.id.rl_gridview, "field 'rlGridview'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field that bind set lets the holder drop its references to the row's views;
    // after this, reading a holder field yields null.
    target.imgCommentheadview = null;
    target.tvCommentnick = null;
    target.tvCommenttime = null;
    target.mCommentContent = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.ivImg4 = null;
    target.rlGridview = null;
  }
}
