package com.belrebex.framework.event;

/**
 * The network connectivity changed.
 */
public class NetworkChangeEvent {
}
