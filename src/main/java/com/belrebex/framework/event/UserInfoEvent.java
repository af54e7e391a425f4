/*
 * The sender sets changed after construction; it starts false.
 */
package com.belrebex.framework.event;

/**
 * The user's profile changed.
 */
public class UserInfoEvent {
    public boolean changed;
}
