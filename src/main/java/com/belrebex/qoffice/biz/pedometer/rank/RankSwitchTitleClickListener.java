/*
 * Click handler for RankFragment's tv_switch_title view, attached during ButterKnife binding.
 * Debounced clicks reach doClick, which calls RankFragment.onClick, and that opens the same
 * department dialog as the switch row.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RankSwitchTitleClickListener extends DebouncingOnClickListener {
  final RankFragment$$ViewBinder binder;
  final RankFragment fragment;

  RankSwitchTitleClickListener(RankFragment$$ViewBinder binder, RankFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
