// Stand-in server (stubs/stubserver): its HTTP side, a JDK HttpServer that answers the app's volley and
// xUtils requests (app center, files, votes, cloud disk, business cards) by path, whatever host the app
// named, from the same Store as the RPC side plus its own keys of the data file ("apps", "cards").
// A "token" header is checked the way the RPC login issued it; files are kept in memory.
package stubserver;

import com.dragon.freeza.util.ByteArrayUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class HttpStub {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One area of the server: answers the calls of its paths, false for a path it hasn't. */
    interface Area {
        boolean handle(Call call) throws IOException;
    }

    /** Ends a call with this HTTP status. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status) {
            super(null, null, false, false);
            this.status = status;
        }
    }

    /** The keys of the data file the HTTP side reads. */
    static class Seed {
        List<AppCenterHttp.App> apps = new ArrayList<AppCenterHttp.App>();
        List<CardHttp.Card> cards = new ArrayList<CardHttp.Card>();
    }

    /** A stored file: its bytes and content type. */
    static class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One request: method, path, parameters (query, then form or multipart text), files, the user. */
    class Call {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, Blob> files = new HashMap<String, Blob>();
        byte[] body;
        /** The user of the token header; null without one. */
        Store.User user;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, UTF8));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new Refused(400);
            }
            return value;
        }

        /** The logged-in user; a call without a token is refused. */
        Store.User user() {
            if (user == null) {
                throw new Refused(401);
            }
            return user;
        }

        /** The values of the pattern's "*" segments when the call has this method and path, else null. */
        String[] match(String method, String pattern) {
            String[] want = pattern.split("/");
            String[] have = path.split("/");
            if (!this.method.equals(method) || want.length != have.length) {
                return null;
            }
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) {
                    values.add(decode(have[i]));
                } else if (!want[i].equals(have[i])) {
                    return null;
                }
            }
            return values.toArray(new String[0]);
        }

        /** The address of this server as the app reached it, for the URLs it is given. */
        String base() {
            return "http://" + header("Host") + "/";
        }

        boolean reply(int status, String text) throws IOException {
            return reply(status, text.getBytes(UTF8), "text/plain; charset=UTF-8");
        }

        boolean json(Object value) throws IOException {
            return reply(200, new Gson().toJson(value).getBytes(UTF8), "application/json; charset=UTF-8");
        }

        boolean reply(int status, byte[] bytes, String type) throws IOException {
            String accept = header("Accept-Encoding");
            if (accept != null && accept.contains("gzip") && bytes.length > 0) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream out = new GZIPOutputStream(zipped);
                out.write(bytes);
                out.close();
                bytes = zipped.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
            return true;
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** Parts of "--boundary" separated sections: a header block, an empty line, the content. */
        private void parseMultipart(String boundary) {
            byte[] mark = ("--" + boundary).getBytes(UTF8);
            int start = indexOf(body, mark, 0);
            while (start >= 0) {
                int headStart = start + mark.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headStart);
                int next = indexOf(body, mark, headStart);
                if (headEnd < 0 || next < 0) {
                    return;
                }
                String head = new String(body, headStart, headEnd - headStart, UTF8);
                byte[] content = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String type = head.replaceFirst("(?s).*Content-Type: *([^\r\n]*).*", "$1");
                    files.put(name, new Blob(content, type.equals(head) ? "application/octet-stream" : type));
                } else {
                    params.put(name, new String(content, UTF8));
                }
                start = next;
            }
        }
    }

    final Store store;
    final Seed seed;
    /** The uploaded files by id. */
    final Map<String, Blob> blobs = new HashMap<String, Blob>();
    private final List<Area> areas = new ArrayList<Area>();
    private HttpServer server;

    /** The HTTP side over this store; its own keys come from the data file the RPC side read. */
    public HttpStub(Store store) throws IOException {
        this.store = store;
        Reader reader = new InputStreamReader(Files.newInputStream(
                Paths.get(System.getProperty("stubserver.data", "stubs/stubserver/data.json"))), UTF8);
        try {
            seed = new Gson().fromJson(reader, Seed.class);
        } finally {
            reader.close();
        }
        areas.add(new AppCenterHttp(this));
        areas.add(new FileHttp(this));
        areas.add(new VoteHttp(this));
        areas.add(new DiskHttp(this));
        areas.add(new CardHttp(this));
        areas.add(new AnnouncementHttp(this));
    }

    /** Listens on the local port (0: any free one) and returns it. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            synchronized (store) {
                try {
                    String token = call.header("token");
                    if (token != null) {
                        call.user = checkToken(token);
                    }
                    for (Area area : areas) {
                        if (area.handle(call)) {
                            return;
                        }
                    }
                    call.reply(404, "404");
                } catch (Refused e) {
                    // The status as text: with no error body the app's HTTP stack sees no response.
                    call.reply(e.status, String.valueOf(e.status));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    call.reply(500, String.valueOf(e));
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The user of an AccountManager.getHttpJsonToken header: {uid, ts, orgId, token}, where token is
     * the digest of an HTTP token the login gave that user, the uid and ts.
     */
    private Store.User checkToken(String header) {
        JsonObject json;
        try {
            json = new Gson().fromJson(header, JsonObject.class);
        } catch (RuntimeException e) {
            throw new Refused(401);
        }
        if (json == null || !json.has("uid") || !json.has("ts") || !json.has("token")) {
            throw new Refused(401);
        }
        String uid = json.get("uid").getAsString();
        String digest = json.get("token").getAsString();
        for (Map.Entry<String, Long> issued : issuedTokens().entrySet()) {
            if (String.valueOf(issued.getValue()).equals(uid)
                    && ByteArrayUtils.hashString(issued.getKey() + uid + json.get("ts").getAsString()).equals(digest)) {
                return store.user(uid);
            }
        }
        throw new Refused(401);
    }

    /** The tokens the login calls issued, to their users (Store keeps them to itself). */
    @SuppressWarnings("unchecked")
    private Map<String, Long> issuedTokens() {
        try {
            Field field = Store.class.getDeclaredField("tokens");
            field.setAccessible(true);
            return (Map<String, Long>) field.get(store);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the file and returns its new id. */
    String keep(Blob blob) {
        String id = UUID.randomUUID().toString();
        blobs.put(id, blob);
        return id;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
