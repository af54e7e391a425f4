/*
 * Tab listener holding PedometerMainActivity and its view binder; an accepted tap is relayed to
 * onClickTab unchanged, so a new tab needs a case there, not a change here.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Drops repeat taps that arrive too quickly, then passes the tapped view to the activity's
 * onClickTab.
 */
class RankTabClickListener extends DebouncingOnClickListener {
  final PedometerMainActivity$$ViewBinder binder;
  final PedometerMainActivity activity;

  RankTabClickListener(PedometerMainActivity$$ViewBinder binder, PedometerMainActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClickTab(view);
  }
}
