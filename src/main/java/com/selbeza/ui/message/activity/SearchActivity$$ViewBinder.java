/*
 * Connects the search screen's fields to the views in its inflated layout and releases them again.
 * bind looks up each view by id through the finder, which requires the view to exist, casts it to
 * the field's declared type and stores it on the target; the quoted text names the field in the
 * failure message. unbind sets the same five fields to null so the activity stops holding its
 * views. The lv_hot id is bound to lvRecommend.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.pager.PullToRefreshListView;
import com.selbeza.msg.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.search_classfiy, "field 'searchClassfiy'");
    target.searchClassfiy = finder.castView(view, R.id.search_classfiy, "field 'searchClassfiy'");
    view = finder.findRequiredView(source, R.id.classfiy_arrow, "field 'classfiyArrow'");
    target.classfiyArrow = finder.castView(view, R.id.classfiy_arrow, "field 'classfiyArrow'");
    view = finder.findRequiredView(source, R.id.lv_hot, "field 'lvRecommend'");
    target.lvRecommend = finder.castView(view, R.id.lv_hot, "field 'lvRecommend'");
  }

  @Override public void unbind(T target) {
    target.edtSearch = null;
    target.tvCancel = null;
    target.searchClassfiy = null;
    target.classfiyArrow = null;
    target.lvRecommend = null;
  }
}
