/*
 * Static logging entry point: each warn, error, debug, info and verbose overload ends in log. When
 * logSwitch is on, log writes to Android's Log at a level chosen by logLevel and, if
 * fileLogEnabled, starts a LogWriteTask thread. deleteOldLog removes the day file from exactly
 * retentionDays ago.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.util.Log;

import com.dragon.freeza.util.AppPrefs;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PedometerLog {
    private final static String TAG = "PEDOMETER";
    private static Boolean debugEnabled = true;
    private static Boolean fileLogEnabled = true;
    private static char logLevel = 'v';
    static String logDir = "/sdcard/";
    private static int retentionDays = 7;
    static String logFileName = "Log.txt";

    /**
     * This is read once when the class loads, so later preference changes take effect only if this
     * public field is reassigned.
     */
    public static Boolean logSwitch = AppPrefs.getInstance().getBoolean("log_switch", false);

    static {
        // Static initializers run in text order, so this runs after logFileName becomes Log.txt
        // and adds the prefix in front of it.
        logFileName = "com.example.workapp.tenant_" + logFileName;
    }

    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void warn(String tag, Object msg) {
        log(tag, msg.toString(), 'w');
    }

    public static void error(String tag, Object msg) {
        log(tag, msg.toString(), 'e');
    }

    public static void debug(String tag, Object msg) {
        log(tag, msg.toString(), 'd');
    }
    /**
     * The throwable's stack trace is added after a CRLF, and the combined text is logged at debug
     * level.
     */
    public static void debugWithException(String tag, Object msg, Throwable ex) {
        String message = msg.toString();
        final int BUFFER_SIZE = 256;
        StringWriter sw = new StringWriter(BUFFER_SIZE);
        ex.printStackTrace(new PrintWriter(sw));
        message += ("\r\n" + sw.toString());
        log(tag, message, 'd');
    }

    public static void debug(Object msg) {
        log(TAG, msg.toString(), 'd');
    }

    public static void info(String tag, Object msg) {
        log(tag, msg.toString(), 'i');
    }

    public static void verbose(String tag, Object msg) {
        log(tag, msg.toString(), 'v');
    }

    public static void warn(String tag, String msg) {
        log(tag, msg, 'w');
    }

    public static void error(String tag, String msg) {
        log(tag, msg, 'e');
    }

    public static void debug(String tag, String msg) {
        log(tag, msg, 'd');
    }

    public static void info(String tag, String msg) {
        log(tag, msg, 'i');
    }

    public static void verbose(String tag, String msg) {
        log(tag, msg, 'v');
    }

    private static void log(String tag, String msg, char level) {
        if (logSwitch) {
            // With logLevel v every level passes. An i message needs d or v, and any level whose
            // test fails goes to Log.v instead of being dropped.
            if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(tag, msg);
            } else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
            if (fileLogEnabled) {
                writeToFile(String.valueOf(level), tag, msg);
            }
        }
    }

    /**
     * synchronized covers only the thread start; each message gets its own thread running
     * LogWriteTask.
     */
    private static synchronized void writeToFile(final String level, final String tag, final String msg) {
        new Thread(new LogWriteTask(level, tag, msg)).start();
    }

    public static void deleteOldLog() {
        // Only the single file for that exact day is checked; files from earlier days are left in
        // place.
        String filename = dateFormat.format(getRetentionDate());
        File file = new File(logDir, filename + logFileName);
        if (file.exists())
            file.delete();
    }

    // The date lying retentionDays before today; its log file is the one to remove
    private static Date getRetentionDate() {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so a negative day rolls back a month: on day 3 the field
        // becomes -4, which after a 30-day month resolves to the 26th.
        calendar.set(Calendar.DAY_OF_MONTH, currentDay - retentionDays);
        return calendar.getTime();
    }

}
