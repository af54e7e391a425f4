package com.belrebex.framework.event;

import com.belrebex.mail.bean.MailBeanForIm;

/**
 * Asks for a mail pull; bean is the pushed new mail, or null for a timed pull.
 */
public class MailEvent2 {
    public MailBeanForIm bean;

    public MailEvent2(MailBeanForIm bean) {
        this.bean = bean;
    }
}
