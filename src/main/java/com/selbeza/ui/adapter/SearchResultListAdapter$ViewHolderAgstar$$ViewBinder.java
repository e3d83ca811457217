/*
 * Binds the nine view fields of a search-result row holder to views looked up by id in a source
 * view, and clears them again. bind asks the finder for each required view by id and casts it to
 * the field's declared type, passing a field description that the finder uses in its error if the
 * view is missing. unbind nulls the same nine fields so the holder no longer references the row's
 * views.
 */
package com.selbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class SearchResultListAdapter$ViewHolderAgstar$$ViewBinder<T extends SearchResultListAdapter.ViewHolderAgstar> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast is paired per field, so adding a bound field means adding both calls here
   * and a matching null assignment in unbind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.agstar_headview, "field 'mAgstarHeadview'");
    target.mAgstarHeadview = finder.castView(view, R.id.agstar_headview, "field 'mAgstarHeadview'");
    view = finder.findRequiredView(source, R.id.mAgstarName, "field 'mAgstarName'");
    target.mAgstarName = finder.castView(view, R.id.mAgstarName, "field 'mAgstarName'");
    view = finder.findRequiredView(source, R.id.mFansNumber, "field 'mFansNumber'");
    target.mFansNumber = finder.castView(view, R.id.mFansNumber, "field 'mFansNumber'");
    view = finder.findRequiredView(source, R.id.mDynamicState, "field 'mDynamicState'");
    target.mDynamicState = finder.castView(view, R.id.mDynamicState, "field 'mDynamicState'");
    view = finder.findRequiredView(source, R.id.mAttentImg, "field 'mAttentImg'");
    target.mAttentImg = finder.castView(view, R.id.mAttentImg, "field 'mAttentImg'");
    view = finder.findRequiredView(source, R.id.mAttentText, "field 'mAttentText'");
    target.mAttentText = finder.castView(view, R.id.mAttentText, "field 'mAttentText'");
    view = finder.findRequiredView(source, R.id.mAttention, "field 'mAttention'");
    target.mAttention = finder.castView(view, R.id.mAttention, "field 'mAttention'");
    // The description string names the field mAgstarInofs, not the layout id, so an error message
    // points at the holder field.
    view = finder.findRequiredView(source, R.id.ll_agstar_infos, "field 'mAgstarInofs'");
    target.mAgstarInofs = finder.castView(view, R.id.ll_agstar_infos, "field 'mAgstarInofs'");
    view = finder.findRequiredView(source, R.id.rl_headview, "field 'mHeadView'");
    target.mHeadView = finder.castView(view, R.id.rl_headview, "field 'mHeadView'");
  }

  /**
   * Clears exactly the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.mAgstarHeadview = null;
    target.mAgstarName = null;
    target.mFansNumber = null;
    target.mDynamicState = null;
    target.mAttentImg = null;
    target.mAttentText = null;
    target.mAttention = null;
    target.mAgstarInofs = null;
    target.mHeadView = null;
  }
}
