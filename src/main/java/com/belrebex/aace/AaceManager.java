/*
 * A call picks a channel through channel(), which asks each handler in turn, or ChannelManager
 * when none is registered. It then registers a Pending under a fresh sequence, writes a REQUEST
 * frame and waits on the Pending's one-slot queue. ChannelManager starts one reader thread per new
 * connection through startReading. That thread fills pending entries from REPLY frames by sequence
 * and hands PUSH frames to processors keyed "service.method". When reading fails, the channel is
 * closed and every call waiting on it gets NO_CONNECTION at once; listeners hear of it only if the
 * channel was the current one.
 */
package com.belrebex.aace;

import com.belrebex.aace.call.CallResult;
import com.belrebex.aace.message.RequestMessage;
import com.belrebex.aace.packet.ResponsePacket;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The RPC runtime: sends a call as a REQUEST frame on the channel the handlers hand out, waits for
 * the REPLY with its sequence, reads the server's frames on a thread of its own and passes PUSH
 * frames to the processors registered for their service and method. Async replies, pushes and
 * the shutdown notice run on the runtime's worker threads.
 */
public class AaceManager {
    /**
     * Created eagerly, so every caller shares one pending map, sequence counter and worker pool.
     */
    private static final AaceManager instance = new AaceManager();

    /**
     * Copy-on-write lists, so channel() and the reader thread can iterate while handlers or
     * listeners are added.
     */
    private final List<AaceHandler> handlers = new CopyOnWriteArrayList<AaceHandler>();
    private final List<AaceListener> listeners = new CopyOnWriteArrayList<AaceListener>();
    /**
     * Keyed by service + "." + method, the same key read() builds from a PUSH frame.
     */
    private final Map<String, MessageProcessor> processors = new ConcurrentHashMap<String, MessageProcessor>();
    /**
     * Holds a call only while invoke waits for it; the finally block removes it, so a late reply
     * finds nothing and is dropped.
     */
    private final Map<Long, Pending> pending = new ConcurrentHashMap<Long, Pending>();
    /**
     * incrementAndGet gives the first call 1, so a push's sequence 0 never matches a waiting call.
     */
    private final AtomicLong sequence = new AtomicLong();
    /**
     * Cached pool of daemon threads: it grows as needed, and its threads never keep the JVM alive.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "aace");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * One waiting call. The channel is recorded so that a drop fails only the calls sent on that
     * channel.
     */
    private static class Pending {
        final SocketChannel channel;
        /**
         * Capacity 1: the first offer wins, and a later one (such as NO_CONNECTION after the real
         * reply) returns false and is lost.
         */
        final BlockingQueue<ResponsePacket> reply = new ArrayBlockingQueue<ResponsePacket>(1);

        Pending(SocketChannel channel) {
            this.channel = channel;
        }
    }

    public static AaceManager getInstance() {
        return instance;
    }

    public void addHandler(AaceHandler handler) {
        handlers.add(handler);
    }

    public void addListener(AaceListener listener) {
        listeners.add(listener);
    }

    /** Registers the receiver of the server's pushes for one service and method. */
    public void addProcessor(String service, String method, MessageProcessor processor) {
        // A second processor for the same service and method replaces the first.
        processors.put(service + "." + method, processor);
    }

    /** RequestMessage.LOGIN connects and logs in again on a worker thread; other types are ignored. */
    public void sendMessage(RequestMessage message) {
        if (message.getType() == RequestMessage.LOGIN) {
            workers.execute(new Runnable() {
                @Override
                public void run() {
                    // The result is discarded; the point is that the handlers see isActive true
                    // and reconnect and log in.
                    channel(true, true);
                }
            });
        }
    }

    /** Closes the connection without telling the listeners. */
    public void disconnect() {
        // close() clears the current channel here, so when the reader thread then fails, its own
        // close returns false and no onShutdown is sent.
        SocketChannel ch = ChannelManager.getInstance().current();
        if (ch != null) {
            ChannelManager.getInstance().close(ch);
        }
    }

