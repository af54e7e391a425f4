/*
 * AaceManager asks its registered handlers in order before each call and uses the first non-null
 * channel; with no handlers registered it asks ChannelManager instead.
 */
package com.belrebex.aace;

import java.nio.channels.SocketChannel;

/**
 * Asked for a channel before each call: isActive when the runtime is to (re)connect and log in
 * (RequestMessage.LOGIN), needLogin when the call needs a logged-in session (every call but the
 * login itself). Returns null when there is none.
 */
public interface AaceHandler {
    SocketChannel check(boolean isActive, boolean needLogin);
}
