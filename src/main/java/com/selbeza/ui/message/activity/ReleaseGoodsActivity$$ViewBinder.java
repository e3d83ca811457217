/*
 * Connects each view field of ReleaseGoodsActivity to its view in the layout through ButterKnife.
 * bind looks up every id in the source, casts it to the field's declared type and stores it on the
 * target. unbind later clears the same fields. The two methods cover the same twenty fields, so a
 * field added to one has to be added to the other.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class ReleaseGoodsActivity$$ViewBinder<T extends ReleaseGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails when the id is absent from the source, and the quoted field name
   * appears in the error message. castView then casts the view to the field's type, so a layout
   * widget of another class fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each assignment reuses the local view variable. Every pair looks up an id and stores it, and
    // the ids are independent of one another.
    view = finder.findRequiredView(source, R.id.tv_title_length, "field 'tvTitleLength'");
    target.tvTitleLength = finder.castView(view, R.id.tv_title_length, "field 'tvTitleLength'");
    view = finder.findRequiredView(source, R.id.tv_desc_length, "field 'tvDescLength'");
    target.tvDescLength = finder.castView(view, R.id.tv_desc_length, "field 'tvDescLength'");
    view = finder.findRequiredView(source, R.id.rl_caterory, "field 'rlCaterory'");
    target.rlCaterory = finder.castView(view, R.id.rl_caterory, "field 'rlCaterory'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_desc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.et_desc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_goods_weight, "field 'etGoodsWeight'");
    target.etGoodsWeight = finder.castView(view, R.id.et_goods_weight, "field 'etGoodsWeight'");
    view = finder.findRequiredView(source, R.id.id_area, "field 'idArea'");
    target.idArea = finder.castView(view, R.id.id_area, "field 'idArea'");
    view = finder.findRequiredView(source, R.id.ll_not_arrive, "field 'llNotArrive'");
    target.llNotArrive = finder.castView(view, R.id.ll_not_arrive, "field 'llNotArrive'");
    view = finder.findRequiredView(source, R.id.tfl_area, "field 'tflArea'");
    target.tflArea = finder.castView(view, R.id.tfl_area, "field 'tflArea'");
    // Field names do not always follow the ids: confirm_release fills btConfirm, and the image
    // grids below fill the m-prefixed fields.
    view = finder.findRequiredView(source, R.id.confirm_release, "field 'btConfirm'");
    target.btConfirm = finder.castView(view, R.id.confirm_release, "field 'btConfirm'");
    view = finder.findRequiredView(source, R.id.tv_caterory, "field 'tvCaterory'");
    target.tvCaterory = finder.castView(view, R.id.tv_caterory, "field 'tvCaterory'");
    view = finder.findRequiredView(source, R.id.tfl_label, "field 'tflLabel'");
    target.tflLabel = finder.castView(view, R.id.tfl_label, "field 'tflLabel'");
    view = finder.findRequiredView(source, R.id.ll_label, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.ll_label, "field 'llLabel'");
    view = finder.findRequiredView(source, R.id.bt_preview, "field 'btPreview'");
    target.btPreview = finder.castView(view, R.id.bt_preview, "field 'btPreview'");
    view = finder.findRequiredView(source, R.id.tv_lables, "field 'tvLables'");
    target.tvLables = finder.castView(view, R.id.tv_lables, "field 'tvLables'");
    // The main-image grid and its add button are bound as separate fields from the detail-image
    // grid and its add button.
    view = finder.findRequiredView(source, R.id.rv_image_master, "field 'mGridViewMaster'");
    target.mGridViewMaster = finder.castView(view, R.id.rv_image_master, "field 'mGridViewMaster'");
    view = finder.findRequiredView(source, R.id.iv_addView_master, "field 'mAddViewMaster'");
    target.mAddViewMaster = finder.castView(view, R.id.iv_addView_master, "field 'mAddViewMaster'");
    view = finder.findRequiredView(source, R.id.rv_image, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.rv_image, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.iv_addView, "field 'mAddView'");
    target.mAddView = finder.castView(view, R.id.iv_addView, "field 'mAddView'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references afterwards. Any use
   * of these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.tvTitleLength = null;
    target.tvDescLength = null;
    target.rlCaterory = null;
    target.etTitle = null;
    target.etDesc = null;
    target.etPrice = null;
    target.etGoodsWeight = null;
    target.idArea = null;
    target.llNotArrive = null;
    target.tflArea = null;
    target.btConfirm = null;
    target.tvCaterory = null;
    target.tflLabel = null;
    target.llLabel = null;
    target.btPreview = null;
    target.tvLables = null;
    target.mGridViewMaster = null;
    target.mAddViewMaster = null;
    target.mGridView = null;
    target.mAddView = null;
  }
}
