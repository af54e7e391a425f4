package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.readTask.
 */
public abstract class ReadTaskCallback extends TaskResultCallback {
}
