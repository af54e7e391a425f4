/*
 * Connects the fragment's taskList and emptyview fields to views in the inflated layout, and
 * clears them again. ButterKnife.bind in onCreateView runs bind, and ButterKnife.unbind in
 * onDestroyView runs unbind, after which both fields are null.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.belrebex.qoffice.widget.StandardEmptyView;
import com.belrebex.uban.R;

public class TaskListFragment$$ViewBinder<T extends TaskListFragment> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the id is missing it throws, instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.task_list, "field 'taskList'");
    target.taskList = finder.castView(view, R.id.task_list, "field 'taskList'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
  }

  @Override
  public void unbind(T target) {
    target.taskList = null;
    target.emptyview = null;
  }
}
