/*
 * Generated binder that finds the four tag label views of AccountManagerActivity by layout id,
 * assigns them to its fields, and clears those fields again on unbind.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class AccountManagerActivity$$ViewBinder<T extends AccountManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required in source and then cast to the field's type; the quoted
   * text names the field in the error raised if a view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_label, "field 'txtLabel'");
    target.txtLabel = finder.castView(view, R.id.txt_label, "field 'txtLabel'");
    view = finder.findRequiredView(source, R.id.txt_label1, "field 'txtLabel1'");
    target.txtLabel1 = finder.castView(view, R.id.txt_label1, "field 'txtLabel1'");
    view = finder.findRequiredView(source, R.id.txt_label2, "field 'txtLabel2'");
    target.txtLabel2 = finder.castView(view, R.id.txt_label2, "field 'txtLabel2'");
    view = finder.findRequiredView(source, R.id.txt_label3, "field 'txtLabel3'");
    target.txtLabel3 = finder.castView(view, R.id.txt_label3, "field 'txtLabel3'");
  }

  /**
   * Nulls the same four fields so the activity keeps no references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.txtLabel = null;
    target.txtLabel1 = null;
    target.txtLabel2 = null;
    target.txtLabel3 = null;
  }
}
