package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.getMyTasks.
 */
public abstract class GetMyTasksCallback extends TaskInfoListCallback {
}
