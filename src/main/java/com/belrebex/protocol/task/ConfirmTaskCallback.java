package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.confirmTask.
 */
public abstract class ConfirmTaskCallback extends TaskResultCallback {
}
