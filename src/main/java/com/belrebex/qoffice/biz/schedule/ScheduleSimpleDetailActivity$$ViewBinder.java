/*
 * Binds the views of ScheduleSimpleDetailActivity by id into its fields. It also wires the back
 * and add buttons to debounced listeners that call the activity's onClick. unbind clears the view
 * fields again.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class ScheduleSimpleDetailActivity$$ViewBinder<T extends com.belrebex.qoffice.biz.schedule.ScheduleSimpleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when an id is missing, so each id here
    // must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.schedule_content, "field 'mScheduleContentTv'");
    target.mScheduleContentTv = finder.castView(view, R.id.schedule_content, "field 'mScheduleContentTv'");
    view = finder.findRequiredView(source, R.id.host_name, "field 'mHostNameTv'");
    target.mHostNameTv = finder.castView(view, R.id.host_name, "field 'mHostNameTv'");
    view = finder.findRequiredView(source, R.id.schedule_time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.schedule_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.record_view, "field 'mRecordView'");
    target.mRecordView = finder.castView(view, R.id.record_view, "field 'mRecordView'");
    // The ids here are those of the @OnClick annotation on ScheduleSimpleDetailActivity.onClick.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // Each listener holds this binder and the target. The clicked view reaches target.onClick,
    // which switches on its id.
    view.setOnClickListener(
      new com.belrebex.qoffice.biz.schedule.ScheduleSimpleDetailBackClickListener(
        this,
        target
      )
    );
    view = finder.findRequiredView(source, R.id.schedule_add, "method 'onClick'");
    view.setOnClickListener(
      new com.belrebex.qoffice.biz.schedule.ScheduleSimpleDetailAddClickListener(
        this,
        target
      )
    );
  }

  /**
   * Only the view fields are cleared; the click listeners set on the views stay attached.
   */
  @Override public void unbind(T target) {
    target.mScheduleContentTv = null;
    target.mHostNameTv = null;
    target.mTimeTv = null;
    target.mRecordView = null;
  }
}
