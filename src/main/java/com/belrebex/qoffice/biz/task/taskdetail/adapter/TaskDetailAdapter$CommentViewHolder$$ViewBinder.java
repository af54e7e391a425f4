/*
 * Connects the twelve comment-row fields of TaskDetailAdapter.CommentViewHolder to their views by
 * id, and disconnects them again. bind looks up each id in source through the finder and casts the
 * view to the field's type. findRequiredView fails when a view is missing, so every id listed here
 * must exist in the comment row layout. unbind nulls the same fields, so the holder no longer
 * references the row's views.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class TaskDetailAdapter$CommentViewHolder$$ViewBinder<T extends TaskDetailAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the target field, and it appears in the error when
   * that view is absent or has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup-then-cast pair.
    View view;
    view = finder.findRequiredView(source, R.id.iv_sender_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_sender_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_sender_name, "field 'txtSenderName'");
    target.txtSenderName = finder.castView(view, R.id.tv_sender_name, "field 'txtSenderName'");
    view = finder.findRequiredView(source, R.id.tv_prompt, "field 'txtPrompt'");
    target.txtPrompt = finder.castView(view, R.id.tv_prompt, "field 'txtPrompt'");
    view = finder.findRequiredView(source, R.id.tv_receiver_name, "field 'txtReceiverName'");
    target.txtReceiverName = finder.castView(view, R.id.tv_receiver_name, "field 'txtReceiverName'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'txtContent'");
    target.txtContent = finder.castView(view, R.id.tv_content, "field 'txtContent'");
    view = finder.findRequiredView(source, R.id.fl_image_list, "field 'mImageList'");
    target.mImageList = finder.castView(view, R.id.fl_image_list, "field 'mImageList'");
    view = finder.findRequiredView(source, R.id.fl_file_list, "field 'mFileList'");
    target.mFileList = finder.castView(view, R.id.fl_file_list, "field 'mFileList'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.tv_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.fi_comment, "field 'fiComment'");
    target.fiComment = finder.castView(view, R.id.fi_comment, "field 'fiComment'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'txtComment'");
    target.txtComment = finder.castView(view, R.id.tv_comment, "field 'txtComment'");
    view = finder.findRequiredView(source, R.id.fi_delete, "field 'fiDelete'");
    target.fiDelete = finder.castView(view, R.id.fi_delete, "field 'fiDelete'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'txtDelete'");
    target.txtDelete = finder.castView(view, R.id.tv_delete, "field 'txtDelete'");
  }

  /**
   * Must reset exactly the fields that bind assigns; a field added there but not here would keep
   * pointing at its view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.txtSenderName = null;
    target.txtPrompt = null;
    target.txtReceiverName = null;
    target.txtContent = null;
    target.mImageList = null;
    target.mFileList = null;
    target.txtDate = null;
    target.fiComment = null;
    target.txtComment = null;
    target.fiDelete = null;
    target.txtDelete = null;
  }
}
