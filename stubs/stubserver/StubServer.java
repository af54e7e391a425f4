// Stand-in server: it stands in for the app's servers. One program that answers the app's RPC
// calls (the binary protocol of com.belrebex.aace over TCP, with the app's own frame and struct
// classes) from an in-memory store seeded from stubs/stubserver/data.json, and pushes messages to
// the connected apps. Start: StubServer [port] (or -Dstubserver.port; default
// ChannelManager.DEFAULT_PORT); -Dstubserver.data names another data file.
package stubserver;

import com.belrebex.aace.Frame;
import com.belrebex.aace.ChannelManager;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.itfpacker.PackStruct;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** Frame code for a service or method the stand-in doesn't answer. */
    public static final int NO_METHOD = -90003;

    /** One service: answers its methods with a reply body, or null for a method it doesn't have. */
    public interface Service {
        byte[] handle(Session session, String method, PackStream request) throws PackException;
    }

    /** One connected app; userId is set once it logs in. */
    public static class Session {
        final SocketChannel channel;
        public volatile long userId;

        Session(SocketChannel channel) {
            this.channel = channel;
        }
    }

    private final Store store;
    private final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
    private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
    private ServerSocketChannel server;

    public StubServer(Store store) {
        this.store = store;
        services.put("Login", new LoginHandler(store));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stubserver.port", ChannelManager.DEFAULT_PORT);
        Store store = Store.load(System.getProperty("stubserver.data", "stubs/stubserver/data.json"));
        int bound = new StubServer(store).start(port);
        System.out.println("stand-in server listening on port " + bound);
    }

    /** Listens on the local port (0: any free one) and returns it; connections are served on threads of their own. */
    public int start(int port) throws IOException {
        server = ServerSocketChannel.open();
        server.socket().bind(new InetSocketAddress(port));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Session session = new Session(server.accept());
                        sessions.add(session);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(session);
                            }
                        }, "stubserver-session").start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stubserver");
        acceptor.start();
        return server.socket().getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Session session : sessions) {
            session.channel.close();
        }
    }

    /** Sends a push to every connection the user is logged in on. */
    public void push(long userId, String service, String method, byte[] body) {
        for (Session session : sessions) {
            if (session.userId == userId) {
                send(session, new Frame(Frame.PUSH, 0, service, method, 0, body));
            }
        }
    }

    private void serve(Session session) {
        try {
            while (true) {
                Frame request = Frame.read(session.channel);
                if (request.kind != Frame.REQUEST) {
                    continue;
                }
                Service service = services.get(request.service);
                byte[] body = null;
                if (service != null) {
                    PackStream stream = new PackStream();
                    stream.setInBuffer(request.body);
                    try {
                        body = service.handle(session, request.method, stream);
                    } catch (PackException e) {
                        body = reply(-90006, null);
                    }
                }
                send(session, new Frame(Frame.REPLY, request.seq, request.service, request.method,
                        body == null ? NO_METHOD : 0, body));
            }
        } catch (IOException e) {
            sessions.remove(session);
            try {
                session.channel.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void send(Session session, Frame frame) {
        synchronized (session.channel) {
            try {
                frame.write(session.channel);
            } catch (IOException e) {
                // the session's reader ends it
            }
        }
    }

    /** A reply body: the service's code, then the struct as its one field, or no fields for null. */
    public static byte[] reply(int code, PackStruct struct) {
        byte[] buffer = new byte[PackStream.sizeOfInt(code) + 1 + (struct == null ? 0 : 1 + struct.size())];
        PackStream stream = new PackStream();
        stream.setOutBuffer(buffer);
        stream.putInt(code);
        if (struct == null) {
            stream.putByte((byte) 0);
        } else {
            stream.putByte((byte) 1);
            stream.putByte((byte) 6);
            struct.packData(stream);
        }
        return buffer;
    }
}
