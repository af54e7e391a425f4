package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.updateReadReplyTime.
 */
public abstract class IntReadHandlerN extends TaskResultCallback {
}
