/*
 * Links a ConfirmDialog to HeaderViewHolder, so confirming the dialog calls the holder's
 * toggleTaskStatus.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * When the dialog is confirmed, toggles the header task's status.
 */
class TaskStatusConfirmListener implements ConfirmDialog.ConfirmListener {
  final HeaderViewHolder holder;

  TaskStatusConfirmListener(HeaderViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onConfirm() {
    // The toggle waits for this callback, so the status flips only after confirmation.
    holder.toggleTaskStatus();
  }
}
