/*
 * errorMsg starts null and the sender sets it after construction.
 */
package com.belrebex.framework.event;

/**
 * The account was logged out by the server; errorMsg is shown before the login screen.
 */
public class ShowToastEvent {
    public String errorMsg;
}
