/*
 * Connects the sixteen views that FarmSpecialtyActivity marks with @Bind to the widgets of
 * activity_farm_specialty, and lets go of them again. bind looks up each id with findRequiredView,
 * which reports the quoted field name if the id is missing from source. It then casts the view to
 * the field's declared type (ImageView, CircleImageView, MyGridView, LinearLayout or TextView) and
 * stores it on the activity. unbind sets the same sixteen fields back to null, so the activity
 * keeps no view references afterwards.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.customctrls.CircleImageView;
import com.selbeza.customctrls.MyGridView;
import com.selbeza.msg.R;

public class FarmSpecialtyActivity$$ViewBinder<T extends FarmSpecialtyActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Order follows the field list in the binder, not the activity. A field name here does not
     * always match its id, so renaming either side must keep the pair together.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'");
        target.imgCover = finder.castView(view, R.id.img_cover, "field 'imgCover'");
        view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
        target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
        view = finder.findRequiredView(source, R.id.tv_farm_name, "field 'tvFarmName'");
        target.tvFarmName = finder.castView(view, R.id.tv_farm_name, "field 'tvFarmName'");
        view = finder.findRequiredView(source, R.id.img_like, "field 'imgLike'");
        target.imgLike = finder.castView(view, R.id.img_like, "field 'imgLike'");
        view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.img_tel, "field 'imgTel'");
        target.imgTel = finder.castView(view, R.id.img_tel, "field 'imgTel'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
        target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
        // The grid id gv_similar_farms fills the field myGridView, which the activity uses for the
        // farm's goods.
        view = finder.findRequiredView(source, R.id.gv_similar_farms, "field 'myGridView'");
        target.myGridView = finder.castView(view, R.id.gv_similar_farms, "field 'myGridView'");
        // The shared header ids iv_headback, iv_sharegoods, ll_head and tv_headname fill imgBack,
        // imgShare, llHead and tvTitle.
        view = finder.findRequiredView(source, R.id.iv_headback, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.iv_headback, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.iv_sharegoods, "field 'imgShare'");
        target.imgShare = finder.castView(view, R.id.iv_sharegoods, "field 'imgShare'");
        view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
        target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
        view = finder.findRequiredView(source, R.id.tv_headname, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_headname, "field 'tvTitle'");
        // The three empty-state views ivNoData, tvNoData and tvDivider are required too, even
        // though the activity only shows them when the farm has no goods.
        view = finder.findRequiredView(source, R.id.iv_no_data, "field 'ivNoData'");
        target.ivNoData = finder.castView(view, R.id.iv_no_data, "field 'ivNoData'");
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
        target.tvNoData = finder.castView(view, R.id.tv_no_data, "field 'tvNoData'");
        view = finder.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
        target.tvDivider = finder.castView(view, R.id.tv_divider, "field 'tvDivider'");
    }

    /**
     * Clears the same sixteen fields that bind set, field for field.
     */
    @Override public void unbind(T target) {
        target.imgCover = null;
        target.tvReason = null;
        target.tvFarmName = null;
        target.imgLike = null;
        target.imgHead = null;
        target.tvName = null;
        target.imgTel = null;
        target.tvLocation = null;
        target.myGridView = null;
        target.imgBack = null;
        target.imgShare = null;
        target.llHead = null;
        target.tvTitle = null;
        target.ivNoData = null;
        target.tvNoData = null;
        target.tvDivider = null;
    }
}
