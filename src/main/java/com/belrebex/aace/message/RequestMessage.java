/*
 * Holds one int type that tells the runtime what to do; the type is set at construction and never
 * changes.
 */
package com.belrebex.aace.message;

/** A message to the runtime itself, handed to AaceManager.sendMessage. */
public class RequestMessage {
    /** Connect and log in again, through the handlers' check(true, true). */
    public static final int LOGIN = 4;

    private final int type;

    public RequestMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
