/*
 * Debounced click handler that sends each accepted tap on its view to the folder list activity's
 * createMail method. The base class drops rapid repeat taps.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateMailClickListener extends DebouncingOnClickListener {
  private final FolderListActivity$$ViewBinder binder;
  private final FolderListActivity activity;

  CreateMailClickListener(FolderListActivity$$ViewBinder binder, FolderListActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.createMail();
  }
}
