/*
 * Click listener made by PedometerInfoFragment's view binder, holding both the binder and the
 * fragment; taps that get past DebouncingOnClickListener reach the fragment's single onClick with
 * the same view object.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A debouncing listener that drops rapid repeat taps and passes the tapped view on to the
 * fragment's onClick.
 */
class InfoGenderClickListener extends DebouncingOnClickListener {
  final PedometerInfoFragment$$ViewBinder binder;
  final PedometerInfoFragment fragment;

  InfoGenderClickListener(PedometerInfoFragment$$ViewBinder binder, PedometerInfoFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
