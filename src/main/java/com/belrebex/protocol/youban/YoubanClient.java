/*
 * Builds request bodies, sends them to the "Youban" service through RpcClient and decodes the
 * replies. Requests are a field count followed by type-tagged values, built by packIds or
 * packPage. A reply starts with an int code and, when that code is 0, carries one tagged field
 * that a parse method reads. getAnnouIntro calls invoke and parses the reply on the calling
 * thread. The other calls use invokeAsync, and their callbacks parse through parseResult,
 * parseContent or parseCount. Every parse method goes through readCode, so transport codes and
 * service codes come back in the same int.
 */
package com.belrebex.protocol.youban;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.call.CallResult;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.Packer;
import com.belrebex.aace.rpc.RpcClient;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the "Youban" service: the organisation's announcements (pages of summaries, the full
 * text, taking one off the user's list) and how many of them the user has not read. Requests and
 * replies have the form TaskClient describes; every call waits 10000 ms.
 */
public class YoubanClient extends RpcClient {

    private static final String SERVICE = "Youban";
    private static final int TIMEOUT = 10000;

    private static ReentrantLock lock = new ReentrantLock();
    /**
     * The lock guards only the first creation; instance is volatile so that the unlocked check on
     * the fast path sees a fully built client.
     */
    private static volatile YoubanClient instance = null;

    public static YoubanClient getInstance() {
        if (null != instance) {
            return instance;
        }
        lock.lock();
        try {
            if (null == instance) {
                instance = new YoubanClient();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * At most counts announcements from fromAnnouId on (0: the newest), older ones when
     * isDownward. They are added to announcements.
     */
    public int getAnnouIntro(long fromAnnouId, int counts, boolean isDownward, ArrayList<AnnouncementInfo> announcements) {
        // invoke waits up to TIMEOUT ms and the reply is parsed here, so announcements is filled
        // before this returns.
        return parseAnnouIntro(invoke(SERVICE, "getAnnouIntro", packPage(fromAnnouId, counts, isDownward), TIMEOUT, true),
                announcements);
    }

    /**
     * Takes the announcement off the user's list.
     */
    public boolean delAnnouByEmployee(long annouId, DelAnnouByEmployeeCallback callback) {
        return invokeAsync(SERVICE, "delAnnouByEmployee", packIds(annouId), callback, TIMEOUT, true);
    }

    public boolean getUnreadAnnouCounts(GetUnreadAnnouCountsCallback callback) {
        // The single 0 byte is a field count of zero, the same body that packIds writes when given
        // no ids.
        return invokeAsync(SERVICE, "getUnreadAnnouCounts", new byte[] { 0 }, callback, TIMEOUT, true);
    }

    /**
     * Marks read every announcement of the user with an id up to annouId.
     */
    public boolean delAnnouIdUnreadSmaller(long annouId, DelAnnouIdUnreadSmallerCallback callback) {
        return invokeAsync(SERVICE, "delAnnouIdUnreadSmaller", packIds(annouId), callback, TIMEOUT, true);
    }

    /**
     * The full text (UTF-8) of the announcement; reading it marks it read.
     */
    public boolean getAnnouContent(long annouId, long contentId, GetAnnouContentCallback callback) {
        return invokeAsync(SERVICE, "getAnnouContent", packIds(annouId, contentId), callback, TIMEOUT, true);
    }

    // ---- requests ----

    public static byte[] packIds(long... ids) {
        // One byte for the field count, then for each id one type byte plus the long's packed
        // size; two ids take 1 + (1 + a) + (1 + b) bytes.
        int size = 1;
        for (long id : ids) {
            size += 1 + Packer.sizeOfLong(id);
        }
        byte[] buffer = new byte[size];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) ids.length);
        for (long id : ids) {
            packer.putByte((byte) 2);
            packer.putLong(id);
        }
        return buffer;
    }

    public static byte[] packPage(long fromId, int counts, boolean isDownward) {
        // The 5 fixed bytes are the field count, three type bytes and the boolean's value byte;
        // the long and the int add their packed sizes.
        byte[] buffer = new byte[5 + Packer.sizeOfLong(fromId) + Packer.sizeOfInt(counts)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 3);
        packer.putByte((byte) 2);
        packer.putLong(fromId);
        packer.putByte((byte) 2);
        packer.putInt(counts);
        packer.putByte((byte) 1);
        packer.putBoolean(isDownward);
        return buffer;
    }

    // ---- replies ----

    /**
     * A nonzero transport code is returned as it is. Otherwise the service's code is returned;
     * -90006 when the body can't be read. packer is left after the code.
     */
    static int readCode(CallResult resp, Packer packer) {
        int ret = resp.getRetCode();
        if (ret == 0) {
            packer.setInBuffer(resp.getData());
            try {
                ret = packer.getInt();
            } catch (PackException e) {
                // Example: with transport code 0 and a body starting with the int 5, the method
                // returns 5 and the packer sits on the reply's first field.
                ret = -90006;
            }
        }
        return ret;
    }

    public static int parseResult(CallResult resp) {
        return readCode(resp, new Packer());
    }

    /**
     * Items are added to announcements; on a failure part way the items read so far stay.
     */
    public static int parseAnnouIntro(CallResult resp, ArrayList<AnnouncementInfo> announcements) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        // Only a 0 code has a payload: one list field holding the item count, then the items.
        if (ret == 0) {
            try {
                readField(packer, PackData.TYPE_LIST);
                int count = packer.getInt();
                // The count is bounded before any object is created; a negative or too-large count
                // goes through the catch and becomes -90006.
                if (count < 0 || count > PackData.MAX_LIST) {
                    throw new PackException(3, "PACK_LENGTH_ERROR");
                }
                for (; count > 0; count--) {
                    AnnouncementInfo info = new AnnouncementInfo();
                    info.unpackData(packer);
                    announcements.add(info);
                }
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    public static int parseCount(CallResult resp, MutableInteger count) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                readField(packer, PackData.TYPE_INT);
                // count is set only after the field check and the read both succeed, so on any
                // error it keeps its earlier value.
                count.set(packer.getInt());
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * The text's bytes are added to content.
     */
    public static int parseContent(CallResult resp, ArrayList<byte[]> content) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                readField(packer, PackData.TYPE_BYTES);
                // Exactly one element is added, and only on success; GetAnnouContentCallback
                // relies on this to pass null after a failed call.
                content.add(packer.unpackBytes());
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Checks that a field follows and that it has the given type.
     */
    private static void readField(Packer packer, byte type) throws PackException {
        // A missing field and a wrong type both throw PackException, which every caller turns into
        // -90006.
        if (packer.getFieldCount() < 1) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        if (!PackData.matchType(packer.getFieldType().baseType, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
