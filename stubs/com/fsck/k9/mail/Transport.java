// Stand-in for k9 mail's com.fsck.k9.mail.Transport: sends messages by SMTP to the StoreConfig's transport
// URI (format: see Store) through Jakarta Mail.
package com.fsck.k9.mail;

import android.content.Context;

import com.fsck.k9.mail.store.StoreConfig;

import jakarta.mail.Session;
import jakarta.mail.URLName;
import jakarta.mail.internet.MimeMessage;

public class Transport {
    private final URLName mUrl;
    private final Session mSession;

    private Transport(URLName url) {
        mUrl = url;
        mSession = Store.createSession(url);
    }

    public static Transport getInstance(Context context, StoreConfig config) throws MessagingException {
        return new Transport(Store.parseUri(config.getTransportUri()));
    }

    /** Connects and logs in, throwing if the settings don't work. */
    public void checkSettings() throws MessagingException {
        send(null);
    }

    /** Sends the message's MIME content to its To, Cc and Bcc recipients. */
    public void sendMessage(Message message) throws MessagingException {
        if (message.getMimePart() == null) {
            throw new MessagingException("Message has no content");
        }
        send(message.getMimePart());
    }

    private void send(MimeMessage mime) throws MessagingException {
        jakarta.mail.Transport transport = null;
        try {
            transport = mSession.getTransport(mUrl);
            transport.connect();
            if (mime != null) {
                mime.saveChanges();
                transport.sendMessage(mime, mime.getAllRecipients());
            }
        } catch (jakarta.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            try {
                if (transport != null) {
                    transport.close();
                }
            } catch (jakarta.mail.MessagingException ignored) {
            }
        }
    }
}
