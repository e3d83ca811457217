/*
 * Copies the views of the applicant form into the fields of an AgStarAskActivity and clears them
 * again. bind looks up each view by its layout id in the source through the ButterKnife finder,
 * casts it to the field's declared type and assigns it. unbind sets the same set of fields back to
 * null. The id, the field and the description string in each pair must stay in step with the
 * fields declared on the activity.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

/**
 * The type parameter is bounded by AgStarAskActivity, so this binder also fills these fields on
 * any subclass of the activity.
 */
public class AgStarAskActivity$$ViewBinder<T extends AgStarAskActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required: findRequiredView fails with the quoted field description when the id
     * is absent from the source, so the layout must contain every id listed here before binding
     * can finish.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each castView call checks the found view against
        // the target field's type before it is assigned.
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
        target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
        view = (View) finder.findRequiredView(source, R.id.img_cover, "field 'imgCover'");
        target.imgCover = finder.castView(view, R.id.img_cover, "field 'imgCover'");
        view = (View) finder.findRequiredView(source, R.id.txt_nickName, "field 'txtNickName'");
        target.txtNickName = finder.castView(view, R.id.txt_nickName, "field 'txtNickName'");
        view = (View) finder.findRequiredView(source, R.id.txt_tel, "field 'txtTel'");
        target.txtTel = finder.castView(view, R.id.txt_tel, "field 'txtTel'");
        view = (View) finder.findRequiredView(source, R.id.txt_abstract, "field 'txtAbstract'");
        target.txtAbstract = finder.castView(view, R.id.txt_abstract, "field 'txtAbstract'");
        view = (View) finder.findRequiredView(source, R.id.btn_nextStep, "field 'btnNextStep'");
        target.btnNextStep = finder.castView(view, R.id.btn_nextStep, "field 'btnNextStep'");
        view = (View) finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
        target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        view = (View) finder.findRequiredView(source, R.id.ll_check, "field 'llCheck'");
        target.llCheck = finder.castView(view, R.id.ll_check, "field 'llCheck'");
        view = (View) finder.findRequiredView(source, R.id.txt_area, "field 'txtArea'");
        target.txtArea = finder.castView(view, R.id.txt_area, "field 'txtArea'");
        view = (View) finder.findRequiredView(source, R.id.tv_fail, "field 'tvFail'");
        target.tvFail = finder.castView(view, R.id.tv_fail, "field 'tvFail'");
        view = (View) finder.findRequiredView(source, R.id.ll_fail, "field 'llFail'");
        target.llFail = finder.castView(view, R.id.ll_fail, "field 'llFail'");
        view = (View) finder.findRequiredView(source, R.id.txt_manifesto, "field 'txtManifesto'");
        target.txtManifesto = finder.castView(view, R.id.txt_manifesto, "field 'txtManifesto'");
        view = (View) finder.findRequiredView(source, R.id.ll_next, "field 'llNext'");
        target.llNext = finder.castView(view, R.id.ll_next, "field 'llNext'");
        view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view = (View) finder.findRequiredView(source, R.id.ll_commit, "field 'llCommit'");
        target.llCommit = finder.castView(view, R.id.ll_commit, "field 'llCommit'");
        view = (View) finder.findRequiredView(source, R.id.txt_label1, "field 'txtLabel1'");
        target.txtLabel1 = finder.castView(view, R.id.txt_label1, "field 'txtLabel1'");
        view = (View) finder.findRequiredView(source, R.id.txt_label2, "field 'txtLabel2'");
        target.txtLabel2 = finder.castView(view, R.id.txt_label2, "field 'txtLabel2'");
        view = (View) finder.findRequiredView(source, R.id.txt_label3, "field 'txtLabel3'");
        target.txtLabel3 = finder.castView(view, R.id.txt_label3, "field 'txtLabel3'");
        view = (View) finder.findRequiredView(source, R.id.txt_label, "field 'txtLabel'");
        target.txtLabel = finder.castView(view, R.id.txt_label, "field 'txtLabel'");
        // The field name rl_label is used exactly as declared on the activity, unlike the
        // camel-case names of the other fields.
        view = (View) finder.findRequiredView(source, R.id.rl_label, "field 'rl_label'");
        target.rl_label = finder.castView(view, R.id.rl_label, "field 'rl_label'");
        // The checkbox bound last is the agreement box that submitApply reads before it sends an
        // application.
        view = (View) finder.findRequiredView(source, R.id.check_ask, "field 'checkAsk'");
        target.checkAsk = finder.castView(view, R.id.check_ask, "field 'checkAsk'");
    }

    /**
     * Clears every field set in bind, in the same order, so the activity keeps no references to
     * views after unbinding; keep this list matched to bind when a field is added or removed.
     */
    @Override
    public void unbind(T target) {
        target.imgHead = null;
        target.imgCover = null;
        target.txtNickName = null;
        target.txtTel = null;
        target.txtAbstract = null;
        target.btnNextStep = null;
        target.tvAgreement = null;
        target.llCheck = null;
        target.txtArea = null;
        target.tvFail = null;
        target.llFail = null;
        target.txtManifesto = null;
        target.llNext = null;
        target.btnCommit = null;
        target.llCommit = null;
        target.txtLabel1 = null;
        target.txtLabel2 = null;
        target.txtLabel3 = null;
        target.txtLabel = null;
        target.rl_label = null;
        target.checkAsk = null;
    }
}
