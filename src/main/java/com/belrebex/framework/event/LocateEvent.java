/*
 * Carries the search keyword, stored by the constructor and read from the public field.
 */
package com.belrebex.framework.event;

/**
 * Asks for a place search by keyword.
 */
public class LocateEvent {
    public String keyword;

    public LocateEvent(String keyword) {
        this.keyword = keyword;
    }
}
