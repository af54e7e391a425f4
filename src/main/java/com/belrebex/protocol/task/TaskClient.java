/*
 * Builds each Task request body with Packer and sends it in one of two ways: through RpcClient's
 * invoke, whose CallResult is decoded here at once, or through invokeAsync, which hands the reply
 * to the given callback. Every pack method first works out the exact buffer length from the Packer
 * size helpers plus a fixed number of one-byte headers, then writes into that buffer, so the
 * constant and the writes must change together. Every parse method starts with readCode, then
 * checks the field count, each type byte and each list length, and turns any PackException into
 * -90006. getInstance hands out one shared client.
 */
package com.belrebex.protocol.task;

import com.belrebex.aace.MutableInteger;
import com.belrebex.aace.MutableLong;
import com.belrebex.aace.call.CallResult;
import com.belrebex.aace.itfpacker.PackData;
import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStruct;
import com.belrebex.aace.itfpacker.Packer;
import com.belrebex.aace.rpc.RpcClient;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client of the "Task" service: notes, which are sent to attenders who read, confirm, refuse and
 * reply to them, and schedules, which are notes to oneself with a schedule time. A request is the
 * field count byte, then a type byte and a value for each argument. A reply starts with the
 * service's code; its fields follow only when that code is 0. Every call waits 10000 ms.
 */
public class TaskClient extends RpcClient {

    private static final String SERVICE = "Task";
    private static final int TIMEOUT = 10000;

    /**
     * Guards only the creation of instance; it is static so it exists before any TaskClient does.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
     * client rather than a half-published reference.
     */
    private static volatile TaskClient instance = null;

