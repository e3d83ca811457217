/*
 * Connects FarmDetailActivity's view fields to the inflated layout and releases them again. bind
 * looks up each view by resource id in source through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on the target; unbind sets the same 25 fields back to null.
 * bind must run after the layout is set and before any code reads these fields, and the fields
 * keep their views until unbind clears them.
 */
package com.selbeza.ui.message.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

/**
 * Typed on the activity so the same binder also serves subclasses of FarmDetailActivity; it writes
 * the package-private fields directly, which works only because it sits in the same package as the
 * activity.
 */
public class FarmDetailActivity$$ViewBinder<T extends FarmDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here with an
     * exception whose message names the field in quotes, instead of leaving a null field to fail
     * later; the order of lookups follows the field declarations and does not change the result.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; it only carries the found view from
        // findRequiredView to castView.
        View view;
        view = finder.findRequiredView(source, R.id.tv_headname, "field 'tvTitle'");
        // castView converts the found View to the field's type, a TextView here; if the layout
        // puts a different widget under this id the cast fails, and the message names 'tvTitle'.
        target.tvTitle = finder.castView(view, R.id.tv_headname, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_headback, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.iv_headback, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.iv_sharegoods, "field 'imgShare'");
        target.imgShare = finder.castView(view, R.id.iv_sharegoods, "field 'imgShare'");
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
        view = finder.findRequiredView(source, R.id.tv_content_detail, "field 'tvContentDetail'");
        target.tvContentDetail = finder.castView(view, R.id.tv_content_detail, "field 'tvContentDetail'");
        view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
        view = finder.findRequiredView(source, R.id.tv_comment_number, "field 'tvCommentNumber'");
        target.tvCommentNumber = finder.castView(view, R.id.tv_comment_number, "field 'tvCommentNumber'");
        view = finder.findRequiredView(source, R.id.ll_comment_img, "field 'llCommentImg'");
        target.llCommentImg = finder.castView(view, R.id.ll_comment_img, "field 'llCommentImg'");
        view = finder.findRequiredView(source, R.id.iv_all_comment, "field 'ivAllComment'");
        target.ivAllComment = finder.castView(view, R.id.iv_all_comment, "field 'ivAllComment'");
        view = finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
        target.llComment = finder.castView(view, R.id.ll_comment, "field 'llComment'");
        view = finder.findRequiredView(source, R.id.ll_want_comment, "field 'llWantComment'");
        target.llWantComment = finder.castView(view, R.id.ll_want_comment, "field 'llWantComment'");
        // The similar-farms grid is bound as the project's MyGridView type, so the view under
        // gv_similar_farms must be that widget or a subclass for the cast to pass.
        view = finder.findRequiredView(source, R.id.gv_similar_farms, "field 'mSimilarGridView'");
        target.mSimilarGridView = finder.castView(view, R.id.gv_similar_farms, "field 'mSimilarGridView'");
        view = finder.findRequiredView(source, R.id.ll_specialy, "field 'llSpecialy'");
        target.llSpecialy = finder.castView(view, R.id.ll_specialy, "field 'llSpecialy'");
        view = finder.findRequiredView(source, R.id.ll_activities, "field 'llActivities'");
        target.llActivities = finder.castView(view, R.id.ll_activities, "field 'llActivities'");
        view = finder.findRequiredView(source, R.id.tv_similar_farms, "field 'tvSimilarFarms'");
        target.tvSimilarFarms = finder.castView(view, R.id.tv_similar_farms, "field 'tvSimilarFarms'");
        view = finder.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
        target.tvDivider = finder.castView(view, R.id.tv_divider, "field 'tvDivider'");
        view = finder.findRequiredView(source, R.id.ll_farm_pics, "field 'llFarmPics'");
        target.llFarmPics = finder.castView(view, R.id.ll_farm_pics, "field 'llFarmPics'");
        // The last binding fills webview, which the activity configures right after binding, so
        // this field has to be set before that setup runs.
        view = finder.findRequiredView(source, R.id.id_webview, "field 'webview'");
        target.webview = finder.castView(view, R.id.id_webview, "field 'webview'");
    }

    /**
     * Clears every field that bind set, one assignment per field, so the target no longer refers
     * to the views; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.imgBack = null;
        target.imgShare = null;
        target.imgCover = null;
        target.tvReason = null;
        target.tvFarmName = null;
        target.imgLike = null;
        target.imgHead = null;
        target.tvName = null;
        target.imgTel = null;
        target.tvLocation = null;
        target.tvContentDetail = null;
        target.llContent = null;
        target.tvCommentNumber = null;
        target.llCommentImg = null;
        target.ivAllComment = null;
        target.llComment = null;
        target.llWantComment = null;
        target.mSimilarGridView = null;
        target.llSpecialy = null;
        target.llActivities = null;
        target.tvSimilarFarms = null;
        target.tvDivider = null;
        target.llFarmPics = null;
        target.webview = null;
    }
}
