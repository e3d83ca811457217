/*
 * Binds the single picture view of a detail row. bind looks up iv_pagetwo_image in the source view
 * and casts it into the holder's ImageView field, failing if the id is missing. unbind clears that
 * field.
 */
package com.selbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class GoodsImageTextDetailAdapter$ViewHolder$$ViewBinder<T extends GoodsImageTextDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pagetwo_image, "field 'ivPagetwoImage'");
    target.ivPagetwoImage = finder.castView(view, R.id.iv_pagetwo_image, "field 'ivPagetwoImage'");
  }

  @Override
  public void unbind(T target) {
    target.ivPagetwoImage = null;
  }
}
