/*
 * Debounced click listener from the view binding that sends a click on its bound view to
 * CommentActivity.handleKeyboard instead of the activity's general onClick.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

class KeyboardClickListener extends butterknife.internal.DebouncingOnClickListener {
  final CommentActivity$$ViewBinder binder;
  final CommentActivity activity;

  KeyboardClickListener(CommentActivity$$ViewBinder binder, CommentActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(android.view.View view) {
    activity.handleKeyboard();
  }
}
