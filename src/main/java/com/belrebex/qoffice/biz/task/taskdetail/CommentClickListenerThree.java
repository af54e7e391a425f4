/*
 * Debounced click listener from the view binding that forwards a click on its bound view to
 * CommentActivity.onClick, so the activity decides what the click does.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

class CommentClickListenerThree extends butterknife.internal.DebouncingOnClickListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  CommentClickListenerThree(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(android.view.View view) {
    activity.onClick(view);
  }
}
