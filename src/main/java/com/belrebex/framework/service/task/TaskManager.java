package com.belrebex.framework.service.task;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.task.model.CommentResultVO;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.TaskVO;

import java.util.List;
import java.util.Map;

/**
 * 任务入口接口
 */
public interface TaskManager {

  /**
   * 获取未完成的任务：创建的+需要我处理的
   */
  public void getUnFinishedTasks(int pageOffset, int pageSize, boolean localOnly,
      ApiCallback<List<TaskVO>> cb);

  /**
   * 获取完成的任务
   */
  public void getFinishedTasks(long date, int pageOffset, ApiCallback<Map<String, Object>> cb);

  /**
   * 创建任务
   */
  public void createTask(TaskVO task, ApiCallback<Void> cb);

  /**
   * 获取任务的详细信息
   */
  public void getTaskDetail(TaskVO taskId, ApiCallback<TaskVO> cb);

  /**
   * 从本地获取任务的详细信息
   */
  public void getTaskDetailByLocal(long taskId, ApiCallback<TaskVO> cb);

  /**
   * 删除任务
   */
  public void delTask(long taskId, long filterType, ApiCallback<Void> cb);

  /**
   * 变更任务状态
   */
  public void updateTaskStatus(long taskId, long filterType, int status, ApiCallback<Void> cb);

  /**
   * 评论任务
   * 
   * @param version 最新的评论版本
   */
  public void createComment(CommentVO comment, long version, ApiCallback<Void> cb);

  /**
   * 获取评论
   */
  public void getComment(long taskId, long version, long filterType,
      ApiCallback<CommentResultVO> cb);

  /**
   * 删除评论
   */
  public void deleteComment(long commentId, long version, long taskId, ApiCallback<Void> cb);

  /**
   * 任务提醒
   */
  public void sendPrompt(long taskId, long filterType, ApiCallback<Void> cb);

  /**
   * 修改任务基本信息
   */
  public void modifyTaskBasicInfo(TaskVO task, int remeberType, ApiCallback<Void> cb);

  /**
   * 修改任务负责人
   */
  public void modifyTaskCharger(TaskVO task, ApiCallback<Void> cb);

  /**
   * 修改任务--》修改相关人
   */
  public void modifyTaskMembers(TaskVO task, ApiCallback<Void> cb);

  /**
   * 修改任务状态
   */
  public void modifyTaskStatus(TaskVO task, ApiCallback<Void> cb);

  /**
   * 打开任务提醒开关
   */
  public void openRemind(long taskId, long filterType, ApiCallback<Void> cb);

  /**
   * 关闭任务提醒开关
   */
  public void closeRemind(long taskId, long filterType, ApiCallback<Void> cb);

  /**
   * 判断当前用户是否可以修改任务状态
   */
  public boolean canUpdateTaskStatus(TaskVO task);
}
