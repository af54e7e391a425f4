/*
 * Pairs a mail's upload data with the preview text and send time shown for it; all fields are
 * public and changeable.
 */
package com.belrebex.mail.vo;

/**
 * A mail on its way into a chat: what is uploaded, the text preview shown and its sending time.
 */
public class MailShareVO {
    public EmailShareReq emailShareReq;
    public String preview;
    public long sendTime;

    public MailShareVO(EmailShareReq emailShareReq, String preview, long sendTime) {
        this.emailShareReq = emailShareReq;
        this.preview = preview;
        this.sendTime = sendTime;
    }
}
