/*
 * Copies the apply screen's views into the fields of an ActivitiesApplyAvtivity and releases them
 * again. bind looks up each of eight ids as a required view in source, casts it to the field's
 * declared type and stores it. unbind clears the same eight fields back to null. The quoted text
 * passed with each id names the field in ButterKnife's error when that view is absent.
 */
package com.selbeza.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wcd.R;

public class ActivitiesApplyAvtivity$$ViewBinder<T extends ActivitiesApplyAvtivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs from ButterKnife.bind(this) in the activity's onCreate after setContentView, so source
     * must already hold the inflated layout; the single view variable is reused for each lookup,
     * and castView returns the field's type through its generic parameter.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // title resolves through com.wcd.R while the other fields use com.selbeza.msg.R, matching
        // the ids in the activity's annotations.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.rl_appointment, "field 'rlAppointment'");
        target.rlAppointment = finder.castView(view, com.selbeza.msg.R.id.rl_appointment, "field 'rlAppointment'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.et_number, "field 'etNumber'");
        target.etNumber = finder.castView(view, com.selbeza.msg.R.id.et_number, "field 'etNumber'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, com.selbeza.msg.R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, com.selbeza.msg.R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.et_notes, "field 'etNotes'");
        target.etNotes = finder.castView(view, com.selbeza.msg.R.id.et_notes, "field 'etNotes'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.bt_submit, "field 'btSubmit'");
        target.btSubmit = finder.castView(view, com.selbeza.msg.R.id.bt_submit, "field 'btSubmit'");
        view = finder.findRequiredView(source, com.selbeza.msg.R.id.tv_select, "field 'tvSelect'");
        target.tvSelect = finder.castView(view, com.selbeza.msg.R.id.tv_select, "field 'tvSelect'");
    }

    /**
     * Nulls exactly the fields that bind assigned, so the activity keeps no references to these
     * views after unbinding.
     */
    @Override public void unbind(T target) {
        target.title = null;
        target.rlAppointment = null;
        target.etNumber = null;
        target.etName = null;
        target.etPhone = null;
        target.etNotes = null;
        target.btSubmit = null;
        target.tvSelect = null;
    }
}
