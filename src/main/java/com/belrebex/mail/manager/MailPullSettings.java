/*
 * Reads the user's saved new-mail pull frequency from the user preferences.
 */
package com.belrebex.mail.manager;

import com.dragon.freeza.util.AppPrefs;

/**
 * The user's choice of how often new mail is pulled: 0 off, 1 every 15 minutes (the default), 2
 * every 30 minutes, 3 hourly, 4 every two hours.
 */
public class MailPullSettings {
    private static final String KEY_PULL_FREQUENCY = "mail_pull_frequency";

    public static int getPullFrequency() {
        // With no saved choice, this returns 1, which is every 15 minutes.
        return AppPrefs.getUserPrefs().getInt(KEY_PULL_FREQUENCY, 1);
    }
}
