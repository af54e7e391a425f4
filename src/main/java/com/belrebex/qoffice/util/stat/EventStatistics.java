/*
 * A process-wide counter: callers bump it once per finished recording and call flush to send the
 * total as the event's label.
 */
package com.belrebex.qoffice.util.stat;

import com.dragon.freeza.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts the voice messages recorded in a chat; flush reports the count since the last flush as
 * one analytics event and starts again.
 */
public class EventStatistics {

    private static final EventStatistics instance = new EventStatistics();

    private int recordCount;

    public static EventStatistics getInstance() {
        return instance;
    }

    public synchronized void onRecordFinished() {
        recordCount++;
    }

    /**
     * Synchronized with onRecordFinished so no count lands between the report and the reset;
     * nothing is sent while the count is 0.
     */
    public synchronized void flush() {
        if (recordCount > 0) {
            MobclickAgent.onEvent(BaseApplication.getContext(), "chat_voice_record", String.valueOf(recordCount));
            recordCount = 0;
        }
    }
}
