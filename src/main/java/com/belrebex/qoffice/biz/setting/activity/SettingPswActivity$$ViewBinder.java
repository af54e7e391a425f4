/*
 * Binds SettingPswActivity's fields to views from its layout and wires the finish button to
 * setPsw. bind runs from ButterKnife.bind in onCreate, and unbind nulls the fields again.
 * findRequiredView fails with the quoted field name in its message if an id is missing, and
 * castView fails the same way if the view's type does not fit the field.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class SettingPswActivity$$ViewBinder<T extends SettingPswActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etOldPsw, "field 'etOldPsw'");
    target.etOldPsw = finder.castView(view, R.id.etOldPsw, "field 'etOldPsw'");
    view = finder.findRequiredView(source, R.id.etPsw, "field 'etPsw'");
    target.etPsw = finder.castView(view, R.id.etPsw, "field 'etPsw'");
    view = finder.findRequiredView(source, R.id.etConfirm, "field 'etConfirm'");
    target.etConfirm = finder.castView(view, R.id.etConfirm, "field 'etConfirm'");
    view = finder.findRequiredView(source, R.id.line0, "field 'line0'");
    target.line0 = view;
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'setPsw'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    // The listener gets this binder and the activity; unbind does not remove it from the button.
    view.setOnClickListener(new PswSetClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.etOldPsw = null;
    target.etPsw = null;
    target.etConfirm = null;
    target.line0 = null;
    target.line1 = null;
    target.line2 = null;
    target.btnFinish = null;
  }
}
