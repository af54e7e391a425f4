/*
 * Immutable: the constructor fixes the type code and getType returns it. The code is not checked
 * against any range.
 */
package com.belrebex.framework.event;

/**
 * The business cards changed: 0 list and upload count, 1 list, 2 upload count.
 */
public class RolodexRefreshEvent {
    private final int type;

    public RolodexRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
