/*
 * Binds the comment screen's six views into an ActivitiesCommentActivity and releases them again.
 * bind looks up each id as a required view in source and casts it to the target field's type;
 * title comes from com.wcd.R while the rest come from com.selbeza.msg.R, matching the activity's
 * annotations. unbind sets the same six fields to null. It runs from ButterKnife.bind(this) after
 * setContentView has installed the layout holding these ids.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.MyGridView;
import com.wcd.R;

public class ActivitiesCommentActivity$$ViewBinder<T extends ActivitiesCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.et_comment, "field 'etComment'");
        target.etComment = finder.castView(view, com.selbeza.msg.R.id.et_comment, "field 'etComment'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, com.selbeza.msg.R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.iv_addImage, "field 'ivAddImage'");
        target.ivAddImage = finder.castView(view, com.selbeza.msg.R.id.iv_addImage, "field 'ivAddImage'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.bt_submit, "field 'btSubmit'");
        target.btSubmit = finder.castView(view, com.selbeza.msg.R.id.bt_submit, "field 'btSubmit'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.tv_number, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, com.selbeza.msg.R.id.tv_number, "field 'tvNumber'");
    }

    /**
     * Clears every field that bind assigned, so the activity holds no view references after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.etComment = null;
        target.gridview = null;
        target.ivAddImage = null;
        target.btSubmit = null;
        target.tvNumber = null;
    }
}
