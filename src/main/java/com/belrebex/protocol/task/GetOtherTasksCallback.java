package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.getOtherTasks.
 */
public abstract class GetOtherTasksCallback extends TaskInfoListCallback {
}
