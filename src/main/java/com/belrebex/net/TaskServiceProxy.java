/*
 * Client-side stubs for the remote "TaskSrv" task service. Each operation packs its arguments into
 * a byte array with PackStream and sends it through the inherited invoke or invokeAsync; for
 * synchronous calls it then decodes the ResponsePack into an int result plus any output holders or
 * lists. Every request body begins with a byte equal to the number of fields that follow, and each
 * field is preceded by type tag bytes, so buffers are sized from PackStream's size helpers plus
 * one byte per count and tag. On the synchronous path a body that cannot be decoded yields -90006,
 * unless the service has already returned a nonzero code. One shared instance is handed out by
 * getInstance.
 */
package com.belrebex.net;

import com.belrebex.aace.BooleanHolder;
import com.belrebex.aace.LongHolder;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.aace.rpc.BaseServiceProxy;
import com.belrebex.aace.rpc.ResponsePack;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds no per-call state beyond the shared instance. Each operation comes as a blocking call with
 * default settings, a blocking call with an explicit timeout and forceTcp, and an asynchronous
 * pair. The request bytes come from one public static pack method, and the blocking forms decode
 * with one static parse method, so either can be reused without a proxy instance.
 */
public class TaskServiceProxy extends BaseServiceProxy {
    /**
     * Guards only the creation of the shared instance; it is never taken once instance is set.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Declared volatile so that a thread taking the unlocked fast path in getInstance sees the
     * fully constructed proxy, not a partly published reference.
     */
    private static volatile TaskServiceProxy instance = null;

    /**
     * Uses double-checked locking: an unlocked read serves every call after the first, and the
     * lock is taken only while no instance exists yet.
     */
    public static TaskServiceProxy getInstance() {
        if (instance != null)
            return instance;

        lock.lock();

        // This second check is needed because another thread may have created the instance while
        // this one waited for the lock; without it, two proxies could be built and one reference
        // overwritten.
        if (instance != null) {
            // The lock must be released on this early-return path as well as below, otherwise
            // every later caller of getInstance would block.
            lock.unlock();
            return instance;
        }

        instance = new TaskServiceProxy();

        lock.unlock();

        return instance;
    }

    /**
     * Uses 10000 as the timeout and true for forceTcp, the same defaults that every short-form
     * method in this class passes on.
     */
    public int createTask(long uid, int taskType, TaskDetail detail, LongHolder cb) {
        return createTask(uid, taskType, detail, cb, 10000, true);
    }

    /**
     * Packs the arguments, sends them as the "createTask" method of "TaskSrv", and decodes the
     * reply. The long output lands in cb only when the whole reply decodes.
     */
    public int createTask(long uid, int taskType, TaskDetail detail, LongHolder cb, int timeout, boolean forceTcp) {
        byte[] packdata = packCreateTask(uid, taskType, detail);

        ResponsePack resppack = invoke("TaskSrv", "createTask", packdata, timeout, forceTcp);

        return parseCreateTaskResult(resppack, cb);
    }

