/*
 * Carries at most one pushed mail. The constructor stores whatever bean it is given, null
 * included.
 */
package com.belrebex.framework.event;

import com.belrebex.mail.bean.MailBeanForIm;

/**
 * Asks for a mail pull; bean is the pushed new mail, or null for a timed pull.
 */
public class MailPullEvent {
    public MailBeanForIm bean;

    public MailPullEvent(MailBeanForIm bean) {
        this.bean = bean;
    }
}
