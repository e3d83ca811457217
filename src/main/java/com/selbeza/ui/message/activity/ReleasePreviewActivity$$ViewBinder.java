/*
 * Connects ReleasePreviewActivity's @Bind fields to views in its layout: bind looks each view id
 * up in source and casts it to the field's type, and unbind sets the same fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate is what reaches bind, so the layout must
 * already be set before that call.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class ReleasePreviewActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.ReleasePreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception carrying the field description when an id is missing, so
   * every one of these views must exist in the layout; castView then casts each view to its
   * field's declared type.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sharegoods, "field 'ivSharegoods'");
    target.ivSharegoods = finder.castView(view, R.id.iv_sharegoods, "field 'ivSharegoods'");
    view = finder.findRequiredView(source, R.id.img_agstarhead, "field 'imgAgstarhead'");
    target.imgAgstarhead = finder.castView(view, R.id.img_agstarhead, "field 'imgAgstarhead'");
    view = finder.findRequiredView(source, R.id.tv_agstar_name, "field 'tvAgstarName'");
    target.tvAgstarName = finder.castView(view, R.id.tv_agstar_name, "field 'tvAgstarName'");
    view = finder.findRequiredView(source, R.id.headbanner, "field 'mHeadBanner'");
    target.mHeadBanner = finder.castView(view, R.id.headbanner, "field 'mHeadBanner'");
    view = finder.findRequiredView(source, R.id.tv_goodsName, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goodsName, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.ll_good_label, "field 'llGoodLabel'");
    target.llGoodLabel = finder.castView(view, R.id.ll_good_label, "field 'llGoodLabel'");
    view = finder.findRequiredView(source, R.id.tv_notAddress, "field 'tvNotAddress'");
    target.tvNotAddress = finder.castView(view, R.id.tv_notAddress, "field 'tvNotAddress'");
    view = finder.findRequiredView(source, R.id.tv_good_desc, "field 'tvGoodDesc'");
    target.tvGoodDesc = finder.castView(view, R.id.tv_good_desc, "field 'tvGoodDesc'");
    view = finder.findRequiredView(source, R.id.tv_goodPrice, "field 'tvGoodPrice'");
    target.tvGoodPrice = finder.castView(view, R.id.tv_goodPrice, "field 'tvGoodPrice'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.list_good_detail, "field 'listGoodDetail'");
    target.listGoodDetail = finder.castView(view, R.id.list_good_detail, "field 'listGoodDetail'");
    view = finder.findRequiredView(source, R.id.tfl_label, "field 'tflLabel'");
    target.tflLabel = finder.castView(view, R.id.tfl_label, "field 'tflLabel'");
    view = finder.findRequiredView(source, R.id.iv_headback, "field 'ivHeadback'");
    target.ivHeadback = finder.castView(view, R.id.iv_headback, "field 'ivHeadback'");
  }

  /**
   * Clears each reference assigned in bind, so the activity no longer holds the views and every
   * bound field is null afterwards.
   */
  @Override
  public void unbind(T target) {
    target.ivSharegoods = null;
    target.imgAgstarhead = null;
    target.tvAgstarName = null;
    target.mHeadBanner = null;
    target.tvGoodsName = null;
    target.llGoodLabel = null;
    target.tvNotAddress = null;
    target.tvGoodDesc = null;
    target.tvGoodPrice = null;
    target.tvWeight = null;
    target.listGoodDetail = null;
    target.tflLabel = null;
    target.ivHeadback = null;
  }
}
