/*
 * ButterKnife binding attaches this click handler to the ranking fragment's back view. The
 * debouncing base class passes accepted clicks to doClick, which forwards the view to
 * PedometerRankFragment.onClick.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PedometerRankBackClickListener extends DebouncingOnClickListener {
  final PedometerRankFragment$$ViewBinder binder;
  final PedometerRankFragment fragment;

  PedometerRankBackClickListener(PedometerRankFragment$$ViewBinder binder, PedometerRankFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
