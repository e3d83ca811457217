/*
 * Binds five views of a VideoDetailActivity by id, casting each one to the type of the field it
 * fills, and unbind sets the same five fields back to null. bind must run before the activity
 * touches those fields.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.HomeLoadMoreListview;
import com.wcd.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from the source, and its message names the
        // quoted field. Only the title id comes from the com.wcd R class; the other four come from
        // com.selbeza.msg.R.
        target.title = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'"));
        target.ivShare = ((ImageView) finder.castView((View) finder.findRequiredView(source, com.selbeza.msg.R.id.iv_share, "field 'ivShare'"), com.selbeza.msg.R.id.iv_share, "field 'ivShare'"));
        target.llComment = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, com.selbeza.msg.R.id.ll_comment, "field 'llComment'"), com.selbeza.msg.R.id.ll_comment, "field 'llComment'"));
        target.btnBack = ((ImageView) finder.castView((View) finder.findRequiredView(source, com.selbeza.msg.R.id.btn_back, "field 'btnBack'"), com.selbeza.msg.R.id.btn_back, "field 'btnBack'"));
        target.commentListview = ((HomeLoadMoreListview) finder.castView((View) finder.findRequiredView(source, com.selbeza.msg.R.id.comment_listview, "field 'commentListview'"), com.selbeza.msg.R.id.comment_listview, "field 'commentListview'"));
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the five fields that bind set, so the activity stops holding those views,
        // and leaves every other field alone.
        target.title = null;
        target.ivShare = null;
        target.llComment = null;
        target.btnBack = null;
        target.commentListview = null;
    }
}
