package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.deleteTask.
 */
public abstract class DeleteTaskCallback extends TaskResultCallback {
}
