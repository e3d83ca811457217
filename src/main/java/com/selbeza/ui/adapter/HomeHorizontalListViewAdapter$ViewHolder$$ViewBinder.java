/*
 * Connects the home picture row's ViewHolder to its layout. bind finds the picture view and two
 * text views by id in the source view, casts each to its field's type and stores it. unbind sets
 * the same three fields back to null.
 */
package com.selbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class HomeHorizontalListViewAdapter$ViewHolder$$ViewBinder<T extends HomeHorizontalListViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the error names the field from the
    // description.
    view = finder.findRequiredView(source, R.id.iv_agstar_pictures, "field 'ivAgstarPictures'");
    target.ivAgstarPictures = finder.castView(view, R.id.iv_agstar_pictures, "field 'ivAgstarPictures'");
    view = finder.findRequiredView(source, R.id.tv_goodsname, "field 'tvGoodsname'");
    target.tvGoodsname = finder.castView(view, R.id.tv_goodsname, "field 'tvGoodsname'");
    view = finder.findRequiredView(source, R.id.tv_goodsprice, "field 'tvGoodsprice'");
    target.tvGoodsprice = finder.castView(view, R.id.tv_goodsprice, "field 'tvGoodsprice'");
  }

  @Override
  public void unbind(T target) {
    target.ivAgstarPictures = null;
    target.tvGoodsname = null;
    target.tvGoodsprice = null;
  }
}
