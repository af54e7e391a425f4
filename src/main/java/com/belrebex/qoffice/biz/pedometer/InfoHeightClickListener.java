/*
 * One of several listeners on PedometerInfoFragment that all funnel into the same onClick; it
 * keeps the binder and fragment given at construction and passes each accepted tap's view through
 * untouched.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounces taps, then hands the tapped view to the fragment's onClick, which switches on its id.
 */
class InfoHeightClickListener extends DebouncingOnClickListener {
  final PedometerInfoFragment$$ViewBinder binder;
  final PedometerInfoFragment fragment;

  InfoHeightClickListener(PedometerInfoFragment$$ViewBinder binder, PedometerInfoFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
