/*
 * Copies the views of the bank card form into the fields of an AgStarBindCardActivity, and clears
 * them again. bind must run after the layout is set, because each lookup is by id in the given
 * source. unbind sets the same nine fields to null, so the activity keeps no view references
 * afterwards.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class AgStarBindCardActivity$$ViewBinder<T extends AgStarBindCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, which in ButterKnife fails with the quoted field
   * description when the id is absent. castView then converts the view to the field's declared
   * type, so etName and etPersonNum end up as TextView and the inputs as EditText.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.rl_bankName, "field 'rlBankName'");
    target.rlBankName = finder.castView(view, R.id.rl_bankName, "field 'rlBankName'");
    view = finder.findRequiredView(source, R.id.et_cardNum, "field 'etCardNum'");
    target.etCardNum = finder.castView(view, R.id.et_cardNum, "field 'etCardNum'");
    view = finder.findRequiredView(source, R.id.et_personNum, "field 'etPersonNum'");
    target.etPersonNum = finder.castView(view, R.id.et_personNum, "field 'etPersonNum'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.btn_jumpThis, "field 'btnJumpThis'");
    target.btnJumpThis = finder.castView(view, R.id.btn_jumpThis, "field 'btnJumpThis'");
    view = finder.findRequiredView(source, R.id.btn_toNext, "field 'btnToNext'");
    target.btnToNext = finder.castView(view, R.id.btn_toNext, "field 'btnToNext'");
    view = finder.findRequiredView(source, R.id.tv_band, "field 'tvBand'");
    target.tvBand = finder.castView(view, R.id.tv_band, "field 'tvBand'");
    view = finder.findRequiredView(source, R.id.et_branch_band, "field 'etBranchBand'");
    target.etBranchBand = finder.castView(view, R.id.et_branch_band, "field 'etBranchBand'");
  }

  /**
   * Nulls every field set in bind. The two fallback inputs that the activity finds by itself are
   * left untouched.
   */
  @Override
  public void unbind(T target) {
    target.etName = null;
    target.rlBankName = null;
    target.etCardNum = null;
    target.etPersonNum = null;
    target.etTel = null;
    target.btnJumpThis = null;
    target.btnToNext = null;
    target.tvBand = null;
    target.etBranchBand = null;
  }
}
