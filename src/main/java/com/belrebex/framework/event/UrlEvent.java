/*
 * url starts null and the sender sets it after construction.
 */
package com.belrebex.framework.event;

/**
 * Asks the web view to load url.
 */
public class UrlEvent {
    public String url;
}
