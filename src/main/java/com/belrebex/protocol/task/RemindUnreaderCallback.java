package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.remindUnreader.
 */
public abstract class RemindUnreaderCallback extends TaskResultCallback {
}
