/*
 * Converts task and comment data between three forms: view objects used by the app, network
 * objects exchanged with the server, and database entities. Entities keep users and lists as JSON
 * strings, written with Gson or CloudFileUrlUtil and parsed back on read. Some paths go through
 * the view form on the way, so a network comment becomes a CommentVO before it becomes a
 * CommentEntity. The class has no fields. The only outside state it reads is the current user id
 * from AccountManager, used to pick a remind flag, and the role that TaskRemindUtils works out
 * from creator and charger uids.
 */
package com.belrebex.framework.service.task.mapper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.framework.database.generator.CommentEntity;
import com.belrebex.framework.database.generator.TaskEntity;
import com.belrebex.framework.prefs.CloudFileUrlUtil;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.AttachmentVO;
import com.belrebex.framework.service.task.model.CommentVO;
import com.belrebex.framework.service.task.model.SimpleTaskVO;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.net.Attachment;
import com.belrebex.net.Comment;
import com.belrebex.net.Reminder;
import com.belrebex.net.TaskDetail;
import com.belrebex.net.TaskInfo;
import com.belrebex.net.TaskInfo2;
import com.belrebex.net.TaskMember;
import com.belrebex.net.TaskSummary;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskMapper {

  /**
   * Builds the network detail for a TaskVO. Scalar fields go into a TaskInfo2 base info, and
   * remind frequency and time go into a nested Reminder. Creator, charger and members are
   * converted through the TaskUserVO overloads, so a null user becomes an empty TaskMember and a
   * null member list becomes an empty list. The task id is not set.
   */
  public TaskDetail transformToNet(TaskVO task) {
    TaskDetail taskDetail = new TaskDetail();
    TaskInfo2 taskInfo = new TaskInfo2();
    taskInfo.setTaskLabel(task.getLevel());
    taskInfo.setRemindType(task.getRemindType());
    Reminder reminder = new Reminder();
    reminder.setType(task.getRemindFrequency());
    reminder.setRemindTime(task.getRemindTime());
    taskInfo.setRemindFcy(reminder);
    taskInfo.setProgress(task.getProgress());
    taskInfo.setDeadline(task.getDeadline());
    taskInfo.setUpdateTime(task.getModifyTime());
    taskInfo.setCreateTime(task.getCreateTime());
    taskInfo.setPid(task.getParentId());
    taskInfo.setContent(task.getContent());
    taskInfo.setFpid(task.getFirstId());
    taskDetail.setBaseInfo(taskInfo);
    taskDetail.setCreator(transformToNet(task.getCreator()));
    taskDetail.setCharger(transformToNet(task.getCharger()));
    taskDetail.setMembers(transformToNet(task.getMembers()));
    taskDetail.setStatus(task.getStatus());
    return taskDetail;
  }

  /**
   * Flattens a TaskVO into a row. Creator, charger and members are stored as Gson JSON strings,
   * which transformFromDB(TaskVO, TaskEntity) parses back. The read flag and the comment count are
   * not written.
   */
  public TaskEntity transformToDB(TaskVO task) {
    TaskEntity taskEntity = new TaskEntity();
    Gson gson = new Gson();
    taskEntity.setTaskId(task.getTaskId());
    taskEntity.setContent(task.getContent());
    taskEntity.setStatus(task.getStatus());
    taskEntity.setLevel(task.getLevel());
    taskEntity.setProgress(task.getProgress());
    taskEntity.setDeadline(task.getDeadline());
    taskEntity.setCreateTime(task.getCreateTime());
    taskEntity.setModifyTime(task.getModifyTime());
    taskEntity.setParentId(task.getParentId());
    taskEntity.setFirstId(task.getFirstId());
    taskEntity.setCreator(gson.toJson(task.getCreator()));
    taskEntity.setCharger(gson.toJson(task.getCharger()));
    taskEntity.setMembers(gson.toJson(task.getMembers()));
    taskEntity.setRemindType(task.getRemindType());
    taskEntity.setRemindFrequency(task.getRemindFrequency());
    taskEntity.setRemindTime(task.getRemindTime());
    taskEntity.setCommentVersion(task.getCommentVersion());
    taskEntity.setSubTaskCounts(task.getSubTaskCounts());
    taskEntity.setFinishedSubTaskCounts(task.getFinishedSubTaskCounts());
    // The filter type is the role that TaskRemindUtils derives from the creator and charger uids,
    // so both users must be set on the VO before this call.
    taskEntity.setFilterType(
        TaskRemindUtils.getUserRole(task.getCreator().getUid(), task.getCharger().getUid()));
    taskEntity.setTaskVersion(task.getTaskVersion());
    taskEntity.setIsRemind(task.isRemind());

    return taskEntity;
  }

  /**
   * Builds a row from a list summary. Creator and charger are rebuilt as TaskUserVO from uid and
   * name only, so their JSON has the shape transformFromDB expects. Members, the remind flag and
   * the new-comment flag are left unset.
   */
  public TaskEntity transformToDB(TaskSummary taskSummary) {
    TaskInfo2 taskInfo = taskSummary.getTaskInfo();
    TaskEntity taskEntity = new TaskEntity();
    Gson gson = new Gson();
    taskEntity.setTaskId(taskSummary.getTaskId());
    taskEntity.setContent(taskInfo.getContent());
    taskEntity.setStatus(taskSummary.getStatus());
    taskEntity.setProgress(taskInfo.getProgress());
    taskEntity.setDeadline(taskInfo.getDeadline());
    taskEntity.setCreateTime(taskInfo.getCreateTime());
    taskEntity.setRemindType(taskInfo.getRemindType());
    // The summary carries the comment version as a long, and the cast keeps only its low 32 bits.
    taskEntity.setCommentVersion((int) taskSummary.getCommentVersion());
    taskEntity.setSubTaskCounts(taskSummary.getSubTaskCounts());
    taskEntity.setFinishedSubTaskCounts(taskSummary.getFinishedSubTaskCounts());
    taskEntity.setFirstId(taskInfo.getFpid());

    // The reminder is read without a null check, so every summary must carry a remind-frequency
    // object.
    Reminder reminder = taskInfo.getRemindFcy();
    taskEntity.setRemindTime(reminder.getRemindTime());
    taskEntity.setRemindFrequency(reminder.getType());
    TaskUserVO charger = new TaskUserVO(taskSummary.getCharger().getUid(),
        taskSummary.getCharger().getName());
    TaskUserVO creator = new TaskUserVO(taskSummary.getCreator().getUid(),
        taskSummary.getCreator().getName());
    taskEntity.setCharger(gson.toJson(charger));
    taskEntity.setCreator(gson.toJson(creator));
    taskEntity.setModifyTime(taskInfo.getUpdateTime());
    taskEntity.setParentId(taskInfo.getPid());
    taskEntity.setLevel(taskInfo.getTaskLabel());
    // A summary has no task version, so the row gets -1 here. Detail merges instead store the
    // version passed to transformFromNet(TaskVO, TaskDetail, int).
    taskEntity.setTaskVersion(-1);
    taskEntity.setIsRead(taskSummary.isRead());
    taskEntity.setCommentCounts(taskSummary.getCommentCounts());
    taskEntity.setFilterType(
        TaskRemindUtils.getUserRole(taskSummary.getCreator().getUid(), taskSummary.getCharger().getUid()));
    return taskEntity;
  }

  /**
   * A null or empty input gives a new empty list. Otherwise the output has one row per summary, in
   * the same order.
   */
  public List<TaskEntity> transformToDB(List<TaskSummary> vos) {
    List<TaskEntity> taskEntities = new ArrayList<TaskEntity>();
    if (vos == null || vos.isEmpty()) {
      return taskEntities;
    }

    for (TaskSummary vo : vos) {
      taskEntities.add(transformToDB(vo));
    }
    return taskEntities;
  }

  /**
   * Users, the at-member list and the files are stored as JSON text.
   * transformFromDB(CommentEntity) reads them back through CloudFileUrlUtil.
   */
  public CommentEntity transformToDB(CommentVO comment) {
    CommentEntity commentEntity = new CommentEntity();
    Gson gson = new Gson();
    commentEntity.setCommentId(comment.getCommentId());
    commentEntity.setTaskId(comment.getTaskId());
    commentEntity.setContent(comment.getContent());
    commentEntity.setFiles(gson.toJson(comment.getFiles()));
    commentEntity.setCreateTime(comment.getCreateTime());
    commentEntity.setFromUser(gson.toJson(comment.getFromUser()));
    commentEntity.setToUser(gson.toJson(comment.getToUser()));
    commentEntity.setAtMembers(gson.toJson(comment.getAtMembers()));
    return commentEntity;
  }

  /**
   * Goes through the view form so that file and user conversion is shared with transformFromNet.
   * The task id is passed in because the network comment is not read for one.
   */
  public CommentEntity transformToDB(Comment comment, long taskId) {
    return transformToDB(transformFromNet(comment, taskId));
  }

  /**
   * The generic list types are passed as TypeToken types, so the files come back as AttachmentVO
   * elements and the at-members as TaskUserVO elements.
   */
  public CommentVO transformFromDB(CommentEntity comment) {
    CommentVO commentVO = new CommentVO();
    commentVO.setCommentId(comment.getCommentId());
    commentVO.setTaskId(comment.getTaskId());
    commentVO.setContent(comment.getContent());
    commentVO.setFiles(CloudFileUrlUtil.fromJsonByType(comment.getFiles(), new TypeToken<List<AttachmentVO>>() {
    }.getType()));
    commentVO.setCreateTime(comment.getCreateTime());
    commentVO.setFromUser(CloudFileUrlUtil.fromJson(comment.getFromUser(), TaskUserVO.class));
    commentVO.setToUser(CloudFileUrlUtil.fromJson(comment.getToUser(), TaskUserVO.class));
    commentVO.setAtMembers(CloudFileUrlUtil.fromJsonByType(comment.getAtMembers(), new TypeToken<List<TaskUserVO>>() {
    }.getType()));
    return commentVO;
  }

  /**
   * The input list must be non-null. The output keeps the input order, one VO per row.
   */
  public List<CommentVO> transformListFromDB(List<CommentEntity> comments) {
    List<CommentVO> commentVOs = new ArrayList<CommentVO>();
    for (CommentEntity comment : comments) {
      commentVOs.add(transformFromDB(comment));
    }
    return commentVOs;
  }

  /**
   * Builds a view comment for the given task. A missing file list becomes an empty list. Missing
   * users stay null, and a missing at-member list stays null through transTaskUsersFromNet.
   */
  public CommentVO transformFromNet(Comment comment, long taskId) {
    CommentVO commentVO = new CommentVO();
    commentVO.setCommentId(comment.getCommentId());
    commentVO.setTaskId(taskId);
    commentVO.setContent(comment.getContent());
    List<AttachmentVO> fileVOs = new ArrayList<AttachmentVO>();
    if (comment.getFiles() != null) {
      for (Attachment file : comment.getFiles()) {
        fileVOs.add(transformFromNet(file));
      }
    }
    commentVO.setFiles(fileVOs);
    commentVO.setCreateTime(comment.getCommentTime());
    commentVO.setFromUser(transformFromNet(comment.getFromUser()));
    commentVO.setToUser(transformFromNet(comment.getToUser()));
    commentVO.setAtMembers(transTaskUsersFromNet(comment.getVomembers()));
    return commentVO;
  }

  public AttachmentVO transformFromNet(Attachment file) {
    AttachmentVO attachmentVO = new AttachmentVO();
    attachmentVO.setSource(file.getSource());
    attachmentVO.setSmallUrl(file.getSmallUrl());
    attachmentVO.setOriginalUrl(file.getOriginalUrl());
    attachmentVO.setName(file.getName());
    attachmentVO.setFileSize(file.getFilesize());
    attachmentVO.setFileType(file.getFiletype());
    return attachmentVO;
  }

  public List<CommentVO> transformFromNet(List<Comment> comments, long taskId) {
    List<CommentVO> commentVOs = new ArrayList<CommentVO>();
    for (Comment comment : comments) {
      commentVOs.add(transformFromNet(comment, taskId));
    }
    return commentVOs;
  }

  /**
   * Builds the network comment to send. The comment id and task id are not set. A null from-user
   * or to-user becomes an empty TaskMember, and null at-members or files become empty lists, so
   * the request never holds nulls for these.
   */
  public Comment transformToNet(CommentVO comment) {
    Comment comment2 = new Comment();
    comment2.setContent(comment.getContent());
    comment2.setCommentTime(comment.getCreateTime());
    List<AttachmentVO> files = comment.getFiles();
    ArrayList<Attachment> files2 = new ArrayList<Attachment>();
    if (files != null) {
      for (AttachmentVO file : files) {
        files2.add(transformToNet(file));
      }
    }
    comment2.setFiles(files2);
    comment2.setFromUser(transformToNet(comment.getFromUser()));
    comment2.setToUser(transformToNet(comment.getToUser()));
    comment2.setVomembers(transformToNet(comment.getAtMembers()));
    return comment2;

  }

  public Attachment transformToNet(AttachmentVO attachment) {
    Attachment attachment2 = new Attachment();
    attachment2.setFilesize(attachment.getFileSize());
    attachment2.setFiletype(attachment.getFileType());
    attachment2.setName(attachment.getName());
    attachment2.setOriginalUrl(attachment.getOriginalUrl());
    attachment2.setSmallUrl(attachment.getSmallUrl());
    attachment2.setSource(attachment.getSource());
    return attachment2;
  }

  /**
   * Does the same mapping as transformToDB(TaskSummary) but keeps creator and charger as objects
   * and sets the read flag. Members, modify time, task version and filter type stay at the VO's
   * defaults.
   */
  public TaskVO transformFromNet(TaskSummary taskSummary) {
    TaskInfo2 taskInfo = taskSummary.getTaskInfo();
    TaskVO taskVO = new TaskVO();
    taskVO.setTaskId(taskSummary.getTaskId());
    taskVO.setContent(taskInfo.getContent());
    taskVO.setStatus(taskSummary.getStatus());
    taskVO.setProgress(taskInfo.getProgress());
    taskVO.setDeadline(taskInfo.getDeadline());
    taskVO.setCreateTime(taskInfo.getCreateTime());
    taskVO.setRemindType(taskInfo.getRemindType());
    taskVO.setCommentVersion((int) taskSummary.getCommentVersion());
    taskVO.setSubTaskCounts(taskSummary.getSubTaskCounts());
    taskVO.setFinishedSubTaskCounts(taskSummary.getFinishedSubTaskCounts());
    TaskUserVO charger = new TaskUserVO(taskSummary.getCharger().getUid(),
        taskSummary.getCharger().getName());
    TaskUserVO creator = new TaskUserVO(taskSummary.getCreator().getUid(),
        taskSummary.getCreator().getName());
    taskVO.setCharger(charger);
    taskVO.setCreator(creator);
    taskVO.setLevel(taskInfo.getTaskLabel());
    taskVO.setRead(taskSummary.isRead());
    Reminder reminder = taskInfo.getRemindFcy();
    taskVO.setRemindTime(reminder.getRemindTime());
    taskVO.setRemindFrequency(reminder.getType());
    taskVO.setCommentCounts(taskSummary.getCommentCounts());
    taskVO.setParentId(taskInfo.getPid());
    taskVO.setFirstId(taskInfo.getFpid());
    return taskVO;

  }

  /**
   * A null or empty input gives an empty list. Otherwise each summary maps to a new VO, in input
   * order.
   */
  public List<TaskVO> transformFromNet(List<TaskSummary> vos) {
    List<TaskVO> taskVOs = new ArrayList<TaskVO>();
    if (vos == null || vos.isEmpty()) {
      return taskVOs;
    }
    for (TaskSummary vo : vos) {
      taskVOs.add(transformFromNet(vo));
    }
    return taskVOs;
  }

  /**
   * Merges a server detail into the caller's TaskVO in place and returns that same instance. The
   * task id is not touched, so the VO must already carry it. The version argument becomes the VO's
   * task version.
   */
  public TaskVO transformFromNet(TaskVO task, TaskDetail taskDetail, int version) {
    TaskInfo2 baseInfo = taskDetail.getBaseInfo();
    Reminder reminder = baseInfo.getRemindFcy();
    // Collects the raw creator, charger and member entries so the loop below can find the current
    // user's remind flag in whichever role they hold.
    List<TaskMember> members = new ArrayList<TaskMember>();
    task.setContent(baseInfo.getContent());
    task.setStatus(taskDetail.getStatus());
    task.setLevel(baseInfo.getTaskLabel());
    task.setProgress(baseInfo.getProgress());
    task.setDeadline(baseInfo.getDeadline());
    task.setCreateTime(baseInfo.getCreateTime());
    task.setModifyTime(baseInfo.getUpdateTime());
    task.setParentId(baseInfo.getPid());
    task.setFirstId(baseInfo.getFpid());
    task.setCreator(transformFromNet(taskDetail.getCreator()));
    members.add(taskDetail.getCreator());
    task.setCharger(transformFromNet(taskDetail.getCharger()));
    members.add(taskDetail.getCharger());
    // A null member list on the detail leaves the VO's members null, and nothing extra is added to
    // the search list.
    task.setMembers(transTaskUsersFromNet(taskDetail.getMembers()));
    if (taskDetail.getMembers() != null) {
      members.addAll(taskDetail.getMembers());
    }
    task.setRemindType(baseInfo.getRemindType());
    task.setRemindFrequency(reminder.getType());
    task.setRemindTime(reminder.getRemindTime());
    task.setTaskVersion(version);

    // the remind switch belongs to the current user's entry among creator, charger and members
    for (TaskMember member : members) {
      // Later matches overwrite earlier ones. The order is creator, charger, then members, so a
      // member entry wins over a creator entry for the same uid. If no entry matches, the VO keeps
      // its previous remind value.
      if (member.getUid().equals(AccountManager.getInstance().getUserId())) {
        task.setRemind(member.isRemind());
      }
    }

    // Missing subtasks give an empty list rather than null.
    List<SimpleTaskVO> simpleTaskVOs = transformSimpleFromNet(taskDetail.getSubtasks());
    task.setSubTasks(simpleTaskVOs);

    task.setParentContent(taskDetail.getPtaskContent());

    return task;
  }

  public List<SimpleTaskVO> transformSimpleFromNet(List<TaskInfo> subTaskInfos) {
    List<SimpleTaskVO> simpleTaskVOs = new ArrayList<SimpleTaskVO>();
    if (subTaskInfos != null) {
      for (TaskInfo taskInfo : subTaskInfos) {
        simpleTaskVOs.add(transformFromNet(taskInfo));
      }
    }
    return simpleTaskVOs;
  }

  /**
   * Maps a subtask entry for display. A missing charger or creator stays null.
   */
  public SimpleTaskVO transformFromNet(TaskInfo taskInfo) {
    SimpleTaskVO simpleTaskVO = new SimpleTaskVO();
    simpleTaskVO.setContent(taskInfo.getContent());
    simpleTaskVO.setTaskId(taskInfo.getTaskId());
    simpleTaskVO.setStatus(taskInfo.getStatus());
    simpleTaskVO.setCharger(transformFromNet(taskInfo.getCharger()));
    simpleTaskVO.setCreator(transformFromNet(taskInfo.getCreator()));
    simpleTaskVO.setSubTaskCount(taskInfo.getSubTaskCount());

    return simpleTaskVO;
  }

  /**
   * Fills the given VO, or a new one when it is null, from a stored row. Task id, content and
   * status are always copied. Most other columns overwrite only when non-null, so values already
   * on the VO survive gaps, such as rows built from summaries that have no modify time.
   */
  public TaskVO transformFromDB(TaskVO vo, TaskEntity task) {
    Gson gson = new Gson();
    if (vo == null) {
      vo = new TaskVO();
    }
    vo.setTaskId(task.getTaskId());
    vo.setContent(task.getContent());
    vo.setStatus(task.getStatus());
    if (task.getLevel() != null) {
      vo.setLevel(task.getLevel());
    }
    if (task.getProgress() != null) {
      vo.setProgress(task.getProgress());
    }
    if (task.getDeadline() != null) {
      vo.setDeadline(task.getDeadline());
    }
    if (task.getCreateTime() != null) {
      vo.setCreateTime(task.getCreateTime());
    }
    if (task.getModifyTime() != null) {
      vo.setModifyTime(task.getModifyTime());
    }
    if (task.getParentId() != null) {
      vo.setParentId(task.getParentId());
    }
    if (task.getFirstId() != null) {
      vo.setFirstId(task.getFirstId());
    }
    if (task.getCreator() != null) {
      vo.setCreator(gson.fromJson(task.getCreator(), TaskUserVO.class));
    }
    if (task.getCharger() != null) {
      vo.setCharger(gson.fromJson(task.getCharger(), TaskUserVO.class));
    }
    // Members are always replaced. An empty or absent JSON column gives an empty list, so members
    // from an earlier VO are not kept.
    List<TaskUserVO> atMembers = new ArrayList<TaskUserVO>();
    if (!TextUtils.isEmpty(task.getMembers())) {
      atMembers = gson.fromJson(task.getMembers(), new TypeToken<List<TaskUserVO>>() {
      }.getType());
    }
    vo.setMembers(atMembers);
    if (task.getRemindType() != null) {
      vo.setRemindType(task.getRemindType());
    }
    if (task.getRemindFrequency() != null) {
      vo.setRemindFrequency(task.getRemindFrequency());
    }
    if (task.getRemindTime() != null) {
      vo.setRemindTime(task.getRemindTime());
    }
    if (task.getCommentVersion() != null) {
      vo.setCommentVersion(task.getCommentVersion());
    }
    if (task.getSubTaskCounts() != null) {
      vo.setSubTaskCounts(task.getSubTaskCounts());
    }
    if (task.getFinishedSubTaskCounts() != null) {
      vo.setFinishedSubTaskCounts(task.getFinishedSubTaskCounts());
    }
    if (task.getFilterType() != null) {
      vo.setFilterType(task.getFilterType());
    }
    if (task.getTaskVersion() != null) {
      vo.setTaskVersion(task.getTaskVersion());
    }
    // The read flag, new-comment flag, remind flag and comment count are copied only when their
    // columns are set. Otherwise the VO keeps what it already had.
    if (task.getIsRead() != null) {
      vo.setRead(task.getIsRead() == null ? true : task.getIsRead());
    }
    if (task.getHaveNewComment() != null) {
      vo.setHaveNewComment(task.getHaveNewComment() == null ? true : task.getHaveNewComment());
    }
    if (task.getIsRemind() != null) {
      vo.setRemind(task.getIsRemind() == null ? false : task.getIsRemind());
    }
    if (task.getCommentCounts() != null) {
      vo.setCommentCounts(task.getCommentCounts() == null ? 0 : task.getCommentCounts());
    }
    return vo;
  }

  /**
   * Each row is mapped into a fresh VO, because null is passed as the target. A null or empty
   * input gives an empty list.
   */
  public List<TaskVO> transformFromDB(List<TaskEntity> tasks) {
    List<TaskVO> taskList = new ArrayList<TaskVO>();
    if (tasks == null || tasks.isEmpty()) {
      return taskList;
    }
    for (TaskEntity task : tasks) {
      taskList.add(transformFromDB(null, task));
    }
    return taskList;
  }

  /**
   * Keeps only name and uid. A null input gives null, which the collection methods pass through as
   * null entries.
   */
  public TaskUserVO transformFromNet(TaskMember taskMember) {
    if (taskMember == null) {
      return null;
    }
    TaskUserVO taskUserVO = new TaskUserVO();
    taskUserVO.setName(taskMember.getName());
    taskUserVO.setUid(taskMember.getUid());
    return taskUserVO;
  }

  /**
   * Unlike the other list converters, a null input returns null here rather than an empty list.
   * The output is sized to match the input, one entry per member.
   */
  public List<TaskUserVO> transTaskUsersFromNet(List<TaskMember> members) {
    if (members == null) {
      return null;
    } else {
      List<TaskUserVO> users = new ArrayList<TaskUserVO>(members.size());
      for (TaskMember taskMember : members) {
        users.add(transformFromNet(taskMember));
      }
      return users;
    }
  }

  /**
   * A null user becomes an empty TaskMember, so the network lists and user fields built from it
   * never hold null.
   */
  public TaskMember transformToNet(TaskUserVO users) {
    if (users == null) {
      return new TaskMember();
    } else {
      TaskMember member = new TaskMember();
      member.setUid(users.getUid());
      member.setName(users.getName());
      return member;
    }
  }

  /**
   * A null or empty input gives an empty ArrayList. Otherwise each user maps to one TaskMember, in
   * order.
   */
  public ArrayList<TaskMember> transformToNet(List<TaskUserVO> users) {
    ArrayList<TaskMember> members = new ArrayList<TaskMember>();
    if (users == null || users.isEmpty()) {
      return members;
    }
    for (TaskUserVO user : users) {
      members.add(transformToNet(user));
    }
    return members;
  }

  /**
   * Builds only the base info for a request. Unlike transformToNet(TaskVO), the update time is
   * stamped with the current clock in milliseconds rather than copied from the VO's modify time.
   */
  public TaskInfo2 transVoToNet(TaskVO task) {
    TaskInfo2 taskInfo = new TaskInfo2();
    taskInfo.setContent(task.getContent());
    taskInfo.setCreateTime(task.getCreateTime());
    taskInfo.setDeadline(task.getDeadline());
    taskInfo.setPid(task.getParentId());
    taskInfo.setProgress(task.getProgress());
    taskInfo.setRemindType(task.getRemindType());
    taskInfo.setTaskLabel(task.getLevel());
    taskInfo.setFpid(task.getFirstId());
    taskInfo.setUpdateTime(System.currentTimeMillis());
    Reminder r = new Reminder();
    r.setRemindTime(task.getRemindTime());
    r.setType(task.getRemindFrequency());
    taskInfo.setRemindFcy(r);
    return taskInfo;
  }

  /**
   * Builds a minimal subtask row with id, content, status, a fixed filter type and creator and
   * charger JSON. The grandPid argument is stored as the parent id and parentPid as the first id.
   */
  public TaskEntity transformFromNet(TaskInfo taskInfo, long grandPid, long parentPid) {
    TaskEntity task = new TaskEntity();
    task.setTaskId(taskInfo.getTaskId());
    task.setContent(taskInfo.getContent());
    task.setStatus(taskInfo.getStatus());
    task.setFilterType(103);
    task.setParentId(grandPid);
    task.setFirstId(parentPid);
    task.setCreator(CloudFileUrlUtil.toJson(transformFromNet(taskInfo.getCreator())));
    task.setCharger(CloudFileUrlUtil.toJson(transformFromNet(taskInfo.getCharger())));
    return task;
  }

  /**
   * Reads back the subset that transformFromNet(TaskInfo, long, long) writes, parsing charger and
   * creator through CloudFileUrlUtil. The subtask count is not restored.
   */
  public SimpleTaskVO transformFromDB(TaskEntity task) {
    SimpleTaskVO vo = new SimpleTaskVO();
    vo.setStatus(task.getStatus());
    vo.setTaskId(task.getTaskId());
    vo.setContent(task.getContent());
    vo.setCharger(CloudFileUrlUtil.fromJson(task.getCharger(), TaskUserVO.class));
    vo.setCreator(CloudFileUrlUtil.fromJson(task.getCreator(), TaskUserVO.class));
    return vo;
  }

  /**
   * The input must be a non-null list. Each row becomes one SimpleTaskVO, in order.
   */
  public List<SimpleTaskVO> transformSimpleFromDB(List<TaskEntity> tasks) {
    List<SimpleTaskVO> simpleTaskVOs = new ArrayList<SimpleTaskVO>();
    for (TaskEntity task : tasks) {
      simpleTaskVOs.add(transformFromDB(task));
    }
    return simpleTaskVOs;
  }

  /**
   * Copies the listed fields from a freshly mapped row onto the stored row and returns the stored
   * row. Each value is taken as is, even when the source never set it. Task id, parent id, comment
   * version, subtask counts, read flag, new-comment flag, comment count and filter type keep their
   * stored values.
   */
  public TaskEntity transformFromDBForUpdate(TaskEntity dbtask, TaskEntity nettask) {
    dbtask.setRemindFrequency(nettask.getRemindFrequency());
    dbtask.setCharger(nettask.getCharger());
    dbtask.setRemindTime(nettask.getRemindTime());
    dbtask.setCreator(nettask.getCreator());
    dbtask.setContent(nettask.getContent());
    dbtask.setDeadline(nettask.getDeadline());
    dbtask.setIsRemind(nettask.getIsRemind());
    dbtask.setLevel(nettask.getLevel());
    dbtask.setMembers(nettask.getMembers());
    dbtask.setModifyTime(nettask.getModifyTime());
    dbtask.setProgress(nettask.getProgress());
    dbtask.setRemindType(nettask.getRemindType());
    dbtask.setStatus(nettask.getStatus());
    dbtask.setTaskVersion(nettask.getTaskVersion());
    dbtask.setFirstId(nettask.getFirstId());
    return dbtask;
  }
}
