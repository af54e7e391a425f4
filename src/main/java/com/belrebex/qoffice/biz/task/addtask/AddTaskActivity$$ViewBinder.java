/*
 * Connects an AddTaskActivity to the views of its already inflated layout. bind looks up each id
 * in source and casts the view into the matching activity field. For ids tied to a handler, it
 * attaches one of this package's click listener classes, which forwards the click to the activity
 * method. unbind clears the fields again. bind must run after the layout is set, because every
 * lookup is required. The text passed with each lookup only names the field or method for the
 * failure message.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class AddTaskActivity$$ViewBinder<T extends com.belrebex.qoffice.biz.task.addtask.AddTaskActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills fields and listeners in layout order. A missing id fails here through the finder rather
   * than later as a null field, so an id renamed in the layout must be renamed here too.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found once, and the same local holds it for both the field cast and, where
    // there is one, the listener.
    view = finder.findRequiredView(source, R.id.tv_parent_task, "field 'mTvParentTask'");
    target.mTvParentTask = finder.castView(view, R.id.tv_parent_task, "field 'mTvParentTask'");
    view = finder.findRequiredView(source, R.id.edit_task, "field 'mEditTask'");
    target.mEditTask = finder.castView(view, R.id.edit_task, "field 'mEditTask'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'mTextCount'");
    target.mTextCount = finder.castView(view, R.id.text_count, "field 'mTextCount'");
    view = finder.findRequiredView(source, R.id.img_head_user, "field 'mImgHeadUser'");
    target.mImgHeadUser = finder.castView(view, R.id.img_head_user, "field 'mImgHeadUser'");
    view = finder.findRequiredView(source, R.id.img_attender1, "field 'mImgAttender1'");
    target.mImgAttender1 = finder.castView(view, R.id.img_attender1, "field 'mImgAttender1'");
    view = finder.findRequiredView(source, R.id.img_attender2, "field 'mImgAttender2'");
    target.mImgAttender2 = finder.castView(view, R.id.img_attender2, "field 'mImgAttender2'");
    view = finder.findRequiredView(source, R.id.img_attender3, "field 'mImgAttender3'");
    target.mImgAttender3 = finder.castView(view, R.id.img_attender3, "field 'mImgAttender3'");
    view = finder.findRequiredView(source, R.id.tv_ellipsis, "field 'mTvEllipsis'");
    target.mTvEllipsis = finder.castView(view, R.id.tv_ellipsis, "field 'mTvEllipsis'");
    view = finder.findRequiredView(source, R.id.tv_attender_count, "field 'mTvAttenderCount'");
    target.mTvAttenderCount = finder.castView(view, R.id.tv_attender_count, "field 'mTvAttenderCount'");
    view = finder.findRequiredView(source, R.id.tv_deadline, "field 'mTvDeadline'");
    target.mTvDeadline = finder.castView(view, R.id.tv_deadline, "field 'mTvDeadline'");
    // The star and remind-time rows are both stored in a field and given a click listener, so
    // their description names both the field and the method.
    view = finder.findRequiredView(source, R.id.icon_star, "field 'mIconStar' and method 'onClickStar'");
    target.mIconStar = finder.castView(view, R.id.icon_star, "field 'mIconStar'");
    // The listener keeps references to this binder and to the target, so it lives as long as the
    // view does.
    view.setOnClickListener(
      new StarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_remind_time, "field 'mTvRemindTime'");
    target.mTvRemindTime = finder.castView(view, R.id.tv_remind_time, "field 'mTvRemindTime'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tittleTV'");
    target.tittleTV = finder.castView(view, R.id.tv_task_title, "field 'tittleTV'");
    view = finder.findRequiredView(source, R.id.time_picker, "field 'mTimePicker'");
    target.mTimePicker = finder.castView(view, R.id.time_picker, "field 'mTimePicker'");
    view = finder.findRequiredView(source, R.id.rl_remind_time, "field 'mRlRemindTime' and method 'onSelectRemindTime'");
    target.mRlRemindTime = finder.castView(view, R.id.rl_remind_time, "field 'mRlRemindTime'");
    view.setOnClickListener(
      new RemindTimeClickListener(this, target));
    // From here on the views only get click listeners and are not stored on the activity, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_finish, "method 'onFinishClick'");
    view.setOnClickListener(
      new FinishClickListener(this, target));
    view = finder.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view.setOnClickListener(
      new BackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_content, "method 'handleKeyBoard'");
    view.setOnClickListener(
      new KeyboardClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_head_user, "method 'onSelectHead'");
    view.setOnClickListener(
      new OnSelectHeadClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_attend_member, "method 'onSelectAttenders'");
    view.setOnClickListener(
      new OnSelectAttendersClickListener(this, target));
    view = finder.findRequiredView(source, R.id.rl_deadline, "method 'onSelectDeadline'");
    view.setOnClickListener(
      new OnSelectDeadlineClickListener(this, target));
  }

  /**
   * Nulls only the view fields set in bind; the click listeners stay attached to their views. The
   * activity must not use these fields after this call.
   */
  @Override
  public void unbind(T target) {
    target.mTvParentTask = null;
    target.mEditTask = null;
    target.mTextCount = null;
    target.mImgHeadUser = null;
    target.mImgAttender1 = null;
    target.mImgAttender2 = null;
    target.mImgAttender3 = null;
    target.mTvEllipsis = null;
    target.mTvAttenderCount = null;
    target.mTvDeadline = null;
    target.mIconStar = null;
    target.mTvRemindTime = null;
    target.tittleTV = null;
    target.mTimePicker = null;
    target.mRlRemindTime = null;
  }

}
