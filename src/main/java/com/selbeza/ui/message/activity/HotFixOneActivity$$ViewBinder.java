/*
 * Binds HotFixOneActivity's back button and title views by id from the layout, and clears both
 * fields again on unbind. The title id comes from a different R class than the back button's id.
 * findRequiredView fails with a message naming the field if a view is missing.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class HotFixOneActivity$$ViewBinder<T extends HotFixOneActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        view = finder.findRequiredView(source, com.wcd.R.id.title, "field 'title'");
        target.title = finder.castView(view, com.wcd.R.id.title, "field 'title'");
    }

    @Override public void unbind(T target) {
        target.btnBack = null;
        target.title = null;
    }
}