    /**
     * Double-checked: the first null test skips the lock once instance is set, and the second
     * test, made under the lock, keeps two threads that both saw null from building two clients.
     */
    public static TaskClient getInstance() {
        if (null != instance) {
            return instance;
        }
        lock.lock();
        try {
            if (null == instance) {
                instance = new TaskClient();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    // ---- calls ----

    public int getTask(long taskId, TaskInfo task) {
        // Blocking: invoke's CallResult goes straight to parseTask, so the return is the transport
        // code, the service's code or -90006, and task is filled only on the way to a 0.
        return parseTask(invoke(SERVICE, "getTask", packTaskId(taskId), TIMEOUT, true), task);
    }

    public boolean fetchTask(long taskId, GetTaskCallback callback) {
        // Sends the same request as getTask but does not decode the reply here; it goes to
        // callback.
        return invokeAsync(SERVICE, "getTask", packTaskId(taskId), callback, TIMEOUT, true);
    }

    public int getTaskDetail(long taskId, TaskDetail detail) {
        return parseTaskDetail(invoke(SERVICE, "getTaskDetail", packTaskId(taskId), TIMEOUT, true), detail);
    }

    public boolean fetchTaskDetail(long taskId, GetTaskDetailCallback callback) {
        return invokeAsync(SERVICE, "getTaskDetail", packTaskId(taskId), callback, TIMEOUT, true);
    }

    /**
     * Notes released before lastTime (after it when isForward), at most size of them; likewise
     * getMyTasks for the notes the user created and getOtherTasks for those sent to the user.
     */
    public boolean getAllTasks(long lastTime, int size, boolean isForward, GetAllTasksCallback callback) {
        // packPage sends lastTime, size and isForward as three fields in that order; the service
        // reads them by position.
        return invokeAsync(SERVICE, "getAllTasks", packPage(lastTime, size, isForward), callback, TIMEOUT, true);
    }

    public boolean getMyTasks(long lastTime, int size, boolean isForward, GetMyTasksCallback callback) {
        return invokeAsync(SERVICE, "getMyTasks", packPage(lastTime, size, isForward), callback, TIMEOUT, true);
    }

    public boolean getOtherTasks(long lastTime, int size, boolean isForward, GetOtherTasksCallback callback) {
        return invokeAsync(SERVICE, "getOtherTasks", packPage(lastTime, size, isForward), callback, TIMEOUT, true);
    }

    /**
     * The user's notes and schedules whose schedule time lies from start to end (texts to the
     * minute).
     */
    public boolean getTaskList(String start, String end, GetTaskListCallback callback) {
        // start is packed first and end second, as two string fields.
        return invokeAsync(SERVICE, "getTaskList", packStrings(start, end), callback, TIMEOUT, true);
    }

    /**
     * A note to the attenders; with isSchedule it also has a schedule time and alert. The reply
     * carries the new note's id.
     */
    public boolean createTask(TaskUser sender, String content, String title, ArrayList<RetransmitTarget> attenders,
            boolean isSchedule, String scheduleTime, int alertType, int appType, String remark,
            ArrayList<TaskAttachment> attachments, CreateTaskCallback callback) {
        // The arguments are written in the order packCreateTask takes them; scheduleTime and
        // alertType are packed even when isSchedule is false.
        return invokeAsync(SERVICE, "createTask", packCreateTask(sender, content, title, attenders, isSchedule,
                scheduleTime, alertType, appType, remark, attachments), callback, TIMEOUT, true);
    }

    /**
     * A schedule of the user's own. The reply carries its id.
     */
    public boolean addTask(TaskUser sender, String content, String title, String scheduleTime, int priority,
            int alertTime, int alertType, int appType, ArrayList<TaskAttachment> attachments, AddTaskCallback callback) {
        // Unlike createTask there are no attenders and no isSchedule flag, but there are priority
        // and alertTime.
        return invokeAsync(SERVICE, "addTask", packAddTask(sender, content, title, scheduleTime, priority, alertTime,
                alertType, appType, attachments), callback, TIMEOUT, true);
    }

    public boolean modifyTask(long taskId, String content, String title, String scheduleTime, int priority,
            int alertTime, int alertType, ArrayList<TaskAttachment> attachments, ModifyTaskCallback callback) {
        // taskId takes the place of sender and there is no appType; the six schedule fields are
        // packed exactly as addTask packs them.
        return invokeAsync(SERVICE, "modifyTask", packModifyTask(taskId, content, title, scheduleTime, priority,
                alertTime, alertType, attachments), callback, TIMEOUT, true);
    }

    public boolean updateScheduleTime(long taskId, String scheduleTime, IntReadHandlerM callback) {
        // taskId goes as the integer field and the new schedule time as the string field.
        return invokeAsync(SERVICE, "updateScheduleTime", packTaskIdString(taskId, scheduleTime), callback, TIMEOUT,
                true);
    }

    /**
     * Deletes a note or schedule the user created.
     */
    public int deleteTask(long taskId) {
        // The reply is only the code, so parseResult is enough and no out-parameter is filled.
        return parseResult(invoke(SERVICE, "deleteTask", packTaskId(taskId), TIMEOUT, true));
    }

    public boolean deleteTask(long taskId, DeleteTaskCallback callback) {
        // Asynchronous form of the call above, with the same one-field body.
        return invokeAsync(SERVICE, "deleteTask", packTaskId(taskId), callback, TIMEOUT, true);
    }

    /**
     * Takes a note sent to the user off the user's list.
     */
    public int deleteAttendedTask(long taskId) {
        // Sends the same one-field body as deleteTask; only the method name sent to the service
        // differs.
        return parseResult(invoke(SERVICE, "deleteAttendedTask", packTaskId(taskId), TIMEOUT, true));
    }

    public int closeTask(long taskId) {
        // Returns 0 only when both the transport and the service report success.
        return parseResult(invoke(SERVICE, "closeTask", packTaskId(taskId), TIMEOUT, true));
    }

    public boolean closeTaskAsync(long taskId, CloseTaskCallback callback) {
        // Asynchronous form of closeTask with the same body.
        return invokeAsync(SERVICE, "closeTask", packTaskId(taskId), callback, TIMEOUT, true);
    }

    public boolean readTask(long taskId, ReadTaskCallback callback) {
        return invokeAsync(SERVICE, "readTask", packTaskId(taskId), callback, TIMEOUT, true);
    }

    public boolean confirmTask(long taskId, ConfirmTaskCallback callback) {
        return invokeAsync(SERVICE, "confirmTask", packTaskId(taskId), callback, TIMEOUT, true);
    }

    public boolean refuseTask(long taskId, RefuseTaskCallback callback) {
        return invokeAsync(SERVICE, "refuseTask", packTaskId(taskId), callback, TIMEOUT, true);
    }

    public boolean replyTask(long taskId, String content, ReplyTaskCallback callback) {
        // taskId goes as the integer field and the reply text as the string field.
        return invokeAsync(SERVICE, "replyTask", packTaskIdString(taskId, content), callback, TIMEOUT, true);
    }

    /**
     * The time (to the second) up to which the creator has read the replies.
     */
    public boolean updateReadReplyTime(long taskId, String time, IntReadHandlerN callback) {
        // The time is sent as text, not as a number.
        return invokeAsync(SERVICE, "updateReadReplyTime", packTaskIdString(taskId, time), callback, TIMEOUT, true);
    }

    /**
     * Forwards a note to more people; the reply carries how many were added.
     */
    public boolean retransmitTask(long taskId, ArrayList<RetransmitTarget> targets, int appType,
            RetransmitTaskCallback callback) {
        // The targets are packed as a list of structs in the same way createTask packs its
        // attenders.
        return invokeAsync(SERVICE, "retransmitTask", packRetransmitTask(taskId, targets, appType), callback, TIMEOUT,
                true);
    }

    /**
     * Reminds the attenders who have not read the note, in the way remindFlag names (an alert
     * type).
     */
    public boolean remindUnreader(long taskId, int remindFlag, int appType, RemindUnreaderCallback callback) {
        // Three fields: taskId, remindFlag and appType, each with type byte 2.
        return invokeAsync(SERVICE, "remindUnreader", packRemindUnreader(taskId, remindFlag, appType), callback,
                TIMEOUT, true);
    }

    /**
     * The notes sent to the user that are unread, and the user's notes with replies not read yet.
     */
    public boolean getUnreadAndNewReply(GetUnreadAndNewReplyCallback callback) {
        // One zero byte is a field count of 0, so the call carries no arguments.
        return invokeAsync(SERVICE, "getUnreadAndNewReply", new byte[] { 0 }, callback, TIMEOUT, true);
    }

    /**
     * The attenders in four lists: unread, read, confirmed, refused.
     */
    public boolean getAttenderStatus(long taskId, GetAttenderStatusCallback callback) {
        return invokeAsync(SERVICE, "getAttenderStatus", packTaskId(taskId), callback, TIMEOUT, true);
    }

    public boolean getAllAttenders(long taskId, GetAllAttendersCallback callback) {
        return invokeAsync(SERVICE, "getAllAttenders", packTaskId(taskId), callback, TIMEOUT, true);
    }

    // ---- requests ----

    public static byte[] packTaskId(long taskId) {
        // The 2 is the field count byte plus one type byte; sizeOfLong gives the length of the
        // long's encoding, so the buffer is exactly full after putLong.
        byte[] buffer = new byte[2 + Packer.sizeOfLong(taskId)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        // One field follows; type byte 2 marks it as integral, which covers longs here as well as
        // ints.
        packer.putByte((byte) 1);
        packer.putByte((byte) 2);
        packer.putLong(taskId);
        return buffer;
    }

    public static byte[] packTaskIdString(long taskId, String text) {
        // The 3 is the count byte plus two type bytes: 2 before the long and 3 before the string.
        byte[] buffer = new byte[3 + Packer.sizeOfLong(taskId) + Packer.sizeOfString(text)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 2);
        packer.putByte((byte) 2);
        packer.putLong(taskId);
        packer.putByte((byte) 3);
        packer.putString(text);
        return buffer;
    }

    public static byte[] packStrings(String first, String second) {
        // The 3 is the count byte plus the two string type bytes.
        byte[] buffer = new byte[3 + Packer.sizeOfString(first) + Packer.sizeOfString(second)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 2);
        packer.putByte((byte) 3);
        packer.putString(first);
        packer.putByte((byte) 3);
        packer.putString(second);
        return buffer;
    }

    public static byte[] packPage(long lastTime, int size, boolean isForward) {
        // The 5 is the count byte, three type bytes and one byte for the boolean's value, which
        // none of the size helpers cover.
        byte[] buffer = new byte[5 + Packer.sizeOfLong(lastTime) + Packer.sizeOfInt(size)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 3);
        packer.putByte((byte) 2);
        packer.putLong(lastTime);
        packer.putByte((byte) 2);
        packer.putInt(size);
        // Type byte 1 marks a boolean; its value takes the last byte counted in the 5 above.
        packer.putByte((byte) 1);
        packer.putBoolean(isForward);
        return buffer;
    }

    public static byte[] packCreateTask(TaskUser sender, String content, String title,
            ArrayList<RetransmitTarget> attenders, boolean isSchedule, String scheduleTime, int alertType, int appType,
            String remark, ArrayList<TaskAttachment> attachments) {
        // count byte, ten type bytes, two list element types and the boolean
        byte[] buffer = new byte[14 + sender.size() + Packer.sizeOfString(content) + Packer.sizeOfString(title)
                + listSize(attenders) + Packer.sizeOfString(scheduleTime) + Packer.sizeOfInt(alertType)
                + Packer.sizeOfInt(appType) + Packer.sizeOfString(remark) + listSize(attachments)];
        // Every write below must be matched by a term in the length above, or the packer runs past
        // the end of the buffer or leaves unused bytes at its end.
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        // Ten fields, in the order the service reads them; adding one means changing this count,
        // the 14 and the write order together.
        packer.putByte((byte) 10);
        // Type byte 6 precedes a struct; sender writes its own header and fields, all counted by
        // sender.size().
        packer.putByte((byte) 6);
        sender.packData(packer);
        packer.putByte((byte) 3);
        packer.putString(content);
        packer.putByte((byte) 3);
        packer.putString(title);
        // A list field is type byte 4, then element type 6, then what packList writes: the count
        // and each struct; a null list goes out with count 0.
        packer.putByte((byte) 4);
        packer.putByte((byte) 6);
        packList(packer, attenders);
        // The boolean's value byte is the one extra byte counted in the 14.
        packer.putByte((byte) 1);
        packer.putBoolean(isSchedule);
        packer.putByte((byte) 3);
        packer.putString(scheduleTime);
        packer.putByte((byte) 2);
        packer.putInt(alertType);
        packer.putByte((byte) 2);
        packer.putInt(appType);
        packer.putByte((byte) 3);
        packer.putString(remark);
        packer.putByte((byte) 4);
        packer.putByte((byte) 6);
        packList(packer, attachments);
        return buffer;
    }

    public static byte[] packAddTask(TaskUser sender, String content, String title, String scheduleTime, int priority,
            int alertTime, int alertType, int appType, ArrayList<TaskAttachment> attachments) {
        // count byte, nine type bytes and the list element type
        byte[] buffer = new byte[11 + sender.size() + Packer.sizeOfString(content) + Packer.sizeOfString(title)
                + Packer.sizeOfString(scheduleTime) + Packer.sizeOfInt(priority) + Packer.sizeOfInt(alertTime)
                + Packer.sizeOfInt(alertType) + Packer.sizeOfInt(appType) + listSize(attachments)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        // Nine fields: sender, the six schedule fields, appType and attachments.
        packer.putByte((byte) 9);
        packer.putByte((byte) 6);
        sender.packData(packer);
        // The helper writes six type bytes and six values; the 11 above counts its type bytes and
        // the size terms count its values.
        packScheduleFields(packer, content, title, scheduleTime, priority, alertTime, alertType);
        packer.putByte((byte) 2);
        packer.putInt(appType);
        packer.putByte((byte) 4);
        packer.putByte((byte) 6);
        packList(packer, attachments);
        return buffer;
    }

    public static byte[] packModifyTask(long taskId, String content, String title, String scheduleTime, int priority,
            int alertTime, int alertType, ArrayList<TaskAttachment> attachments) {
        // count byte, eight type bytes and the list element type
        byte[] buffer = new byte[10 + Packer.sizeOfLong(taskId) + Packer.sizeOfString(content)
                + Packer.sizeOfString(title) + Packer.sizeOfString(scheduleTime) + Packer.sizeOfInt(priority)
                + Packer.sizeOfInt(alertTime) + Packer.sizeOfInt(alertType) + listSize(attachments)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        // Eight fields: taskId, the six schedule fields and attachments.
        packer.putByte((byte) 8);
        packer.putByte((byte) 2);
        packer.putLong(taskId);
        packScheduleFields(packer, content, title, scheduleTime, priority, alertTime, alertType);
        packer.putByte((byte) 4);
        packer.putByte((byte) 6);
        packList(packer, attachments);
        return buffer;
    }

    /**
     * Writes six tagged fields and nothing else, in a fixed order shared by addTask and
     * modifyTask; callers include these six in their field count and in their size constant.
     */
    private static void packScheduleFields(Packer packer, String content, String title, String scheduleTime,
            int priority, int alertTime, int alertType) {
        packer.putByte((byte) 3);
        packer.putString(content);
        packer.putByte((byte) 3);
        packer.putString(title);
        packer.putByte((byte) 3);
        packer.putString(scheduleTime);
        packer.putByte((byte) 2);
        packer.putInt(priority);
        packer.putByte((byte) 2);
        packer.putInt(alertTime);
        packer.putByte((byte) 2);
        packer.putInt(alertType);
    }

    public static byte[] packRetransmitTask(long taskId, ArrayList<RetransmitTarget> targets, int appType) {
        // The 5 is the count byte, three type bytes and the list's element type byte.
        byte[] buffer = new byte[5 + Packer.sizeOfLong(taskId) + listSize(targets) + Packer.sizeOfInt(appType)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 3);
        packer.putByte((byte) 2);
        packer.putLong(taskId);
        packer.putByte((byte) 4);
        packer.putByte((byte) 6);
        packList(packer, targets);
        packer.putByte((byte) 2);
        packer.putInt(appType);
        return buffer;
    }

    public static byte[] packRemindUnreader(long taskId, int remindFlag, int appType) {
        // The 4 is the count byte plus three type bytes.
        byte[] buffer = new byte[4 + Packer.sizeOfLong(taskId) + Packer.sizeOfInt(remindFlag)
                + Packer.sizeOfInt(appType)];
        Packer packer = new Packer();
        packer.setOutBuffer(buffer);
        packer.putByte((byte) 3);
        packer.putByte((byte) 2);
        packer.putLong(taskId);
        packer.putByte((byte) 2);
        packer.putInt(remindFlag);
        packer.putByte((byte) 2);
        packer.putInt(appType);
        return buffer;
    }

    /**
     * Size of a list of structs after its type bytes: the count, then the structs. A null list is
     * sent as an empty one.
     */
    static int listSize(ArrayList<? extends PackStruct> list) {
        // Must stay in step with packList, which writes the same count and then the same structs.
        // Example: two items of 10 and 12 bytes give sizeOfInt(2) + 22.
        int size = PackData.sizeOfInt(list == null ? 0 : list.size());
        if (list != null) {
            for (PackStruct item : list) {
                size += item.size();
            }
        }
        return size;
    }

    /**
     * Writes no type bytes; callers put the list's 4 and 6 before calling it, and TaskInfo and
     * TaskDetail use it for their list fields too.
     */
    static void packList(PackData data, ArrayList<? extends PackStruct> list) {
        data.putInt(list == null ? 0 : list.size());
        if (list != null) {
            for (PackStruct item : list) {
                item.packData(data);
            }
        }
    }

    // ---- replies ----

    /**
     * A nonzero transport code is returned as it is. Otherwise the service's code is returned;
     * -90006 when the body can't be read.
     */
    public static int parseResult(CallResult resp) {
        // Example: retCode 0 and a body whose first int is 5 give 5; a nonzero retCode is returned
        // without reading the body.
        int ret = resp.getRetCode();
        if (ret == 0) {
            Packer packer = new Packer();
            packer.setInBuffer(resp.getData());
            try {
                ret = packer.getInt();
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * task is filled in place; when the result is -90006 it may already hold the fields read
     * before the failure, since unpackData sets them one by one.
     */
    public static int parseTask(CallResult resp, TaskInfo task) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                // Needs at least one field after the code; any further fields are left unread.
                readFields(packer, 1);
                readType(packer, PackData.TYPE_STRUCT);
                task.unpackData(packer);
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Works like parseTask but reads a TaskDetail struct, with the same handling of partial fills
     * on -90006.
     */
    public static int parseTaskDetail(CallResult resp, TaskDetail detail) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                readFields(packer, 1);
                readType(packer, PackData.TYPE_STRUCT);
                detail.unpackData(packer);
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Items are added to tasks; on a failure part way the items read so far stay.
     */
    public static int parseTaskInfos(CallResult resp, ArrayList<TaskInfo> tasks) {
        // Callers may pass a list that is not empty; the new items go after the existing ones.
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                readFields(packer, 1);
                readType(packer, PackData.TYPE_LIST);
                // readListCount rejects a count outside 0..MAX_LIST before any TaskInfo is built.
                for (int i = readListCount(packer); i > 0; i--) {
                    TaskInfo task = new TaskInfo();
                    task.unpackData(packer);
                    tasks.add(task);
                }
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Reads the lists that follow the code into attenders, in their order.
     */
    @SafeVarargs
    public static int parseAttenders(CallResult resp, ArrayList<TaskAttender>... attenders) {
        // Each list passed takes one list field in turn.
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                // Only a lower bound: with four lists the reply needs at least four fields, and
                // with no lists nothing after the code is read.
                readFields(packer, attenders.length);
                for (ArrayList<TaskAttender> list : attenders) {
                    readType(packer, PackData.TYPE_LIST);
                    for (int i = readListCount(packer); i > 0; i--) {
                        TaskAttender attender = new TaskAttender();
                        attender.unpackData(packer);
                        list.add(attender);
                    }
                }
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * The id of the note or schedule just made.
     */
    public static int parseTaskId(CallResult resp, MutableLong taskId) {
        // The field must carry type byte 2, the same tag packTaskId uses for longs, and its value
        // is read with getLong.
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                readFields(packer, 1);
                readType(packer, PackData.TYPE_INT);
                taskId.set(packer.getLong());
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Like parseTaskId but reads an int.
     */
    public static int parseCount(CallResult resp, MutableInteger count) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                readFields(packer, 1);
                readType(packer, PackData.TYPE_INT);
                count.set(packer.getInt());
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Two counts, then the two id lists.
     */
    public static int parseUnreadAndNewReply(CallResult resp, MutableInteger unreadCount,
            MutableInteger newReplyCount, ArrayList<Long> unreadList, ArrayList<Long> newReplyList) {
        Packer packer = new Packer();
        int ret = readCode(resp, packer);
        if (ret == 0) {
            try {
                // Four fields: two counts and then two lists. The counts are taken as sent and are
                // not compared with the lengths of the lists that follow.
                readFields(packer, 4);
                readType(packer, PackData.TYPE_INT);
                unreadCount.set(packer.getInt());
                readType(packer, PackData.TYPE_INT);
                newReplyCount.set(packer.getInt());
                readType(packer, PackData.TYPE_LIST);
                for (int i = readListCount(packer); i > 0; i--) {
                    // The elements are bare longs; no type byte is read for each element.
                    unreadList.add(packer.getLong());
                }
                readType(packer, PackData.TYPE_LIST);
                for (int i = readListCount(packer); i > 0; i--) {
                    newReplyList.add(packer.getLong());
                }
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Sets packer on the reply body and reads the code: as parseResult, and packer is left after
     * it.
     */
    private static int readCode(CallResult resp, Packer packer) {
        // Unlike parseResult, it leaves packer just after the code so the caller can read on; when
        // the result is nonzero the caller must not read packer.
        int ret = resp.getRetCode();
        if (ret == 0) {
            packer.setInBuffer(resp.getData());
            try {
                ret = packer.getInt();
            } catch (PackException e) {
                ret = -90006;
            }
        }
        return ret;
    }

    /**
     * Error code 3 with the same text the structs' unpackData uses; callers turn it into -90006.
     */
    private static void readFields(Packer packer, int count) throws PackException {
        if (packer.getFieldCount() < count) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
    }

    private static void readType(Packer packer, byte type) throws PackException {
        // Compares only the base type of the next field's type byte, using matchType.
        if (!PackData.matchType(packer.getFieldType().baseType, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }

    private static int readListCount(Packer packer) throws PackException {
        // Bounds the count to 0..MAX_LIST so a corrupt count can't drive a loop of reads.
        int count = packer.getInt();
        if (count < 0 || count > PackData.MAX_LIST) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }
        return count;
    }
}
