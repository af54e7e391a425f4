/*
 * AaceManager calls onShutdown once per listener, on a worker thread, after the current channel
 * fails.
 */
package com.belrebex.aace;

/** Told when the connection to the server drops (not when the app disconnects). */
public interface AaceListener {
    void onShutdown();
}
