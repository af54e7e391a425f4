/*
 * Connects the load-more footer's progress bar and text label to
 * TaskDetailAdapter.LoadMoreViewHolder by id, failing if either view is missing, and nulls both
 * fields on unbind.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class TaskDetailAdapter$LoadMoreViewHolder$$ViewBinder<T extends TaskDetailAdapter.LoadMoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.load_more, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.load_more, "field 'mTextView'");
  }

  /**
   * Clears the same two fields that bind assigned.
   */
  @Override
  public void unbind(T target) {
    target.mProgressBar = null;
    target.mTextView = null;
  }
}
