/*
 * Carries the mode code, stored as given by the constructor.
 */
package com.belrebex.framework.event;

/**
 * The schedule calendar left mode (1 month, 2 week).
 */
public class ViewModeChangedEvent {
    public int mode;

    public ViewModeChangedEvent(int mode) {
        this.mode = mode;
    }
}
