package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.replyTask.
 */
public abstract class ReplyTaskCallback extends TaskResultCallback {
}
