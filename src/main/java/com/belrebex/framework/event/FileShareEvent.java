/*
 * Holds the pushed share's type code, which the sender sets after construction.
 */
package com.belrebex.framework.event;

/**
 * A pushed disk share; type 10005 is a file shared with this user.
 */
public class FileShareEvent {
    public int type;
}
