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
import com.belrebex.protocol.RpcBody;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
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
    private volatile boolean stopped;
    private final ThreadLocal<List<Object[]>> afterReply = new ThreadLocal<List<Object[]>>() {
        @Override
        protected List<Object[]> initialValue() {
            return new ArrayList<Object[]>();
        }
    };

    public StubServer(Store store) {
        this.store = store;
        store.rpc = this;
        ContactsHandler contacts = new ContactsHandler(this, store);
        services.put("Login", new LoginHandler(this, store, contacts));
        services.put("Message", new MessageHandler(this, store));
        services.put("Offline", new OfflineHandler(this, store));
        services.put("Group", new GroupHandler(this, store));
        services.put("Contacts", contacts);
        services.put("ContactSync", new ContactSyncHandler(store));
        services.put("Friend", new FriendHandler(this, store));
        services.put("Task", new TaskHandler(store));
        services.put("TaskSrv", new TaskSrvHandler(store));
        services.put("Youban", new YoubanHandler(store));
        services.put("AppSchedule", new AppScheduleHandler(store));
        services.put("Step", new StepHandler(store));
        services.put("Call", new CallHandler(this, store));
        services.put("CallRecord", new CallRecordHandler(store));
        services.put("OpenPhone", new OpenPhoneHandler(store));
        services.put("IosToken", new IosTokenHandler(store));
        services.put("DotSrv", new DotSrvHandler(store));
        services.put("MultipleCustomize", new CustomizeHandler(store));
        services.put("IcOpenAccount", new OpenAccountHandler(store));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("stubserver.port", ChannelManager.DEFAULT_PORT);
        Store store = Store.load(System.getProperty("stubserver.data", "stubs/stubserver/data.json"));
        int bound = new StubServer(store).start(port);
        System.out.println("stand-in server listening on port " + bound);
        System.out.println("stand-in HTTP server listening on port " + new HttpStub(store).start(bound + 1));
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
                        if (stopped) {
                            // accepted while or after stop() ran: closed, not served
                            session.channel.close();
                            return;
                        }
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
        stopped = true;
        server.close();
        for (Session session : sessions) {
            session.channel.close();
        }
    }

    /** Handles a request as the given user sends it, off the wire (a second user in tests). */
    public byte[] callAs(long userId, String service, String method, byte[] request) throws PackException {
        Session session = new Session(null);
        session.userId = userId;
        PackStream stream = new PackStream();
        stream.setInBuffer(request);
        synchronized (store) {
            return services.get(service).handle(session, method, stream);
        }
    }

    /** Sends a push to every connection the user is logged in on; false when there is none. */
    public boolean push(long userId, String service, String method, byte[] body) {
        boolean sent = false;
        for (Session session : sessions) {
            if (session.userId == userId) {
                send(session, new Frame(Frame.PUSH, 0, service, method, 0, body));
                sent = true;
            }
        }
        return sent;
    }

    /** Tells the user's other sessions with the Login.notifyKickout push that they are over. */
    void kickout(Session current, long userId) {
        for (Session session : sessions) {
            if (session != current && session.userId == userId) {
                send(session, new Frame(Frame.PUSH, 0, "Login", "notifyKickout", 0, RpcBody.reply(0)));
                session.userId = 0;
            }
        }
    }

    /** Delivers the push once the reply to the request being handled has gone out. */
    public void deliverAfterReply(long userId, String service, String method, byte[] body) {
        afterReply.get().add(new Object[]{userId, service, method, body});
    }

    /** Pushes to the user now, or keeps the push until he next logs in. */
    public void deliver(long userId, String service, String method, byte[] body) {
        if (!push(userId, service, method, body)) {
            List<Object[]> waiting = store.pending.get(userId);
            if (waiting == null) {
                store.pending.put(userId, waiting = new ArrayList<Object[]>());
            }
            waiting.add(new Object[]{service, method, body});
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
                List<Object[]> waiting = null;
                if (service != null) {
                    PackStream stream = new PackStream();
                    stream.setInBuffer(request.body);
                    synchronized (store) {
                        long userId = session.userId;
                        try {
                            body = session.userId == 0 && !"Login".equals(request.service)
                                    ? reply(LoginHandler.BAD_TOKEN, null) : service.handle(session, request.method, stream);
                        } catch (PackException | RuntimeException e) {
                            e.printStackTrace();
                            body = reply(-90006, null);
                        }
                        if (session.userId != userId) {
                            waiting = store.pending.remove(session.userId);
                        }
                    }
                }
                send(session, new Frame(Frame.REPLY, request.seq, request.service, request.method,
                        body == null ? NO_METHOD : 0, body));
                // After a login the pushes kept for the user follow its reply.
                for (Object[] push : waiting == null ? new ArrayList<Object[]>() : waiting) {
                    send(session, new Frame(Frame.PUSH, 0, (String) push[0], (String) push[1], 0, (byte[]) push[2]));
                }
                for (Object[] push : afterReply.get()) {
                    synchronized (store) {
                        deliver((Long) push[0], (String) push[1], (String) push[2], (byte[]) push[3]);
                    }
                }
                afterReply.get().clear();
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
