/*
 * Connects the views of GoodsCommentsActivity's layout to that activity's fields and later clears
 * them. bind finds each view by id in source, casts it to the field's type and stores it on the
 * target. unbind sets the same seven fields back to null, so the activity stops holding those
 * views.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.AgritureRedView;
import com.selbeza.customctrls.TipMessageView;
import com.selbeza.msg.R;

public class GoodsCommentsActivity$$ViewBinder<T extends com.selbeza.ui.message.activity.GoodsCommentsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is absent instead of returning null, and
    // castView fails when the view has another type. The quoted text names the field in those
    // errors, which matters because several field names differ from their ids (tip_msg feeds
    // mShoppingNumber, tv_collect_text feeds mJoinShoppingCar).
    view = finder.findRequiredView(source, R.id.iv_headback, "field 'mHeadback'");
    target.mHeadback = (ImageView) finder.castView(view, R.id.iv_headback, "field 'mHeadback'");
    view = finder.findRequiredView(source, R.id.tv_commentsNumber, "field 'mHeadCommentsNumber'");
    target.mHeadCommentsNumber = (TextView) finder.castView(view, R.id.tv_commentsNumber, "field 'mHeadCommentsNumber'");
    view = finder.findRequiredView(source, R.id.mGoodsComments, "field 'mGoodsComments'");
    target.mGoodsComments = (AgritureRedView) finder.castView(view, R.id.mGoodsComments, "field 'mGoodsComments'");
    view = finder.findRequiredView(source, R.id.tip_msg, "field 'mShoppingNumber'");
    target.mShoppingNumber = (TipMessageView) finder.castView(view, R.id.tip_msg, "field 'mShoppingNumber'");
    view = finder.findRequiredView(source, R.id.tv_collect_text, "field 'mJoinShoppingCar'");
    target.mJoinShoppingCar = (TextView) finder.castView(view, R.id.tv_collect_text, "field 'mJoinShoppingCar'");
    view = finder.findRequiredView(source, R.id.tv_shopping, "field 'mBuyNow'");
    target.mBuyNow = (TextView) finder.castView(view, R.id.tv_shopping, "field 'mBuyNow'");
    view = finder.findRequiredView(source, R.id.rl_shoppingCar, "field 'rlShoppingCar'");
    target.rlShoppingCar = (RelativeLayout) finder.castView(view, R.id.rl_shoppingCar, "field 'rlShoppingCar'");
  }

  @Override
  public void unbind(T target) {
    // unbind must clear exactly the fields that bind sets, so a new binding above needs a matching
    // null here.
    target.mHeadback = null;
    target.mHeadCommentsNumber = null;
    target.mGoodsComments = null;
    target.mShoppingNumber = null;
    target.mJoinShoppingCar = null;
    target.mBuyNow = null;
    target.rlShoppingCar = null;
  }
}
