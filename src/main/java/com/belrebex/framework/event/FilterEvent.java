/*
 * The constructor sets filterType, and the field stays public and writable afterwards.
 */
package com.belrebex.framework.event;

/**
 * The note list filter: 0 all, 1 to me, 2 to others.
 */
public class FilterEvent {
    public int filterType;

    public FilterEvent(int filterType) {
        this.filterType = filterType;
    }
}
