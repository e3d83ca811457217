/*
 * Binds the eight views of the application-status screen to the activity's fields: the head and
 * cover images, and the text views for nickname, phone, declaration, area, abstract and label. It
 * clears all eight on unbind so the activity holds no view references afterwards.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class AgStarApplyingActivity$$ViewBinder<T extends AgStarApplyingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a missing id in the inflated layout fails binding at
    // once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    // castView checks the found view against the field's declared type, ImageView or TextView.
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'");
    target.imgCover = finder.castView(view, R.id.img_cover, "field 'imgCover'");
    view = finder.findRequiredView(source, R.id.txt_nickName, "field 'txtNickName'");
    target.txtNickName = finder.castView(view, R.id.txt_nickName, "field 'txtNickName'");
    view = finder.findRequiredView(source, R.id.txt_tel, "field 'txtTel'");
    target.txtTel = finder.castView(view, R.id.txt_tel, "field 'txtTel'");
    view = finder.findRequiredView(source, R.id.txt_declaration, "field 'txtDeclaration'");
    target.txtDeclaration = finder.castView(view, R.id.txt_declaration, "field 'txtDeclaration'");
    view = finder.findRequiredView(source, R.id.txt_area, "field 'txtArea'");
    target.txtArea = finder.castView(view, R.id.txt_area, "field 'txtArea'");
    view = finder.findRequiredView(source, R.id.txt_abstract, "field 'txtAbstract'");
    target.txtAbstract = finder.castView(view, R.id.txt_abstract, "field 'txtAbstract'");
    view = finder.findRequiredView(source, R.id.txt_label, "field 'txtLabel'");
    target.txtLabel = finder.castView(view, R.id.txt_label, "field 'txtLabel'");
  }

  @Override public void unbind(final T target) {
    target.imgHead = null;
    target.imgCover = null;
    target.txtNickName = null;
    target.txtTel = null;
    target.txtDeclaration = null;
    target.txtArea = null;
    target.txtAbstract = null;
    target.txtLabel = null;
  }
}
