/*
 * Binds RegisterActivity's views by id. bind looks up each required view, casts it to its field's
 * type and stores it, and unbind sets each of those fields back to null. findRequiredView fails
 * when an id is missing from the layout, so the layout and this list must match. The next-step
 * view is kept as a plain View and gets a RegisterCompleteClickListener.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

/**
 * ButterKnife.bind in RegisterActivity uses this binder; next_step also gets the compelete click.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumberView'");
    target.mPhoneNumberView = finder.castView(view, R.id.phone_number, "field 'mPhoneNumberView'");
    view = finder.findRequiredView(source, R.id.register_username, "field 'mUserNameView'");
    target.mUserNameView = finder.castView(view, R.id.register_username, "field 'mUserNameView'");
    view = finder.findRequiredView(source, R.id.register_checkcode, "field 'mCodeView'");
    target.mCodeView = finder.castView(view, R.id.register_checkcode, "field 'mCodeView'");
    view = finder.findRequiredView(source, R.id.register_passwod_1, "field 'mPasswordFirst'");
    target.mPasswordFirst = finder.castView(view, R.id.register_passwod_1, "field 'mPasswordFirst'");
    view = finder.findRequiredView(source, R.id.register_passwod_2, "field 'mPasswordSecond'");
    target.mPasswordSecond = finder.castView(view, R.id.register_passwod_2, "field 'mPasswordSecond'");
    // devide1 and devide2 are stored as plain Views, so they need no cast.
    target.devide1 = finder.findRequiredView(source, R.id.name_devide_1, "field 'devide1'");
    target.devide2 = finder.findRequiredView(source, R.id.name_devide_2, "field 'devide2'");
    // This text goes into the error when the view is missing; it names both the field and the
    // method because this one view serves both.
    view = finder.findRequiredView(source, R.id.next_step, "field 'mSubmitView' and method 'compelete'");
    target.mSubmitView = view;
    // The click is wired once per bind, and the listener holds both this binder and the target.
    view.setOnClickListener(new RegisterCompleteClickListener(this, target));
    view = finder.findRequiredView(source, R.id.display_password, "field 'mDisplayView'");
    target.mDisplayView = finder.castView(view, R.id.display_password, "field 'mDisplayView'");
    view = finder.findRequiredView(source, R.id.code_message, "field 'mCodeMessage'");
    target.mCodeMessage = finder.castView(view, R.id.code_message, "field 'mCodeMessage'");
    view = finder.findRequiredView(source, R.id.can_not_get_text, "field 'mCanNotGetText'");
    target.mCanNotGetText = finder.castView(view, R.id.can_not_get_text, "field 'mCanNotGetText'");
  }

  @Override public void unbind(T target) {
    // unbind must clear exactly the fields that bind sets, so a view added to bind must also be
    // added here.
    target.mTitleView = null;
    target.mPhoneNumberView = null;
    target.mUserNameView = null;
    target.mCodeView = null;
    target.mPasswordFirst = null;
    target.mPasswordSecond = null;
    target.devide1 = null;
    target.devide2 = null;
    target.mSubmitView = null;
    target.mDisplayView = null;
    target.mCodeMessage = null;
    target.mCanNotGetText = null;
  }
}
