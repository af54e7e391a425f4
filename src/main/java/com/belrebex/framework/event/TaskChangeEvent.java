/*
 * The constructor sets only type and task. The sender sets action and scope afterwards when a task
 * is removed; otherwise both stay 0.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.service.task.model.TaskVO;

/**
 * A task changed: type 1 edited, 2 detail loaded. action -1 removes task from lists, with its
 * subtasks when scope is 2.
 */
public class TaskChangeEvent {
    public int type;
    public TaskVO task;
    public int action;
    public int scope;

    public TaskChangeEvent(int type, TaskVO task) {
        this.type = type;
        this.task = task;
    }
}
