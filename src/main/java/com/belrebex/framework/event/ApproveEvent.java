package com.belrebex.framework.event;

/**
 * An approval changed.
 */
public class ApproveEvent {
}
