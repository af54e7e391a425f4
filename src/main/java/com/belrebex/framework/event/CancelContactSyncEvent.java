package com.belrebex.framework.event;

/**
 * Cancels a pending contact sync.
 */
public class CancelContactSyncEvent {
}
