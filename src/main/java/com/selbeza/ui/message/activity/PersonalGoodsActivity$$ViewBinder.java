/*
 * Finds the complete button, the goods list and the no-data text in the bound view tree, casts
 * each onto the matching field of the target activity, and sends debounced clicks on the complete
 * button to target.onClick(); unbind sets the same three fields back to null.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

public class PersonalGoodsActivity$$ViewBinder<T extends PersonalGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the view tree, so the layout must contain all
    // three ids; the description string names the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
    target.complete = finder.castView(view, R.id.complete, "field 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_personalGoods, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.lv_personalGoods, "field 'mPullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
  }

  @Override public void unbind(T target) {
    target.complete = null;
    target.mPullToRefreshListView = null;
    target.tvNodata = null;
  }
}
