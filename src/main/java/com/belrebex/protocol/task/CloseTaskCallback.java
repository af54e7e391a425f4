package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.closeTaskAsync.
 */
public abstract class CloseTaskCallback extends TaskResultCallback {
}
