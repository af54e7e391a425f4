/*
 * Carries the request's text, which the constructor stores as content.
 */
package com.belrebex.framework.event;

/**
 * A friend request arrived.
 */
public class NewFriendEvent {
    public String content;

    public NewFriendEvent(String content) {
        this.content = content;
    }
}
