/*
 * Plain data holder: three public string fields and no behaviour.
 */
package com.belrebex.mail.bean;

/**
 * A new mail announced by push: the sender's name, the subject and the address it was sent to.
 */
public class MailBeanForIm {
    public String name;
    public String subject;
    public String toAddress;
}