    /**
     * Request layout: count byte 3, tag 2 and uid, tag 2 and taskType, tag 6 and the packed
     * detail. The extra 4 in the buffer size is the count byte plus three tags. For example, if
     * uid takes 5 bytes, taskType 1 and detail 20, the buffer is 5 + 1 + 20 + 4 = 30 bytes.
     */
    public static byte[] packCreateTask(long uid, int taskType, TaskDetail detail) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfInt(taskType) + detail.size() + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putInt(taskType);
        // Tag 6 precedes an embedded struct; parseGetTaskDetailResult checks for the same tag
        // before it unpacks a TaskDetail.
        packStream.putByte((byte) 6);
        // detail must not be null, because detail.size() has already been called while sizing the
        // buffer. Its size() must also equal the bytes packData writes, since the buffer has no
        // spare room.
        detail.packData(packStream);
        return buffer;
    }

    /**
     * Returns the transport code if it is nonzero. Otherwise it returns the service's leading int,
     * with the new id stored in cb. A body that cannot be decoded becomes -90006 while the service
     * code reads 0.
     */
    public static int parseCreateTaskResult(ResponsePack resp, LongHolder cb) {
        // A nonzero code here is returned at once, and the response data is never read, so cb
        // keeps its previous value.
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                // Preset so that, if getInt throws on an empty or short body, the catch block sees
                // -90006 and the method returns it unchanged.
                ret = -90006;
                // The leading int is the service's own result. The output fields are still read
                // whatever its value, so a failing service code can come with or without outputs.
                ret = packStream.getInt();
                do {
                    // The reply must declare at least one field after the result int, or it is
                    // treated as a length error.
                    if (packStream.getFieldCount() < 1)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    // Tag 2 is expected before the long, matching the tag the pack methods write
                    // before integer values.
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    // cb is written only after the count and type checks pass, so a malformed
                    // reply leaves the caller's holder untouched.
                    cb.set(packStream.getLong());
                } while (false);
            } catch (PackException e) {
                // a success code with a malformed body is reported as an unpack error
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }

    /**
     * Asynchronous form with the default timeout and forceTcp.
     */
    public boolean createTaskAsync(long uid, int taskType, TaskDetail detail, IntLongAltHandler handler) {
        return createTaskAsyncWithTimeout(uid, taskType, detail, handler, 10000, true);
    }

    /**
     * Builds the same bytes as the blocking createTask and hands them, with the handler, to
     * invokeAsync. The boolean is whatever invokeAsync reports, and no parse method runs here.
     */
    public boolean createTaskAsyncWithTimeout(long uid, int taskType, TaskDetail detail, IntLongAltHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packCreateTask(uid, taskType, detail);

        return invokeAsync("TaskSrv", "createTask", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking delete with the default timeout and forceTcp.
     */
    public int delTask(long uid, long taskId) {
        return delTaskWithTimeout(uid, taskId, 10000, true);
    }

    /**
     * The service's int result is the only output, so no holder is needed.
     */
    public int delTaskWithTimeout(long uid, long taskId, int timeout, boolean forceTcp) {
        byte[] packdata = packDelTask(uid, taskId);

        ResponsePack resppack = invoke("TaskSrv", "delTask", packdata, timeout, forceTcp);

        return parseDelTaskResult(resppack);
    }

    /**
     * Two fields, uid and taskId, each preceded by tag 2. The extra 3 bytes are the count byte (2)
     * plus two tags.
     */
    public static byte[] packDelTask(long uid, long taskId) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + 3];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 2);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        return buffer;
    }

    /**
     * Reads only the leading result int. If that read throws, the empty catch keeps the preset
     * -90006, which becomes the return value.
     */
    public static int parseDelTaskResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous delete with the default settings.
     */
    public boolean delTaskAsync(long uid, long taskId, IntAltHandler handler) {
        return delTaskAsyncWithTimeout(uid, taskId, handler, 10000, true);
    }

    /**
     * Sends the bytes from packDelTask under the "delTask" method name; the handler receives the
     * reply.
     */
    public boolean delTaskAsyncWithTimeout(long uid, long taskId, IntAltHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packDelTask(uid, taskId);

        return invokeAsync("TaskSrv", "delTask", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking fetch with the default settings; detail is filled in place and cb receives the
     * trailing long.
     */
    public int getTaskDetail(long uid, long taskId, long lastModifyTime, TaskDetail detail, LongHolder cb) {
        return getTaskDetail(uid, taskId, lastModifyTime, detail, cb, 10000, true);
    }

    /**
     * lastModifyTime is sent to the service unchanged; how it uses the value is not decided here.
     */
    public int getTaskDetail(long uid, long taskId, long lastModifyTime, TaskDetail detail, LongHolder cb, int timeout, boolean forceTcp) {
        byte[] packdata = packGetTaskDetail(uid, taskId, lastModifyTime);

        ResponsePack resppack = invoke("TaskSrv", "getTaskDetail", packdata, timeout, forceTcp);

        return parseGetTaskDetailResult(resppack, detail, cb);
    }

    /**
     * Three longs, each preceded by tag 2, so the extra 4 bytes are the count byte 3 plus three
     * tags.
     */
    public static byte[] packGetTaskDetail(long uid, long taskId, long lastModifyTime) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + PackStream.sizeOfLong(lastModifyTime) + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 2);
        packStream.putLong(lastModifyTime);
        return buffer;
    }

    /**
     * Expects at least two reply fields, a struct and then a long. The struct is decoded into
     * detail, and the long goes to cb only after the struct has been decoded.
     */
    public static int parseGetTaskDetailResult(ResponsePack resp, TaskDetail detail, LongHolder cb) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
                do {
                    if (packStream.getFieldCount() < 2)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    // Tag 6 must come before the struct, mirroring how the pack methods embed
                    // TaskDetail, TaskMember, TaskInfo2 and Comment values.
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 6))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    // With a null detail a fresh object is created, so that the stream still
                    // advances past the struct and the following long can be read.
                    if (detail == null) {
                        detail = new TaskDetail();
                    }
                    // detail is filled field by field. If unpackData throws partway, detail may
                    // already hold some new values even though the method returns an error.
                    detail.unpackData(packStream);

                    // The tag check happens after the struct is consumed, so it tests the field
                    // that follows the struct, not the struct itself.
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    cb.set(packStream.getLong());
                } while (false);
            } catch (PackException e) {
                // a success code with a malformed body is reported as an unpack error
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }

    public boolean getTaskDetailAsync(long uid, long taskId, long lastModifyTime, StructLongHandler handler) {
        return getTaskDetailAsyncWithTimeout(uid, taskId, lastModifyTime, handler, 10000, true);
    }

    public boolean getTaskDetailAsyncWithTimeout(long uid, long taskId, long lastModifyTime, StructLongHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packGetTaskDetail(uid, taskId, lastModifyTime);

        return invokeAsync("TaskSrv", "getTaskDetail", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking charger change with the default settings.
     */
    public int modifyTaskCharger(long uid, long taskId, TaskMember newCharger) {
        return modifyTaskChargerWithTimeout(uid, taskId, newCharger, 10000, true);
    }

    /**
     * Only the service's result int comes back; newCharger is sent, never read back.
     */
    public int modifyTaskChargerWithTimeout(long uid, long taskId, TaskMember newCharger, int timeout, boolean forceTcp) {
        byte[] packdata = packModifyTaskCharger(uid, taskId, newCharger);

        ResponsePack resppack = invoke("TaskSrv", "modifyTaskCharger", packdata, timeout, forceTcp);

        return parseModifyTaskChargerResult(resppack);
    }

    /**
     * Layout: count 3, tag 2 uid, tag 2 taskId, tag 6 and the packed TaskMember. The extra 4
     * covers the count and three tags. newCharger must not be null, because its size() is read
     * while sizing the buffer.
     */
    public static byte[] packModifyTaskCharger(long uid, long taskId, TaskMember newCharger) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + newCharger.size() + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 6);
        newCharger.packData(packStream);
        return buffer;
    }

    /**
     * Same result-only decoding as parseDelTaskResult: the service int, or -90006 if it cannot be
     * read.
     */
    public static int parseModifyTaskChargerResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous form with the default timeout and forceTcp.
     */
    public boolean modifyTaskChargerAsync(long uid, long taskId, TaskMember newCharger, IntAltFourHandler handler) {
        return modifyTaskChargerAsyncWithTimeout(uid, taskId, newCharger, handler, 10000, true);
    }

    public boolean modifyTaskChargerAsyncWithTimeout(long uid, long taskId, TaskMember newCharger, IntAltFourHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packModifyTaskCharger(uid, taskId, newCharger);

        return invokeAsync("TaskSrv", "modifyTaskCharger", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking member update with the default settings; viewer may be null.
     */
    public int updateTaskMember(long uid, long taskId, ArrayList<TaskMember> viewer) {
        return updateTaskMemberWithTimeout(uid, taskId, viewer, 10000, true);
    }

    /**
     * Sends the whole viewer list in one request under "updateTaskMember".
     */
    public int updateTaskMemberWithTimeout(long uid, long taskId, ArrayList<TaskMember> viewer, int timeout, boolean forceTcp) {
        byte[] packdata = packUpdateTaskMember(uid, taskId, viewer);

        ResponsePack resppack = invoke("TaskSrv", "updateTaskMember", packdata, timeout, forceTcp);

        return parseUpdateTaskMemberResult(resppack);
    }

    /**
     * Layout: count 3, tag 2 uid, tag 2 taskId, then tag 4 for an array and tag 6 for its element
     * type, followed by the element count and the packed members. The base extra of 5 is the count
     * byte plus four tags.
     */
    public static byte[] packUpdateTaskMember(long uid, long taskId, ArrayList<TaskMember> viewer) {
        PackStream packStream = new PackStream();
        byte[] buffer;
        int packLen = PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + 5;
        // A null list is sent as a single 0 byte in place of the count, hence exactly one extra
        // byte. An empty list instead writes putInt(0), sized by sizeOfInt(0); int 0 is that same
        // single 0 byte, so null and empty produce the same bytes.
        if (viewer == null) {
            packLen += 1;
            buffer = new byte[packLen];
        } else {
            // The element count is written with putInt, so its own encoded width is added. For
            // example, two members of 12 and 15 bytes add sizeOfInt(2) + 27 to packLen.
            packLen += PackStream.sizeOfInt(viewer.size());

            // Each element's size() must match what its packData writes, or the later writes run
            // past the buffer's end.
            for (int i = 0; i < viewer.size(); i++)
                packLen += viewer.get(i).size();

            buffer = new byte[packLen];
        }

        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        // Array tag, followed by the element-type tag, before the count.
        packStream.putByte((byte) 4);
        packStream.putByte((byte) 6);

        if (viewer == null) {
            packStream.putByte((byte) 0);
        } else {
            // The count written here must match the loop that follows, which packs viewer elements
            // in list order.
            packStream.putInt(viewer.size());
            for (int i = 0; i < viewer.size(); i++)
                viewer.get(i).packData(packStream);
        }

        return buffer;
    }

    /**
     * Returns the service's result int, or -90006 if the body cannot supply it.
     */
    public static int parseUpdateTaskMemberResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous member update with the default settings.
     */
    public boolean updateTaskMemberAsync(long uid, long taskId, ArrayList<TaskMember> viewer, UpdateTaskMemberCallback handler) {
        return updateTaskMemberAsyncWithTimeout(uid, taskId, viewer, handler, 10000, true);
    }

    /**
     * Passes the same bytes as the blocking form, so null and empty lists behave the same here
     * too.
     */
    public boolean updateTaskMemberAsyncWithTimeout(long uid, long taskId, ArrayList<TaskMember> viewer, UpdateTaskMemberCallback handler, int timeout, boolean forceTcp) {
        byte[] packdata = packUpdateTaskMember(uid, taskId, viewer);

        return invokeAsync("TaskSrv", "updateTaskMember", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking status change with the default settings.
     */
    public int updateTaskStatus(long uid, long taskId, int newStatus) {
        return updateTaskStatusWithTimeout(uid, taskId, newStatus, 10000, true);
    }

    /**
     * newStatus travels as an int; this class does no range checking on it.
     */
    public int updateTaskStatusWithTimeout(long uid, long taskId, int newStatus, int timeout, boolean forceTcp) {
        byte[] packdata = packUpdateTaskStatus(uid, taskId, newStatus);

        ResponsePack resppack = invoke("TaskSrv", "updateTaskStatus", packdata, timeout, forceTcp);

        return parseUpdateTaskStatusResult(resppack);
    }

    /**
     * uid and taskId as longs, then newStatus as an int, each preceded by tag 2. The extra 4 bytes
     * cover the count byte and three tags.
     */
    public static byte[] packUpdateTaskStatus(long uid, long taskId, int newStatus) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + PackStream.sizeOfInt(newStatus) + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 2);
        packStream.putInt(newStatus);
        return buffer;
    }

    /**
     * Result-only decoding; a body that is missing or too short yields -90006.
     */
    public static int parseUpdateTaskStatusResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous status change with the default settings.
     */
    public boolean updateTaskStatusAsync(long uid, long taskId, int newStatus, UpdateTaskStatusCallback handler) {
        return updateTaskStatusAsyncWithTimeout(uid, taskId, newStatus, handler, 10000, true);
    }

    public boolean updateTaskStatusAsyncWithTimeout(long uid, long taskId, int newStatus, UpdateTaskStatusCallback handler, int timeout, boolean forceTcp) {
        byte[] packdata = packUpdateTaskStatus(uid, taskId, newStatus);

        return invokeAsync("TaskSrv", "updateTaskStatus", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking edit with the default settings. The argument order here is uid, taskType, taskId,
     * taskInfo, and it must match the order used in packing.
     */
    public int modifyTaskBaseInfo(long uid, int taskType, long taskId, TaskInfo2 taskInfo) {
        return modifyTaskBaseInfoWithTimeout(uid, taskType, taskId, taskInfo, 10000, true);
    }

    /**
     * Only the service's result int is returned; taskInfo is not updated from the reply.
     */
    public int modifyTaskBaseInfoWithTimeout(long uid, int taskType, long taskId, TaskInfo2 taskInfo, int timeout, boolean forceTcp) {
        byte[] packdata = packModifyTaskBaseInfo(uid, taskType, taskId, taskInfo);

        ResponsePack resppack = invoke("TaskSrv", "modifyTaskBaseInfo", packdata, timeout, forceTcp);

        return parseModifyTaskBaseInfoResult(resppack);
    }

    /**
     * Four fields, so the count byte is 4 and the extra is 5: the count plus tag 2 for each of
     * uid, taskType and taskId, and tag 6 for taskInfo. taskInfo must not be null, because its
     * size() is read up front.
     */
    public static byte[] packModifyTaskBaseInfo(long uid, int taskType, long taskId, TaskInfo2 taskInfo) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfInt(taskType) + PackStream.sizeOfLong(taskId) + taskInfo.size() + 5];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 4);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putInt(taskType);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 6);
        taskInfo.packData(packStream);
        return buffer;
    }

    /**
     * Result-only decoding: the service int, or -90006 when it cannot be read.
     */
    public static int parseModifyTaskBaseInfoResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous edit with the default settings.
     */
    public boolean modifyTaskBaseInfoAsync(long uid, int taskType, long taskId, TaskInfo2 taskInfo, IntAltThreeHandler handler) {
        return modifyTaskBaseInfoAsyncWithTimeout(uid, taskType, taskId, taskInfo, handler, 10000, true);
    }

    public boolean modifyTaskBaseInfoAsyncWithTimeout(long uid, int taskType, long taskId, TaskInfo2 taskInfo, IntAltThreeHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packModifyTaskBaseInfo(uid, taskType, taskId, taskInfo);

        return invokeAsync("TaskSrv", "modifyTaskBaseInfo", packdata, handler, timeout, forceTcp);
    }

    /**
     * Sends no arguments at all. Results are appended to array, so the caller should pass an empty
     * list unless accumulation is wanted.
     */
    public int getUnFinishedTask(ArrayList<TaskSummary> array) {
        return getUnFinishedTaskWithTimeout(array, 10000, true);
    }

    /**
     * Unlike the other operations there is no dedicated pack method; the shared zero-field body is
     * used.
     */
    public int getUnFinishedTaskWithTimeout(ArrayList<TaskSummary> array, int timeout, boolean forceTcp) {
        byte[] packdata = packNoArgs();

        ResponsePack resppack = invoke("TaskSrv", "getUnFinishedTask", packdata, timeout, forceTcp);

        return parseGetUnFinishedTaskResult(resppack, array);
    }

    /**
     * Asynchronous form; the handler receives the reply, and no list is passed in.
     */
    public boolean getUnFinishedTaskAsync(ListHandler handler) {
        return getUnFinishedTaskAsyncWithTimeout(handler, 10000, true);
    }

    public boolean getUnFinishedTaskAsyncWithTimeout(ListHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packNoArgs();

        return invokeAsync("TaskSrv", "getUnFinishedTask", packdata, handler, timeout, forceTcp);
    }

    /**
     * A one-byte body whose only byte is a field count of zero, matching the leading count byte of
     * the other request layouts.
     */
    public static byte[] packNoArgs() {
        byte[] buffer = new byte[1];
        buffer[0] = (byte) 0;
        return buffer;
    }

    /**
     * Expects one array field of TaskSummary. Elements are appended to array in reply order, and
     * any elements already in the list are kept.
     */
    public static int parseGetUnFinishedTaskResult(ResponsePack resp, ArrayList<TaskSummary> array) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
                do {
                    if (packStream.getFieldCount() < 1)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    // Tag 4 marks an array, the same tag packUpdateTaskMember writes before its
                    // list.
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 4))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    // The element count is read as an int before any element.
                    int arrayLength0 = packStream.getInt();
                    // Negative counts, or counts above 10485760, are rejected before
                    // ensureCapacity, so a corrupt count cannot trigger a huge allocation.
                    if (arrayLength0 > 10485760 || arrayLength0 < 0)
                        throw new PackException(3, "PACK_LENGTH_ERROR");

                    array.ensureCapacity(arrayLength0);
                    // The null check is always true, so each element is a new TaskSummary.
                    for (int i0 = 0; i0 < arrayLength0; i0++) {
                        TaskSummary obj0 = null;
                        if (null == null) {
                            obj0 = new TaskSummary();
                        }
                        // If an element fails to unpack, the elements added before it stay in
                        // array while the method returns an error.
                        obj0.unpackData(packStream);
                        array.add(obj0);
                    }
                } while (false);
            } catch (PackException e) {
                // a success code with a malformed body is reported as an unpack error
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }

    /**
     * Blocking paged fetch with the default settings; the list is appended to and cb receives a
     * trailing flag.
     */
    public int getFinishedTask(long uid, int page, int pageSize, ArrayList<TaskSummary> array, BooleanHolder cb) {
        return getFinishedTask(uid, page, pageSize, array, cb, 10000, true);
    }

    /**
     * page and pageSize are passed through unvalidated; the service decides what they select.
     */
    public int getFinishedTask(long uid, int page, int pageSize, ArrayList<TaskSummary> array, BooleanHolder cb, int timeout, boolean forceTcp) {
        byte[] packdata = packGetFinishedTask(uid, page, pageSize);

        ResponsePack resppack = invoke("TaskSrv", "getFinishedTask", packdata, timeout, forceTcp);

        return parseGetFinishedTaskResult(resppack, array, cb);
    }

    /**
     * uid as a long and page and pageSize as ints, each preceded by tag 2. The extra 4 bytes are
     * the count byte 3 plus three tags.
     */
    public static byte[] packGetFinishedTask(long uid, int page, int pageSize) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfInt(page) + PackStream.sizeOfInt(pageSize) + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putInt(page);
        packStream.putByte((byte) 2);
        packStream.putInt(pageSize);
        return buffer;
    }

    /**
     * Expects two fields: an array of TaskSummary, then a boolean. The list is appended to first,
     * so a failure on the boolean still leaves the new elements in array while cb stays unchanged.
     */
    public static int parseGetFinishedTaskResult(ResponsePack resp, ArrayList<TaskSummary> array, BooleanHolder cb) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
                do {
                    if (packStream.getFieldCount() < 2)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 4))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    int arrayLength0 = packStream.getInt();
                    // Same bound as in parseGetUnFinishedTaskResult: the count must lie between 0
                    // and 10485760 inclusive.
                    if (arrayLength0 > 10485760 || arrayLength0 < 0)
                        throw new PackException(3, "PACK_LENGTH_ERROR");

                    array.ensureCapacity(arrayLength0);
                    for (int i0 = 0; i0 < arrayLength0; i0++) {
                        TaskSummary obj0 = null;
                        if (null == null) {
                            obj0 = new TaskSummary();
                        }
                        obj0.unpackData(packStream);
                        array.add(obj0);
                    }

                    // Tag 1 is expected before the boolean that follows the array.
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 1))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    cb.set(packStream.getBoolean());
                } while (false);
            } catch (PackException e) {
                // a success code with a malformed body is reported as an unpack error
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }

    /**
     * Asynchronous paged fetch with the default settings.
     */
    public boolean getFinishedTaskAsync(long uid, int page, int pageSize, ArrayFlagHandler handler) {
        return getFinishedTaskAsyncWithTimeout(uid, page, pageSize, handler, 10000, true);
    }

    public boolean getFinishedTaskAsyncWithTimeout(long uid, int page, int pageSize, ArrayFlagHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packGetFinishedTask(uid, page, pageSize);

        return invokeAsync("TaskSrv", "getFinishedTask", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking add with the default settings; cb receives the long the service returns.
     */
    public int addTaskComment(long uid, long taskId, Comment cmt, LongHolder cb) {
        return addTaskCommentWithTimeout(uid, taskId, cmt, cb, 10000, true);
    }

    /**
     * Sends under "addTaskComment" and decodes with parseAddTaskCommentResult.
     */
    public int addTaskCommentWithTimeout(long uid, long taskId, Comment cmt, LongHolder cb, int timeout, boolean forceTcp) {
        byte[] packdata = packAddTaskComment(uid, taskId, cmt);

        ResponsePack resppack = invoke("TaskSrv", "addTaskComment", packdata, timeout, forceTcp);

        return parseAddTaskCommentResult(resppack, cb);
    }

    /**
     * Layout: count 3, tag 2 uid, tag 2 taskId, tag 6 and the packed Comment. The extra 4 covers
     * the count and three tags. cmt must not be null.
     */
    public static byte[] packAddTaskComment(long uid, long taskId, Comment cmt) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + cmt.size() + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 6);
        cmt.packData(packStream);
        return buffer;
    }

    /**
     * Decodes exactly as parseCreateTaskResult does: the result int, then one long (tag 2) into
     * cb.
     */
    public static int parseAddTaskCommentResult(ResponsePack resp, LongHolder cb) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
                do {
                    if (packStream.getFieldCount() < 1)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 2))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    // cb is written only when both the field count and the tag checks pass.
                    cb.set(packStream.getLong());
                } while (false);
            } catch (PackException e) {
                // a success code with a malformed body is reported as an unpack error
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }

    /**
     * Asynchronous add with the default settings.
     */
    public boolean addTaskCommentAsync(long uid, long taskId, Comment cmt, IntLongHandler handler) {
        return addTaskCommentAsyncWithTimeout(uid, taskId, cmt, handler, 10000, true);
    }

    public boolean addTaskCommentAsyncWithTimeout(long uid, long taskId, Comment cmt, IntLongHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packAddTaskComment(uid, taskId, cmt);

        return invokeAsync("TaskSrv", "addTaskComment", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking history fetch with the default settings; comments are appended to commentList and
     * cb receives a trailing flag.
     */
    public int getHistroyComment(long uid, long taskId, long lastCmtTime, int count, ArrayList<Comment> commentList, BooleanHolder cb) {
        return getHistroyComment(uid, taskId, lastCmtTime, count, commentList, cb, 10000, true);
    }

    /**
     * lastCmtTime and count are sent as given; this class does not check whether count is
     * positive.
     */
    public int getHistroyComment(long uid, long taskId, long lastCmtTime, int count, ArrayList<Comment> commentList, BooleanHolder cb, int timeout, boolean forceTcp) {
        byte[] packdata = packGetHistroyComment(uid, taskId, lastCmtTime, count);

        ResponsePack resppack = invoke("TaskSrv", "getHistroyComment", packdata, timeout, forceTcp);

        return parseGetHistroyCommentResult(resppack, commentList, cb);
    }

    /**
     * Four fields, so the leading byte is 4: three longs and one int, each preceded by tag 2. The
     * extra 5 bytes are the count plus four tags.
     */
    public static byte[] packGetHistroyComment(long uid, long taskId, long lastCmtTime, int count) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + PackStream.sizeOfLong(lastCmtTime) + PackStream.sizeOfInt(count) + 5];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 4);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 2);
        packStream.putLong(lastCmtTime);
        packStream.putByte((byte) 2);
        packStream.putInt(count);
        return buffer;
    }

    /**
     * Decoded like parseGetFinishedTaskResult, except that the elements are Comment objects.
     * Appending starts from commentList's current contents.
     */
    public static int parseGetHistroyCommentResult(ResponsePack resp, ArrayList<Comment> commentList, BooleanHolder cb) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
                do {
                    if (packStream.getFieldCount() < 2)
                        throw new PackException(3, "PACK_LENGTH_ERROR");
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 4))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    int arrayLength0 = packStream.getInt();
                    // Counts outside 0 to 10485760 raise a length error before any Comment is
                    // created.
                    if (arrayLength0 > 10485760 || arrayLength0 < 0)
                        throw new PackException(3, "PACK_LENGTH_ERROR");

                    commentList.ensureCapacity(arrayLength0);
                    for (int i0 = 0; i0 < arrayLength0; i0++) {
                        Comment obj0 = null;
                        if (null == null) {
                            obj0 = new Comment();
                        }
                        obj0.unpackData(packStream);
                        commentList.add(obj0);
                    }

                    // The boolean after the list must carry tag 1, or the reply is treated as a
                    // type mismatch.
                    if (!PackStream.matchType(packStream.getFieldType().baseType, (byte) 1))
                        throw new PackException(5, "PACK_TYPEMATCH_ERROR");

                    cb.set(packStream.getBoolean());
                } while (false);
            } catch (PackException e) {
                // a success code with a malformed body is reported as an unpack error
                if (ret == 0) {
                    ret = -90006;
                }
            }
        }
        return ret;
    }

    /**
     * Asynchronous history fetch with the default settings.
     */
    public boolean getHistroyCommentAsync(long uid, long taskId, long lastCmtTime, int count, ArrayCommentFlagHandler handler) {
        return getHistroyCommentAsyncWithTimeout(uid, taskId, lastCmtTime, count, handler, 10000, true);
    }

    public boolean getHistroyCommentAsyncWithTimeout(long uid, long taskId, long lastCmtTime, int count, ArrayCommentFlagHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packGetHistroyComment(uid, taskId, lastCmtTime, count);

        return invokeAsync("TaskSrv", "getHistroyComment", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking delete with the default settings; time is passed to the service unchanged.
     */
    public int delTaskComment(long uid, long taskId, long time) {
        return delTaskCommentWithTimeout(uid, taskId, time, 10000, true);
    }

    /**
     * Returns only the service's result int, or -90006 when it cannot be decoded.
     */
    public int delTaskCommentWithTimeout(long uid, long taskId, long time, int timeout, boolean forceTcp) {
        byte[] packdata = packDelTaskComment(uid, taskId, time);

        ResponsePack resppack = invoke("TaskSrv", "delTaskComment", packdata, timeout, forceTcp);

        return parseDelTaskCommentResult(resppack);
    }

    /**
     * Three longs, each preceded by tag 2; the extra 4 is the count byte 3 plus three tags.
     */
    public static byte[] packDelTaskComment(long uid, long taskId, long time) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + PackStream.sizeOfLong(time) + 4];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 3);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        packStream.putByte((byte) 2);
        packStream.putLong(time);
        return buffer;
    }

    /**
     * Result-only decoding. Any trailing bytes after the int are ignored.
     */
    public static int parseDelTaskCommentResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous delete with the default settings.
     */
    public boolean delTaskCommentAsync(long uid, long taskId, long time, IntAltTwoHandler handler) {
        return delTaskCommentAsyncWithTimeout(uid, taskId, time, handler, 10000, true);
    }

    public boolean delTaskCommentAsyncWithTimeout(long uid, long taskId, long time, IntAltTwoHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packDelTaskComment(uid, taskId, time);

        return invokeAsync("TaskSrv", "delTaskComment", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking call with the default settings; only a result code comes back.
     */
    public int sendPrompt(long uid, long taskId) {
        return sendPromptWithTimeout(uid, taskId, 10000, true);
    }

    public int sendPromptWithTimeout(long uid, long taskId, int timeout, boolean forceTcp) {
        byte[] packdata = packSendPrompt(uid, taskId);

        ResponsePack resppack = invoke("TaskSrv", "sendPrompt", packdata, timeout, forceTcp);

        return parseSendPromptResult(resppack);
    }

    /**
     * Same two-long layout as packDelTask; only the method name passed to invoke differs.
     */
    public static byte[] packSendPrompt(long uid, long taskId) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + 3];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 2);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        return buffer;
    }

    /**
     * Reads just the result int, keeping -90006 if the body is too short.
     */
    public static int parseSendPromptResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous form with the default settings.
     */
    public boolean sendPromptAsync(long uid, long taskId, IntAltSixHandler handler) {
        return sendPromptAsyncWithTimeout(uid, taskId, handler, 10000, true);
    }

    public boolean sendPromptAsyncWithTimeout(long uid, long taskId, IntAltSixHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packSendPrompt(uid, taskId);

        return invokeAsync("TaskSrv", "sendPrompt", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking call with the default settings.
     */
    public int closeRemind(long uid, long taskId) {
        return closeRemindWithTimeout(uid, taskId, 10000, true);
    }

    public int closeRemindWithTimeout(long uid, long taskId, int timeout, boolean forceTcp) {
        byte[] packdata = packCloseRemind(uid, taskId);

        ResponsePack resppack = invoke("TaskSrv", "closeRemind", packdata, timeout, forceTcp);

        return parseCloseRemindResult(resppack);
    }

    /**
     * Same two-long layout as packDelTask and packSendPrompt: count 2, then tag 2 before each
     * long, in 3 extra bytes.
     */
    public static byte[] packCloseRemind(long uid, long taskId) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + 3];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 2);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        return buffer;
    }

    /**
     * Result-only decoding, returning the service int or -90006.
     */
    public static int parseCloseRemindResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous form with the default settings.
     */
    public boolean closeRemindAsync(long uid, long taskId, IntHandler handler) {
        return closeRemindAsyncWithTimeout(uid, taskId, handler, 10000, true);
    }

    public boolean closeRemindAsyncWithTimeout(long uid, long taskId, IntHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packCloseRemind(uid, taskId);

        return invokeAsync("TaskSrv", "closeRemind", packdata, handler, timeout, forceTcp);
    }

    /**
     * Blocking call with the default settings.
     */
    public int openRemind(long uid, long taskId) {
        return openRemindWithTimeout(uid, taskId, 10000, true);
    }

    public int openRemindWithTimeout(long uid, long taskId, int timeout, boolean forceTcp) {
        byte[] packdata = packOpenRemind(uid, taskId);

        ResponsePack resppack = invoke("TaskSrv", "openRemind", packdata, timeout, forceTcp);

        return parseOpenRemindResult(resppack);
    }

    /**
     * Byte for byte the same body as packCloseRemind for the same arguments; the service tells
     * them apart only by the method name "openRemind".
     */
    public static byte[] packOpenRemind(long uid, long taskId) {
        PackStream packStream = new PackStream();
        byte[] buffer = new byte[PackStream.sizeOfLong(uid) + PackStream.sizeOfLong(taskId) + 3];
        packStream.setOutBuffer(buffer);
        packStream.putByte((byte) 2);
        packStream.putByte((byte) 2);
        packStream.putLong(uid);
        packStream.putByte((byte) 2);
        packStream.putLong(taskId);
        return buffer;
    }

    /**
     * Result-only decoding, returning the service int or -90006.
     */
    public static int parseOpenRemindResult(ResponsePack resp) {
        int ret = resp.getRetcode();

        if (ret == 0) {
            PackStream packStream = new PackStream();
            packStream.setInBuffer(resp.getData());
            try {

                ret = -90006;
                ret = packStream.getInt();
            } catch (PackException e) {
            }
        }

        return ret;
    }

    /**
     * Asynchronous form with the default settings.
     */
    public boolean openRemindAsync(long uid, long taskId, IntAltFiveHandler handler) {
        return openRemindAsyncWithTimeout(uid, taskId, handler, 10000, true);
    }

    /**
     * Hands the packed body and the handler to invokeAsync under "openRemind" and returns its
     * boolean.
     */
    public boolean openRemindAsyncWithTimeout(long uid, long taskId, IntAltFiveHandler handler, int timeout, boolean forceTcp) {
        byte[] packdata = packOpenRemind(uid, taskId);

        return invokeAsync("TaskSrv", "openRemind", packdata, handler, timeout, forceTcp);
    }
}
