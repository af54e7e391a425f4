// Stand-in for the base library com.dragon.freeza (not served): AppLogger, logging through
// android.util.Log; debug formats its message with String.format when arguments follow.
package com.dragon.freeza.util;

import android.util.Log;

public class AppLogger {
    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, args.length == 0 ? message : String.format(message, args));
    }

    public static void log(String tag, String message) {
        Log.v(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
