package com.belrebex.mail.vo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The servers of a mail domain: the incoming IMAP or POP3 server and the outgoing SMTP server, each
 * with its host, port and SSL choice. It makes an address's server URIs (format: see
 * com.fsck.k9.mail.Store).
 */
public class MailConfig implements Serializable {
    private String storeScheme;
    private String storeHost;
    private int storePort;
    private String transportScheme;
    private String transportHost;
    private int transportPort;

    public MailConfig(boolean pop3, String storeHost, int storePort, boolean storeSsl,
                      String transportHost, int transportPort, boolean transportSsl) {
        // pop3 with SSL gives "pop3+ssl", and IMAP without SSL gives "imap".
        this.storeScheme = (pop3 ? "pop3" : "imap") + (storeSsl ? "+ssl" : "");
        this.storeHost = storeHost;
        this.storePort = storePort;
        this.transportScheme = transportSsl ? "smtp+ssl" : "smtp";
        this.transportHost = transportHost;
        this.transportPort = transportPort;
    }

    public String getStoreUri(String user, String password) {
        return uri(storeScheme, user, password, storeHost, storePort);
    }

    public String getTransportUri(String user, String password) {
        return uri(transportScheme, user, password, transportHost, transportPort);
    }

    private static String uri(String scheme, String user, String password, String host, int port) {
        return scheme + "://" + encode(user) + ":" + encode(password) + "@" + host + ":" + port;
    }

    private static String encode(String s) {
        try {
            // URLEncoder turns a space into "+" and a literal "+" into "%2B", so this replace only
            // affects spaces. User "a b" with password "p+q" becomes "a%20b:p%2Bq". Every Java
            // platform must support UTF-8, so the catch is not expected to run.
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
