package com.belrebex.framework.event;

/**
 * Posted after a login finishes.
 */
public class InitLogisticsEvent {
}
