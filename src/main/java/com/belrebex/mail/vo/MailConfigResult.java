/*
 * Holds the MailConfig found for a domain and protocol; the field is set once and read directly.
 */
package com.belrebex.mail.vo;

/**
 * The server configuration found for a mail domain and protocol (MailManager.findConfig).
 */
public class MailConfigResult {
    public final MailConfig config;

    public MailConfigResult(MailConfig config) {
        this.config = config;
    }
}
