/*
 * ButterKnife binding places this click handler on RankFragment's switch_layout view. The
 * debouncing base class passes accepted clicks to doClick, which calls RankFragment.onClick to
 * open the department dialog.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RankSwitchLayoutClickListener extends DebouncingOnClickListener {
  final RankFragment$$ViewBinder binder;
  final RankFragment fragment;

  RankSwitchLayoutClickListener(RankFragment$$ViewBinder binder, RankFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
