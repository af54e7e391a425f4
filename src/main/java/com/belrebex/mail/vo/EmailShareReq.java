/*
 * Holds, unchanged, the subject, sender and HTML body of a mail to be shared; all three are set
 * once in the constructor.
 */
package com.belrebex.mail.vo;

/**
 * A mail to share into a chat: its subject, sender and body (HTML), as MailShareManager uploads it.
 */
public class EmailShareReq {
    private final String subject;
    private final String sender;
    private final String content;

    public EmailShareReq(String subject, String sender, String content) {
        this.subject = subject;
        this.sender = sender;
        this.content = content;
    }

    public String getSubject() {
        return subject;
    }

    public String getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
