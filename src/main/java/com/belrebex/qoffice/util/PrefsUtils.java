/*
 * Thin static wrappers over Android SharedPreferences: each call opens the named file in private
 * mode, then reads a value with a fallback or writes one. Nothing is held between calls.
 */
package com.belrebex.qoffice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named preferences file of the app.
 */
public class PrefsUtils {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getString on the same file already sees the new value.
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }
}
