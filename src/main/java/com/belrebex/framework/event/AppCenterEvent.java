package com.belrebex.framework.event;

/**
 * The app center list or one of its app dots changed.
 */
public class AppCenterEvent {
}
