/*
 * Connects a news row holder to its row view through ButterKnife: bind finds each of the two text
 * views by id, casts it to the field's type and stores it on the holder, and unbind clears both
 * fields again.
 */
package com.selbeza.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

/**
 * Fills each ViewHolderNews field from the row view (homepage_sheyuanbrocast).
 */
public class HomeListAdapter$ViewHolderNews$$ViewBinder<T extends HomeListAdapter.ViewHolderNews> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_topnews, "field 'mTopnews'");
    target.mTopnews = finder.castView(view, R.id.tv_topnews, "field 'mTopnews'");
    view = finder.findRequiredView(source, R.id.tv_buttonnews, "field 'mButtonnews'");
    target.mButtonnews = finder.castView(view, R.id.tv_buttonnews, "field 'mButtonnews'");
  }

  @Override public void unbind(T target) {
    target.mTopnews = null;
    target.mButtonnews = null;
  }
}
