/*
 * of sets isConnected on a new instance. The implicit no-argument constructor, which is also
 * public, leaves the flag false.
 */
package com.belrebex.framework.event;

/**
 * The connection to the server came up or went down.
 */
public class LoginStateEvent {
    public boolean isConnected;

    public static LoginStateEvent of(boolean isConnected) {
        LoginStateEvent event = new LoginStateEvent();
        event.isConnected = isConnected;
        return event;
    }
}
