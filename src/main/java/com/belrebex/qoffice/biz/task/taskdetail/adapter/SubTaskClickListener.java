/*
 * Handles a click on a sub-task entry by recording an analytics event and then opening that
 * sub-task's detail screen. It passes the parent task's first id, read from the holder, and the
 * constant 1005.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.view.View;

import com.belrebex.framework.service.task.model.SimpleTaskVO;
import com.belrebex.qoffice.biz.task.TaskNavigator;

class SubTaskClickListener implements View.OnClickListener {
  final HeaderViewHolder holder;

  final SimpleTaskVO vo;

  SubTaskClickListener(HeaderViewHolder holder, SimpleTaskVO vo) {
    this.holder = holder;
    this.vo = vo;
  }

  @Override
  public void onClick(View view) {
    com.umeng.analytics.MobclickAgent.onEvent(holder.context, "task_taskdetail_sontask_opendetail_click");
    TaskNavigator.getInstance().openTaskDetail(view.getContext(), vo.getTaskId(), holder.task.getFirstId(), 1005);
  }
}
