/*
 * Connects the five views that FarmSearchingActivity marks with @Bind to the widgets of its
 * inflated layout, and lets go of them again. bind looks up each id, then casts the view to the
 * field's type and stores it on the activity. unbind sets the same five fields back to null.
 */
package com.selbeza.ui.message.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class FarmSearchingActivity$$ViewBinder<T extends FarmSearchingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when the id is missing from
     * source, so a layout without one of these ids stops binding right there.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.edt_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.id_recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = finder.castView(view, R.id.id_recyclerview, "field 'mRecyclerview'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    }

    /**
     * Must clear exactly the fields that bind set, so that the activity holds no view references
     * once it is unbound.
     */
    @Override public void unbind(T target) {
        target.etSearch = null;
        target.ivClear = null;
        target.tvCancel = null;
        target.mRecyclerview = null;
        target.ivBack = null;
    }
}
