/*
 * Keeps one current SocketChannel behind the instance lock. getChannel reuses it while it is open;
 * otherwise it reads the address settings, connects, stores the new channel and starts its reader
 * thread. close clears the field only for the current channel, which is how AaceManager tells a
 * drop from a stale channel.
 */
package com.belrebex.aace;

import com.belrebex.uban.AppConfig;
import com.dragon.freeza.util.AppPrefs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

/**
 * Holds the one TCP connection to the RPC server. The address is a setting: the stored
 * preferences KEY_HOST and KEY_PORT, defaulting to AppConfig.allotHost and DEFAULT_PORT.
 */
public class ChannelManager {
    public static final String KEY_HOST = "aace_host";
    public static final String KEY_PORT = "aace_port";
    public static final int DEFAULT_PORT = 8700;
    /**
     * Connect timeout in milliseconds, passed to Socket.connect.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    private static final ChannelManager instance = new ChannelManager();
    /**
     * Read and written only under the instance lock; null after a drop, a disconnect or a failed
     * connect.
     */
    private SocketChannel channel;

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * The open connection, opened first when there is none (after a drop or a disconnect); null when
     * the server can't be reached. isActive is the caller's wish to connect now; either way a
     * missing connection is opened.
     */
    public synchronized SocketChannel getChannel(boolean isActive) {
        // isOpen also catches a channel that was closed without going through close().
        if (channel != null && channel.isOpen()) {
            return channel;
        }
        String host = AppPrefs.getInstance().getString(KEY_HOST, AppConfig.allotHost);
        int port = AppPrefs.getInstance().getInt(KEY_PORT, DEFAULT_PORT);
        SocketChannel ch = null;
        try {
            ch = SocketChannel.open();
            ch.socket().connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            if (ch != null) {
                // The failed channel was never stored, so close returns false and the current
                // field is left as it was.
                close(ch);
            }
            return null;
        }
        channel = ch;
        // Reading starts before the channel is returned, so the first call's reply has a reader.
        AaceManager.getInstance().startReading(ch);
        return ch;
    }

    /** Closes the connection; true when it was the current one. */
    synchronized boolean close(SocketChannel ch) {
        try {
            // Errors from closing are ignored; the channel counts as gone either way.
            ch.close();
        } catch (IOException e) {
        }
        // Compared by reference, so a stale channel never clears a newer one.
        if (ch != channel) {
            return false;
        }
        channel = null;
        return true;
    }

    synchronized SocketChannel current() {
        return channel;
    }
}
