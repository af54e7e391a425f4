/*
 * Attaches the QR login screen's click handlers: bind finds the confirm_login and back views in
 * the source, and both must exist, then gives each a listener that holds the target activity.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class QrcodeLoginActivity$$ViewBinder<T extends QrcodeLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirm_login, "method 'confrimLogin'");
    view.setOnClickListener(new ConfirmLoginClickListener(this, target));
    view = finder.findRequiredView(source, R.id.back, "method 'cancelLogin'");
    view.setOnClickListener(new CancelLoginClickListener(this, target));
  }

  /**
   * Nothing to reset, since bind stores no views on the target.
   */
  @Override public void unbind(T target) {
  }
}
