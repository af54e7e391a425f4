/*
 * Click listener for the content area. It keeps the binder and activity it was given and calls
 * handleKeyBoard when its debouncing base class lets a click through.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class KeyboardClickListener extends DebouncingOnClickListener {
  final AddTaskActivity$$ViewBinder binder;

  final AddTaskActivity activity;

  KeyboardClickListener(AddTaskActivity$$ViewBinder binder, AddTaskActivity activity
  ) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.handleKeyBoard();
  }
}
