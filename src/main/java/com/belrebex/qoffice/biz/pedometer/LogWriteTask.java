/*
 * Appends one formatted line to a per-day log file in PedometerLog.logDir, using PedometerLog's
 * shared date formats.
 */
package com.belrebex.qoffice.biz.pedometer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

final class LogWriteTask implements Runnable {
    final String level;
    final String tag;
    final String msg;

    LogWriteTask(String level, String tag, String msg) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public void run() {
        Date now = new Date();
        // The yyyy-MM-dd date is put before logFileName, so all messages from one day go into the
        // same file.
        String filename = PedometerLog.dateFormat.format(now);
        String date = PedometerLog.dateTimeFormat.format(now);
        String formatString = "%s    %s    %s    %s";
        // The fields are timestamp, level letter, tag and message, separated by four spaces.
        String logMsg = String.format(formatString, date, level, tag, msg);
        File file = new File(PedometerLog.logDir, filename + PedometerLog.logFileName);
        try {
            // Append mode adds to the day's file instead of overwriting it; if an IOException
            // occurs it is only printed and the line is lost.
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(logMsg);
            bw.newLine();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
