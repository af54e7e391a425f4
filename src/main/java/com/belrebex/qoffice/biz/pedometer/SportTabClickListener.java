/*
 * Listener from PedometerMainActivity's view binder that feeds onClickTab, the handler the info
 * and rank tab listeners also use; the debounce comes from DebouncingOnClickListener, not from the
 * activity.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A debouncing listener that ignores rapid repeat taps and forwards the tapped view to the
 * activity's onClickTab.
 */
class SportTabClickListener extends DebouncingOnClickListener {
  final PedometerMainActivity$$ViewBinder binder;
  final PedometerMainActivity activity;

  SportTabClickListener(PedometerMainActivity$$ViewBinder binder, PedometerMainActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickTab(view);
  }
}
