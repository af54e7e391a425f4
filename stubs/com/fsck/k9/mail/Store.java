// Stand-in for k9 mail's com.fsck.k9.mail.Store: a set of folders (RemoteStore: on a mail server). Also reads
// the server URIs of StoreConfig for RemoteStore and Transport:
// scheme://user:password@host:port with user and password URL-encoded; the scheme names imap, pop3 or
// smtp, and "+ssl" (or a trailing "s": imaps, pop3s, smtps) for SSL/TLS, "+tls" for STARTTLS.
package com.fsck.k9.mail;

import jakarta.mail.Session;
import jakarta.mail.URLName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Properties;

public abstract class Store {
    public abstract Folder<? extends Message> getFolder(String name);

    /** The folders of the account; forceListAll lists unsubscribed folders too. */
    public abstract List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException;

    /** Connects and logs in, throwing if the settings don't work. */
    public abstract void checkSettings() throws MessagingException;

    protected static URLName parseUri(String uri) throws MessagingException {
        int sep = uri.indexOf("://");
        if (sep < 0) {
            throw new MessagingException("Invalid server URI: " + uri);
        }
        String scheme = uri.substring(0, sep).toLowerCase();
        String base = scheme.contains("pop3") ? "pop3" : scheme.contains("imap") ? "imap" : "smtp";
        boolean ssl = scheme.contains("ssl") || scheme.equals(base + "s");
        String rest = uri.substring(sep + 3);
        String user = null;
        String password = null;
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            String userInfo = rest.substring(0, at);
            int colon = userInfo.indexOf(':');
            user = decode(colon < 0 ? userInfo : userInfo.substring(0, colon));
            password = colon < 0 ? null : decode(userInfo.substring(colon + 1));
            rest = rest.substring(at + 1);
        }
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        int colon = rest.lastIndexOf(':');
        String host = colon < 0 ? rest : rest.substring(0, colon);
        int port = colon < 0 ? -1 : Integer.parseInt(rest.substring(colon + 1));
        // The file part carries the STARTTLS choice to createSession.
        return new URLName(ssl ? base + "s" : base, host, port, scheme.contains("tls") ? "tls" : null, user, password);
    }

    protected static Session createSession(URLName url) {
        String p = "mail." + url.getProtocol() + ".";
        Properties props = new Properties();
        props.put(p + "connectiontimeout", "30000");
        props.put(p + "timeout", "30000");
        props.put(p + "starttls.enable", String.valueOf("tls".equals(url.getFile())));
        props.put(p + "auth", String.valueOf(url.getUsername() != null));
        // Fetching a body doesn't mark the message seen; SEEN is set by the app through setFlags.
        props.put(p + "peek", "true");
        return Session.getInstance(props);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
