/*
 * Links a ConfirmDialog to HeaderViewHolder, so confirming the dialog runs the holder's
 * updateSubTaskStatus.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * When the dialog is confirmed, updates the header's subtask status.
 */
class SubTaskStatusConfirmListener implements ConfirmDialog.ConfirmListener {
  final HeaderViewHolder holder;

  SubTaskStatusConfirmListener(HeaderViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onConfirm() {
    // The status update runs only on this callback, so nothing changes until the user confirms.
    holder.updateSubTaskStatus();
  }
}
