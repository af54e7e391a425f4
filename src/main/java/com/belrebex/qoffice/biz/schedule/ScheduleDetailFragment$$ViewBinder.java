/*
 * Connects ScheduleDetailFragment to its layout. bind looks up five views by id and stores them in
 * the fragment's fields, then sets debounced listeners on back, schedule_edit and schedule_delete.
 * Every lookup is required, so a layout missing any of these ids makes bind throw rather than
 * leave a null field; the text passed with each lookup names the field or method in that error.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class ScheduleDetailFragment$$ViewBinder<T extends com.belrebex.qoffice.biz.schedule.ScheduleDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.schedule_content, "field 'mScheduleContentEt'");
    // castView converts the view to the field's declared type; a view of the wrong class fails
    // here, and the error names the field.
    target.mScheduleContentEt = finder.castView(view, R.id.schedule_content, "field 'mScheduleContentEt'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.date_tv, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.time_tv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.notify_time, "field 'mNotifyTimeTv'");
    target.mNotifyTimeTv = finder.castView(view, R.id.notify_time, "field 'mNotifyTimeTv'");
    view = finder.findRequiredView(source, R.id.record_view, "field 'mRecordView'");
    target.mRecordView = finder.castView(view, R.id.record_view, "field 'mRecordView'");
    // The ids here are those of the @OnClick annotation on ScheduleDetailFragment.onClick.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(
      new com.belrebex.qoffice.biz.schedule.ScheduleDetailBackClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.schedule_edit, "method 'onClick'");
    view.setOnClickListener(
      new com.belrebex.qoffice.biz.schedule.ScheduleDetailEditClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.schedule_delete, "method 'onClick'");
    view.setOnClickListener(
      new com.belrebex.qoffice.biz.schedule.ScheduleDetailDeleteClickListener(
        this,
        target
      )
    );
  }

  /**
   * Clears only the five view fields, so the fragment stops holding its views after unbinding; the
   * listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mScheduleContentEt = null;
    target.mDateTv = null;
    target.mTimeTv = null;
    target.mNotifyTimeTv = null;
    target.mRecordView = null;
  }
}
