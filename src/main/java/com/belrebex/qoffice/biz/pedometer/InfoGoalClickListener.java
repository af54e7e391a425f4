/*
 * Created by the view binder of PedometerInfoFragment together with the fragment it serves;
 * doClick is only reached for taps the debouncing base lets through, and it hands them on
 * unchanged.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A debouncing listener, so rapid repeat taps are ignored. It forwards the tapped view to the
 * fragment's onClick.
 */
class InfoGoalClickListener extends DebouncingOnClickListener {
  final PedometerInfoFragment$$ViewBinder binder;
  final PedometerInfoFragment fragment;

  InfoGoalClickListener(PedometerInfoFragment$$ViewBinder binder, PedometerInfoFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
