package com.belrebex.protocol.task;

/**
 * Reply of TaskClient.modifyTask.
 */
public abstract class ModifyTaskCallback extends TaskResultCallback {
}
