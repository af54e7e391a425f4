// Stand-in for k9 mail's com.fsck.k9.mail.MessagingException: a failed mail operation (a Jakarta Mail
// exception underneath is the cause).
package com.fsck.k9.mail;

public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
