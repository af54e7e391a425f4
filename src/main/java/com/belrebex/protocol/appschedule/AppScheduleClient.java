/*
 * Sends one request type to the service and parses its reply. getAppSchedules packs the range with
 * packRange and sends it through invokeAsync with a GetAppSchedulesCallback. That callback's
 * __process then calls parseAppSchedules to turn the reply into a code and a list. A single
 * instance is created lazily under a lock.
 */
package com.belrebex.protocol.appschedule;

import com.belrebex.aace.call.CallResult;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.Packer;
import com.belrebex.aace.rpc.RpcClient;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the "AppSchedule" service: the app schedules of the user whose span meets a time range
 * (ms). Requests and replies have the form TaskClient describes; the call waits 10000 ms.
 */
public class AppScheduleClient extends RpcClient {

    private static final String SERVICE = "AppSchedule";
    private static final int TIMEOUT = 10000;

    private static ReentrantLock lock = new ReentrantLock();
    private static volatile AppScheduleClient instance = null;

    public static AppScheduleClient getInstance() {
        // The volatile instance lets this first check skip the lock once the client exists. The
        // second check under the lock stops two threads that both saw null from creating two
        // clients.
        if (null != instance) {
            return instance;
        }
        lock.lock();
        try {
            if (null == instance) {
                instance = new AppScheduleClient();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public boolean getAppSchedules(long startTime, long endTime, GetAppSchedulesCallback callback) {
        return invokeAsync(SERVICE, "getAppSchedules", packRange(startTime, endTime), callback, TIMEOUT, true);
    }

    public static byte[] packRange(long startTime, long endTime) {
        // The buffer is sized exactly: 1 count byte, 2 type bytes (tag 2 each) and the variable
        // sizes of the two longs, so packRange fills it with nothing left over.
        byte[] buffer = new byte[3 + Packer.sizeOfLong(startTime) + Packer.sizeOfLong(endTime)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 2);
        packer.putByte((byte) 2);
        packer.putLong(startTime);
        packer.putByte((byte) 2);
        packer.putLong(endTime);
        return buffer;
    }

    /**
     * A nonzero transport code is returned as it is, otherwise the service's code (-90006 when the
     * body can't be read). Items are added to schedules; on a failure part way those read stay.
     */
    public static int parseAppSchedules(CallResult resp, ArrayList<AppScheduleInfo> schedules) {
        int ret = resp.getRetCode();
        if (ret == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(resp.getData());
            try {
                ret = packer.getInt();
                // A nonzero service code skips the body entirely, and the list is then left as the
                // caller passed it.
                if (ret == 0) {
                    if (packer.getFieldCount() < 1) {
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    }
                    if (!PackData.matchType(packer.getFieldType().baseType, PackData.TYPE_LIST)) {
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    }
                    int count = packer.getInt();
                    // The count is checked against PackData.MAX_LIST before the loop. Items are
                    // then unpacked one after another from the same packer, each added as soon as
                    // it is read.
                    if (count < 0 || count > PackData.MAX_LIST) {
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    }
                    for (; count > 0; count--) {
                        AppScheduleInfo info = new AppScheduleInfo();
                        info.unpackData(packer);
                        schedules.add(info);
                    }
                }
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }
}
