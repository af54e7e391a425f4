/*
 * Reads the signature switch and the signature text from the user preferences.
 */
package com.belrebex.mail.manager;

import com.dragon.freeza.util.AppPrefs;

/**
 * The user's own mail signature, which replaces the accounts' signatures while it is enabled.
 */
public class SignatureManager {
    private static final String KEY_ENABLED = "mail_signature_enabled";
    private static final String KEY_TEXT = "mail_signature_text";

    public static boolean isSignatureEnabled() {
        // The signature stays off until the user turns it on.
        return AppPrefs.getUserPrefs().getBoolean(KEY_ENABLED, false);
    }

    public static String getSignatureText() {
        // Returns an empty string when no signature text was saved.
        return AppPrefs.getUserPrefs().getString(KEY_TEXT, "");
    }
}
