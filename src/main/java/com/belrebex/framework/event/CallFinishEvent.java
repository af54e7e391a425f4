package com.belrebex.framework.event;

/**
 * A phone call ended.
 */
public class CallFinishEvent {
}
