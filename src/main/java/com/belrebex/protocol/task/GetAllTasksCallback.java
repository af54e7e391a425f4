package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.getAllTasks.
 */
public abstract class GetAllTasksCallback extends TaskInfoListCallback {
}
