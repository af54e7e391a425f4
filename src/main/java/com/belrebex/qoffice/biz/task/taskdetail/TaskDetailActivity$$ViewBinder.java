/*
 * Butter Knife binder for TaskDetailActivity. bind finds each annotated view in source and stores
 * it in the matching package-visible field of the target. For the six ids named in @OnClick, it
 * also attaches a debouncing listener that calls target.onClick. unbind clears the fields again.
 * bind has to run after the layout is inflated, which onCreate ensures by calling ButterKnife.bind
 * after setContentView.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.uban.R;

public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception whose message includes this description when the id
    // is absent from the inflated layout, so every id looked up here must exist in
    // activity_task_detail.
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore' and method 'onClick'");
    target.btnMore = view;
    // Each click binding gets its own debouncing instance, but all of them forward to the same
    // target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView converts the found view to the field's declared type; a view of a different class
    // in the layout fails here, and the field description appears in the error.
    target.mRvTaskDetail = finder.castView((View) finder.findRequiredView(source, R.id.rv_task_detail, "field 'mRvTaskDetail'"), R.id.rv_task_detail, "field 'mRvTaskDetail'");
    target.mTimePicker = finder.castView((View) finder.findRequiredView(source, R.id.time_picker, "field 'mTimePicker'"), R.id.time_picker, "field 'mTimePicker'");
    view = finder.findRequiredView(source, R.id.btn_prompt, "field 'llPrompt' and method 'onClick'");
    target.llPrompt = finder.castView(view, R.id.btn_prompt, "field 'llPrompt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPrompt = finder.castView((View) finder.findRequiredView(source, R.id.fi_prompt, "field 'fiPrompt'"), R.id.fi_prompt, "field 'fiPrompt'");
    view = finder.findRequiredView(source, R.id.btn_comment, "field 'llComment' and method 'onClick'");
    target.llComment = finder.castView(view, R.id.btn_comment, "field 'llComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiComment = finder.castView((View) finder.findRequiredView(source, R.id.fi_comment, "field 'fiComment'"), R.id.fi_comment, "field 'fiComment'");
    view = finder.findRequiredView(source, R.id.btn_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = finder.castView(view, R.id.btn_phone, "field 'llPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiPhone = finder.castView((View) finder.findRequiredView(source, R.id.fi_phone, "field 'fiPhone'"), R.id.fi_phone, "field 'fiPhone'");
    view = finder.findRequiredView(source, R.id.btn_mail, "field 'llMail' and method 'onClick'");
    target.llMail = finder.castView(view, R.id.btn_mail, "field 'llMail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fiMail = finder.castView((View) finder.findRequiredView(source, R.id.fi_mail, "field 'fiMail'"), R.id.fi_mail, "field 'fiMail'");
    // The back view only has a click binding, so no field is assigned for it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.btnMore = null;
    target.mRvTaskDetail = null;
    target.mTimePicker = null;
    target.llPrompt = null;
    target.fiPrompt = null;
    target.llComment = null;
    target.fiComment = null;
    target.llPhone = null;
    target.fiPhone = null;
    target.llMail = null;
    target.fiMail = null;
  }
}