    /**
     * A blocking call. The reply's code is the transport's: 0 with the service's body, or
     * NO_CONNECTION or TIMEOUT with none.
     */
    public ResponsePacket invoke(String service, String method, byte[] body, int timeout, boolean needLogin) {
        // channel() is synchronized, so this may wait while another thread is logging in.
        SocketChannel ch = channel(false, needLogin);
        if (ch == null) {
            return new ResponsePacket(CallResult.NO_CONNECTION, null);
        }
        long seq = sequence.incrementAndGet();
        Pending call = new Pending(ch);
        // Registered before the write, so a reply that arrives at once still finds its entry.
        pending.put(seq, call);
        try {
            // Locking on the channel keeps frames from concurrent callers from interleaving their
            // bytes.
            synchronized (ch) {
                new Frame(Frame.REQUEST, seq, service, method, 0, body).write(ch);
            }
            // Waits up to timeout ms; with 0 or less it doesn't wait, so unless the reply is
            // already queued the call gets TIMEOUT.
            ResponsePacket reply = call.reply.poll(timeout, TimeUnit.MILLISECONDS);
            return reply != null ? reply : new ResponsePacket(CallResult.TIMEOUT, null);
        } catch (IOException e) {
            return new ResponsePacket(CallResult.NO_CONNECTION, null);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the blocking wait cleared.
            Thread.currentThread().interrupt();
            return new ResponsePacket(CallResult.TIMEOUT, null);
        } finally {
            pending.remove(seq);
        }
    }

    /** Makes the call on a worker thread and hands its reply to {@code receiver}. */
    public boolean invokeAsync(final String service, final String method, final byte[] body, final Receiver receiver,
                               final int timeout, final boolean needLogin) {
        // invokeAsync always returns true; failures arrive later as the reply's code, on a worker
        // thread.
        workers.execute(new Runnable() {
            @Override
            public void run() {
                receiver.receive(invoke(service, method, body, timeout, needLogin));
            }
        });
        return true;
    }

    /** The form the clients' callbacks take inside the runtime. */
    public interface Receiver {
        void receive(ResponsePacket reply);
    }

    /** One check at a time, so calls that need a login wait for the one that logs in. */
    private synchronized SocketChannel channel(boolean isActive, boolean needLogin) {
        // With no handlers, needLogin is not used and ChannelManager's connection is used
        // directly.
        if (handlers.isEmpty()) {
            return ChannelManager.getInstance().getChannel(isActive);
        }
        // The first handler that returns a channel wins; later handlers are not asked.
        for (AaceHandler handler : handlers) {
            SocketChannel ch = handler.check(isActive, needLogin);
            if (ch != null) {
                return ch;
            }
        }
        return null;
    }

    void startReading(final SocketChannel ch) {
        // One daemon reader thread per channel; it ends only when reading that channel fails.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(ch);
            }
        }, "aace-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void read(SocketChannel ch) {
        try {
            while (true) {
                final Frame frame = Frame.read(ch);
                if (frame.kind == Frame.REPLY) {
                    // A reply whose call has already timed out or finished has no entry and is
                    // dropped.
                    Pending call = pending.get(frame.seq);
                    if (call != null) {
                        // offer rather than put, so a full slot never blocks the reader thread.
                        call.reply.offer(new ResponsePacket(frame.code, frame.body));
                    }
                } else if (frame.kind == Frame.PUSH) {
                    // A push with no registered processor is dropped, as is any frame kind other
                    // than REPLY and PUSH.
                    final MessageProcessor processor = processors.get(frame.service + "." + frame.method);
                    if (processor != null) {
                        // The processor runs on a worker so that a slow one doesn't stall reading
                        // of replies.
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                processor.__process(new ResponsePacket(frame.code, frame.body));
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            // Closing first clears the current channel, so the next getChannel reconnects; dropped
            // is false after an app disconnect.
            boolean dropped = ChannelManager.getInstance().close(ch);
            // Only calls sent on this channel fail; calls already waiting on a newer channel keep
            // waiting.
            for (Pending call : pending.values()) {
                if (call.channel == ch) {
                    call.reply.offer(new ResponsePacket(CallResult.NO_CONNECTION, null));
                }
            }
            if (dropped) {
                for (final AaceListener listener : listeners) {
                    workers.execute(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShutdown();
                        }
                    });
                }
            }
        }
    }
}
