package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

/**
 * When the dialog is confirmed, toggles the header task's status.
 */
class HeaderConfirmListener1 implements ConfirmDialog.ConfirmListener {
  final HeaderViewHolder holder;

  HeaderConfirmListener1(HeaderViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onConfirm() {
    holder.toggleTaskStatus();
  }
}
