package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.getTaskList.
 */
public abstract class GetTaskListCallback extends TaskInfoListCallback {
}
