/*
 * Click listener for the finish button. It keeps the binder and activity it was given and calls
 * onFinishClick when its debouncing base class lets a click through.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FinishClickListener extends DebouncingOnClickListener {
  final AddTaskActivity$$ViewBinder binder;

  final AddTaskActivity activity;

  FinishClickListener(AddTaskActivity$$ViewBinder binder, AddTaskActivity activity
  ) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onFinishClick();
  }
}
