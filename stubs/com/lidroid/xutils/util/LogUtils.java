// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils: logs to android.util.Log, tagged with the
// calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    /**
     * Class name only; the library's tags add method and line.
     */
    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(String content) {
        Log.d(tag(), content);
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    public static void i(String content) {
        Log.i(tag(), content);
    }
}
