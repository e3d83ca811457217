/*
 * Builds the view bindings for PersonalIdentFragment: bind looks up each annotated view in the
 * inflated layout and stores it in the matching fragment field, and unbind clears those fields
 * again. bind must run before the fragment touches any of the fields, and unbind after its views
 * are destroyed.
 */
package com.selbeza.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selbeza.msg.R;

public class PersonalIdentFragment$$ViewBinder<T extends com.selbeza.ui.fragment.PersonalIdentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_idnumber, "field 'etIdnumber'");
    target.etIdnumber = finder.castView(view, R.id.et_idnumber, "field 'etIdnumber'");
    view = finder.findRequiredView(source, R.id.examine_example1, "field 'examineExample1'");
    target.examineExample1 = finder.castView(view, R.id.examine_example1, "field 'examineExample1'");
    view = finder.findRequiredView(source, R.id.iv_handcrad, "field 'ivHandcrad'");
    target.ivHandcrad = finder.castView(view, R.id.iv_handcrad, "field 'ivHandcrad'");
    view = finder.findRequiredView(source, R.id.examine_example2, "field 'examineExample2'");
    target.examineExample2 = finder.castView(view, R.id.examine_example2, "field 'examineExample2'");
    view = finder.findRequiredView(source, R.id.iv_card_front, "field 'ivCardFront'");
    target.ivCardFront = finder.castView(view, R.id.iv_card_front, "field 'ivCardFront'");
    view = finder.findRequiredView(source, R.id.iv_card_back, "field 'ivCardBack'");
    target.ivCardBack = finder.castView(view, R.id.iv_card_back, "field 'ivCardBack'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext'");
    target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etIdnumber = null;
    target.examineExample1 = null;
    target.ivHandcrad = null;
    target.examineExample2 = null;
    target.ivCardFront = null;
    target.ivCardBack = null;
    target.btNext = null;
  }
}
