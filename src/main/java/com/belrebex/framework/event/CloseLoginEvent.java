package com.belrebex.framework.event;

/**
 * Closes the login screen.
 */
public class CloseLoginEvent {
}
