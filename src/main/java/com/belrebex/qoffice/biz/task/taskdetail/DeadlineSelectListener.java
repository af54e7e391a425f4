/*
 * Receives the deadline string chosen in the time picker and parses it to minute precision with
 * DateUtils.parseMinute. It writes the result onto the adapter's current task, then asks the
 * presenter to save that edit as EditTaskType 11, with false as the third argument.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;

class DeadlineSelectListener implements TimePickerListener {
  final TaskDetailActivity activity;

  DeadlineSelectListener(TaskDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeSelectChanged(String deadLineStr) {
    TaskVO task = activity.adapter.getTaskVO2();
    task.setDeadline(DateUtils.parseMinute(deadLineStr));
    activity.presenter.editTask(task, new EditTaskType(11), false);
  }
}
