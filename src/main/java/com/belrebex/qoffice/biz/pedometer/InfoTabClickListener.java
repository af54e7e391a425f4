/*
 * Listener made by PedometerMainActivity's view binder; like the rank and sport tab listeners it
 * ends in onClickTab, so all three tabs share one handler that must know each tab view's id.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounces taps and calls the activity's onClickTab with the tapped view, which decides the tab
 * by id.
 */
class InfoTabClickListener extends DebouncingOnClickListener {
  final PedometerMainActivity$$ViewBinder binder;
  final PedometerMainActivity activity;

  InfoTabClickListener(PedometerMainActivity$$ViewBinder binder, PedometerMainActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickTab(view);
  }
}
