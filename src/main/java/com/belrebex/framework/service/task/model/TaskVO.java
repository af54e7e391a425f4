/*
 * Carries one task's data between the task screens as private fields behind plain getters and
 * setters, plus a public listPosition that the adapter writes directly and a clone for editing a
 * copy. Nothing here checks values: every setter stores what it gets, and the list getters return
 * the stored lists themselves, so a caller that changes them changes this task. A serialized task
 * is written out with everything it references, and clone copies the fields one by one without
 * copying the objects they point to.
 */
package com.belrebex.framework.service.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task as the task screens show it. It is passed between screens as a Serializable extra.
 * level 1 marks a starred task; status 0 is in progress and 1 finished; taskVersion -1 means no
 * detail version is known yet.
 */
public class TaskVO implements Serializable, Cloneable {

    /**
     * Row of this task in the task list, kept by the list adapter.
     */
    public int listPosition;

    /**
     * No equals or hashCode is defined, so two TaskVO with the same taskId are still different
     * objects to equals and to hashed collections.
     */
    private long taskId;
    private String content;
    /**
     * Defaults to 0, so a task built without setStatus counts as in progress.
     */
    private int status;
    /**
     * Defaults to 0, which is not starred.
     */
    private int level;
    private int progress;
    private long deadline;
    private long createTime;
    private long modifyTime;
    /**
     * parentId, parentContent and parentStatus are set separately, and nothing here keeps them in
     * step.
     */
    private long parentId;
    private long firstId;
    /**
     * The creator, charger and member objects are held by reference, and a clone points to the
     * same ones.
     */
    private TaskUserVO creator;
    private TaskUserVO charger;
    /**
     * Serializing the task also writes each TaskUserVO here and each SimpleTaskVO in subTasks, so
     * those must be serializable or writing fails with NotSerializableException.
     */
    private List<TaskUserVO> members;
    private int remindType;
    private int remindFrequency;
    private String remindTime;
    private int commentVersion;
    private int commentCounts;
    private int subTaskCounts;
    private int finishedSubTaskCounts;
    private int filterType;
    /**
     * The -1 comes from the field initializer, which runs only for new objects; clone copies the
     * current value instead.
     */
    private int taskVersion = -1;
    private boolean remind;
    private boolean read;
    private boolean haveNewComment;
    private boolean collapse;
    private List<SimpleTaskVO> subTasks;
    private String parentContent;
    private int parentStatus;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getFirstId() {
        return firstId;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public TaskUserVO getCreator() {
        return creator;
    }

    public void setCreator(TaskUserVO creator) {
        this.creator = creator;
    }

    public TaskUserVO getCharger() {
        return charger;
    }

    public void setCharger(TaskUserVO charger) {
        this.charger = charger;
    }

    /**
     * Returns the stored list, not a copy, and null when setMembers was never called.
     */
    public List<TaskUserVO> getMembers() {
        return members;
    }

    public void setMembers(List<TaskUserVO> members) {
        this.members = members;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindFrequency() {
        return remindFrequency;
    }

    public void setRemindFrequency(int remindFrequency) {
        this.remindFrequency = remindFrequency;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public int getCommentVersion() {
        return commentVersion;
    }

    public void setCommentVersion(int commentVersion) {
        this.commentVersion = commentVersion;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }

    public int getSubTaskCounts() {
        return subTaskCounts;
    }

    public void setSubTaskCounts(int subTaskCounts) {
        this.subTaskCounts = subTaskCounts;
    }

    public int getFinishedSubTaskCounts() {
        return finishedSubTaskCounts;
    }

    public void setFinishedSubTaskCounts(int finishedSubTaskCounts) {
        this.finishedSubTaskCounts = finishedSubTaskCounts;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getTaskVersion() {
        return taskVersion;
    }

    public void setTaskVersion(int taskVersion) {
        this.taskVersion = taskVersion;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isHaveNewComment() {
        return haveNewComment;
    }

    public void setHaveNewComment(boolean haveNewComment) {
        this.haveNewComment = haveNewComment;
    }

    public boolean isCollapse() {
        return collapse;
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
    }

    /**
     * Like getMembers, this returns the stored list or null, and any clone shares it.
     */
    public List<SimpleTaskVO> getSubTasks() {
        return subTasks;
    }

    public void setSubTasks(List<SimpleTaskVO> subTasks) {
        this.subTasks = subTasks;
    }

    public String getParentContent() {
        return parentContent;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public int getParentStatus() {
        return parentStatus;
    }

    public void setParentStatus(int parentStatus) {
        this.parentStatus = parentStatus;
    }

    /**
     * A shallow copy: users and lists are shared with this task.
     */
    @Override
    public TaskVO clone() {
        // super.clone copies every field, listPosition included, and succeeds because the class
        // implements Cloneable.
        try {
            return (TaskVO) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while the class stays Cloneable; turning the checked
            // exception into an error lets clone do without a throws clause.
            throw new AssertionError(e);
        }
    }
}
