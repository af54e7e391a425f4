/*
 * Forwards a debounced click on the right-hand view to the chat activity's clickRight, so fast
 * repeated taps count once.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChatDetailRightClickListener extends DebouncingOnClickListener {
  final ChatDetailActivity$$ViewBinder binder;
  final ChatDetailActivity activity;

  ChatDetailRightClickListener(ChatDetailActivity$$ViewBinder binder, ChatDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.clickRight();
  }
}
