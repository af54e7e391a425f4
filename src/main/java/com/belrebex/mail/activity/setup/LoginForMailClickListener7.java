/*
 * Debounced click handler that passes the tapped view itself to the login activity's onClick. That
 * one method receives taps from each of these eight listeners, together with the view that was
 * tapped.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginForMailClickListener7 extends DebouncingOnClickListener {
  private final LoginForMailActivity$$ViewBinder binder;
  private final LoginForMailActivity activity;

  LoginForMailClickListener7(LoginForMailActivity$$ViewBinder binder, LoginForMailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
