/*
 * Built by the view binder with PedometerInfoFragment as target; the fragment keeps all decisions,
 * and this class only filters taps through its debouncing base and relays the view.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Ignores rapid repeat taps, then calls the fragment's onClick with the tapped view so it can
 * dispatch by id.
 */
class InfoWeightClickListener extends DebouncingOnClickListener {
  final PedometerInfoFragment$$ViewBinder binder;
  final PedometerInfoFragment fragment;

  InfoWeightClickListener(PedometerInfoFragment$$ViewBinder binder, PedometerInfoFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
