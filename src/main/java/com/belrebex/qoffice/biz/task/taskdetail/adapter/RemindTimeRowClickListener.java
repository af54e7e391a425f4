/*
 * Routes a click from a header view into HeaderViewHolder.onSelectRemindTime rather than the
 * holder's shared onClick, behind the debouncing base's onClick.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click forwarded to the header's onSelectRemindTime; taps repeated too quickly are
 * dropped.
 */
class RemindTimeRowClickListener extends DebouncingOnClickListener {
  final HeaderViewHolder$$ViewBinder binder;

  final HeaderViewHolder holder;

  RemindTimeRowClickListener(HeaderViewHolder$$ViewBinder binder, HeaderViewHolder holder) {
    super();
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    // The view is passed on unchanged, and the holder's onSelectRemindTime takes it from there.
    holder.onSelectRemindTime(view);
  }
}
