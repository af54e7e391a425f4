package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.updateScheduleTime.
 */
public abstract class IntReadHandlerM extends TaskResultCallback {
}
