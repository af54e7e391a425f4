/*
 * ButterKnife binding attaches this click handler to the ranking fragment's month view. After the
 * debouncing base class accepts a click, doClick hands the view to PedometerRankFragment.onClick,
 * which dispatches on the view's id.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PedometerRankMonthClickListener extends DebouncingOnClickListener {
  final PedometerRankFragment$$ViewBinder binder;
  final PedometerRankFragment fragment;

  PedometerRankMonthClickListener(PedometerRankFragment$$ViewBinder binder, PedometerRankFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
