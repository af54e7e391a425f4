/*
 * Adapts Butter Knife's debouncing click listener to CommentActivity: each click that gets past
 * the debounce filter is handed to the activity's onClick along with the clicked view.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DebouncedClickListener extends DebouncingOnClickListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  DebouncedClickListener(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View p0) {
    activity.onClick(p0);
  }
}
