/*
 * Tells whether a string has the form of an email address.
 */
package com.belrebex.mail.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks that a string has the form of an email address.
 */
public class EmailValidator {

    public static boolean isValid(String address) {
        // Null and "" give false, and the pattern must match the whole string.
        return !TextUtils.isEmpty(address) && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }
}
