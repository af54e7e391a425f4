package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.refuseTask.
 */
public abstract class RefuseTaskCallback extends TaskResultCallback {
}
