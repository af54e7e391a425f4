// Stand-in server (stubs/stubserver): the "Task" service, notes sent to attenders who read, confirm,
// refuse and reply to them, and schedules of the user's own (client: protocol/task/TaskClient).
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.framework.event.NoteEvent;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.task.ReplayNet;
import com.belrebex.protocol.task.ReplyNet;
import com.belrebex.protocol.task.RetransmitTarget;
import com.belrebex.protocol.task.TaskAttachment;
import com.belrebex.protocol.task.TaskAttender;
import com.belrebex.protocol.task.TaskDetail;
import com.belrebex.protocol.task.TaskInfo;
import com.belrebex.protocol.task.TaskUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Answers the Task calls from the in-memory Store, under the store lock that StubServer holds
 * around each call. The list calls filter store.notes by the caller's ref, which is the creator's
 * or attender's place in the list and 0 when the note is deleted or not theirs; they then sort
 * newest first and cut a page. Any other call first finds the note by id among those the caller
 * sees, answering 404 when none matches. Read, confirm, refuse and delete-attended need an
 * attender entry, while modify, remind, updateReadReplyTime, close and delete need the creator;
 * otherwise the call gets 403. nextRef keeps refs strictly increasing even within one millisecond,
 * and an unknown method returns null, which StubServer answers as NO_METHOD.
 */
public class TaskHandler implements StubServer.Service {
    /** No such note, or not one of the user's. */
    public static final int NO_TASK = 404;
    /** Not for this user: only the creator closes, changes or deletes a note, only attenders answer it. */
    public static final int NOT_ALLOWED = 403;

    private final Store store;
    private long lastRef;

    TaskHandler(Store store) {
        this.store = store;
    }

    static String seconds(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** A place in a list, after every one given before (ms). */
    private long nextRef() {
        lastRef = Math.max(lastRef + 1, System.currentTimeMillis());
        return lastRef;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.User me = store.userById(session.userId);
        if ("getAllTasks".equals(method) || "getMyTasks".equals(method) || "getOtherTasks".equals(method)) {
            long lastRef = in.number();
            int size = (int) in.number();
            boolean older = in.bool();
            in.finish();
            List<Store.Note> notes = new ArrayList<Store.Note>();
            for (Store.Note note : store.notes) {
                long ref = ref(note, me.id);
                boolean mine = note.creator == me.id;
                if (!note.schedule && ref != 0 && ("getAllTasks".equals(method) || mine == "getMyTasks".equals(method))
                        && (lastRef == 0 || (older ? ref < lastRef : ref > lastRef))) {
                    notes.add(note);
                }
            }
            sortByRef(notes, me.id);
            if (!older && lastRef != 0) {
                // The page just after lastRef: the oldest of the newer ones.
                notes = notes.subList(Math.max(0, notes.size() - size), notes.size());
            }
            ArrayList<TaskInfo> page = new ArrayList<TaskInfo>();
            for (Store.Note note : notes.subList(0, Math.min(size, notes.size()))) {
                page.add(info(note, me.id));
            }
            return RpcBody.reply(0, page);
        }
        if ("getTaskList".equals(method)) {
            String start = in.string();
            String end = in.string();
            in.finish();
            ArrayList<TaskInfo> list = new ArrayList<TaskInfo>();
            for (Store.Note note : store.notes) {
                String time = note.scheduleTime;
                if (ref(note, me.id) != 0 && time != null && !time.isEmpty() && time.compareTo(start) >= 0
                        && time.compareTo(end) <= 0) {
                    list.add(info(note, me.id));
                }
            }
            return RpcBody.reply(0, list);
        }
        if ("getUnreadAndNewReply".equals(method)) {
            in.finish();
            ArrayList<Long> unread = new ArrayList<Long>();
            ArrayList<Long> newReply = new ArrayList<Long>();
            for (Store.Note note : store.notes) {
                Store.Attender attender = attender(note, me.id);
                if (attender != null && !attender.deleted && !note.closed && "unread".equals(attender.state)) {
                    unread.add(note.id);
                }
                if (note.creator == me.id && !note.creatorDeleted && hasNewReply(note)) {
                    newReply.add(note.id);
                }
            }
            return RpcBody.reply(0, unread.size(), newReply.size(), unread, newReply);
        }
        if ("createTask".equals(method) || "addTask".equals(method)) {
            boolean schedule = "addTask".equals(method);
            in.struct(new TaskUser());
            Store.Note note = new Store.Note();
            note.content = in.string();
            note.title = in.string();
            List<RetransmitTarget> targets = schedule ? new ArrayList<RetransmitTarget>()
                    : in.structs(RetransmitTarget.class);
            if (!schedule) {
                in.bool();
            }
            note.scheduleTime = in.string();
            if (schedule) {
                note.priority = (int) in.number();
                note.alertTime = (int) in.number();
            }
            note.alertType = (int) in.number();
            in.number();
            if (!schedule) {
                in.string();
            }
            note.attachments = in.structs(TaskAttachment.class);
            in.finish();
            note.id = store.nextId();
            note.schedule = schedule;
            note.creator = me.id;
            note.creatorName = me.name;
            note.releaseTime = System.currentTimeMillis();
            note.creatorRef = nextRef();
            addAttenders(note, targets);
            store.notes.add(note);
            for (Store.Attender attender : note.attenders) {
                NoteEvent notice = new NoteEvent();
                notice.type = 10002;
                notice.name = me.name;
                notice.taskId = note.id;
                MessageHandler.notice(store, attender.uid, me.id, 4, notice);
            }
            return RpcBody.reply(0, note.id);
        }
        long taskId = in.number();
        Store.Note note = null;
        for (Store.Note candidate : store.notes) {
            if (candidate.id == taskId && ref(candidate, me.id) != 0) {
                note = candidate;
            }
        }
        if (note == null) {
            in.finish();
            return RpcBody.reply(NO_TASK);
        }
        boolean creator = note.creator == me.id;
        Store.Attender attender = attender(note, me.id);
        if ("getTask".equals(method)) {
            in.finish();
            return RpcBody.reply(0, info(note, me.id));
        }
        if ("getTaskDetail".equals(method)) {
            in.finish();
            TaskDetail detail = new TaskDetail();
            detail.setUnReadCount(unread(note));
            detail.setAttenderCounts(note.attenders.size() + 1);
            detail.setScheduleTime(note.scheduleTime);
            detail.setAlertType(note.alertType);
            detail.setNoteState(state(note, me.id));
            ArrayList<TaskAttachment> records = new ArrayList<TaskAttachment>();
            for (TaskAttachment attachment : note.attachments) {
                if ("sound".equals(attachment.getType())) {
                    records.add(attachment);
                }
            }
            detail.setRecords(records);
            detail.setReplies(new ArrayList<ReplayNet>(note.replies));
            return RpcBody.reply(0, detail);
        }
        if ("getAttenderStatus".equals(method) || "getAllAttenders".equals(method)) {
            in.finish();
            if ("getAllAttenders".equals(method)) {
                return RpcBody.reply(0, attenders(note, null));
            }
            return RpcBody.reply(0, attenders(note, "unread"), attenders(note, "readed"), attenders(note, "confirmed"),
                    attenders(note, "refused"));
        }
        if ("replyTask".equals(method)) {
            String content = in.string();
            in.finish();
            ReplayNet reply = new ReplayNet();
            reply.setUid(me.id);
            reply.setAttenderName(me.name);
            reply.setGmtReply(seconds(System.currentTimeMillis()));
            reply.setContent(content);
            note.replies.add(reply);
            return RpcBody.reply(0);
        }
        if ("updateScheduleTime".equals(method)) {
            note.scheduleTime = in.string();
            in.finish();
            return RpcBody.reply(0);
        }
        if ("retransmitTask".equals(method)) {
            List<RetransmitTarget> targets = in.structs(RetransmitTarget.class);
            in.number();
            in.finish();
            return RpcBody.reply(0, addAttenders(note, targets));
        }
        if ("readTask".equals(method) || "confirmTask".equals(method) || "refuseTask".equals(method)
                || "deleteAttendedTask".equals(method)) {
            in.finish();
            if (attender == null) {
                return RpcBody.reply(creator && "readTask".equals(method) ? 0 : NOT_ALLOWED);
            }
            if ("deleteAttendedTask".equals(method)) {
                attender.deleted = true;
            } else if (!"readTask".equals(method)) {
                attender.state = "confirmTask".equals(method) ? "confirmed" : "refused";
            } else if ("unread".equals(attender.state)) {
                attender.state = "readed";
            }
            return RpcBody.reply(0);
        }
        if (!creator) {
            in.finish();
            return RpcBody.reply(NOT_ALLOWED);
        }
        if ("modifyTask".equals(method)) {
            note.content = in.string();
            note.title = in.string();
            note.scheduleTime = in.string();
            note.priority = (int) in.number();
            note.alertTime = (int) in.number();
            note.alertType = (int) in.number();
            note.attachments = in.structs(TaskAttachment.class);
            in.finish();
            return RpcBody.reply(0);
        }
        if ("remindUnreader".equals(method)) {
            int remindFlag = (int) in.number();
            in.number();
            in.finish();
            // The stand-in sends no SMS and makes no call: the reminders are told here.
            for (Store.Attender unread : note.attenders) {
                if ("unread".equals(unread.state) && !unread.deleted) {
                    System.out.println("note " + note.id + " reminder (alert type " + remindFlag + ") to " + unread.mobile);
                }
            }
            return RpcBody.reply(0);
        }
        if ("updateReadReplyTime".equals(method)) {
            note.readReplyTime = in.string();
            in.finish();
            return RpcBody.reply(0);
        }
        in.finish();
        if ("closeTask".equals(method)) {
            note.closed = true;
        } else if ("deleteTask".equals(method)) {
            store.notes.remove(note);
        } else {
            return null;
        }
        return RpcBody.reply(0);
    }

    /** The user's place of the note in his lists; 0 when it is not in them. */
    private static long ref(Store.Note note, long uid) {
        if (note.creator == uid) {
            return note.creatorDeleted ? 0 : note.creatorRef != 0 ? note.creatorRef : note.releaseTime;
        }
        Store.Attender attender = attender(note, uid);
        return attender == null || attender.deleted ? 0 : attender.ref != 0 ? attender.ref : note.releaseTime;
    }

    private static void sortByRef(List<Store.Note> notes, final long uid) {
        Collections.sort(notes, new Comparator<Store.Note>() {
            @Override
            public int compare(Store.Note a, Store.Note b) {
                return Long.compare(ref(b, uid), ref(a, uid));
            }
        });
    }

    private static Store.Attender attender(Store.Note note, long uid) {
        for (Store.Attender attender : note.attenders) {
            if (attender.uid == uid) {
                return attender;
            }
        }
        return null;
    }

    private static int unread(Store.Note note) {
        int count = 0;
        for (Store.Attender attender : note.attenders) {
            if ("unread".equals(attender.state)) {
                count++;
            }
        }
        return count;
    }

    private static String state(Store.Note note, long uid) {
        if (note.closed) {
            return "closed";
        }
        Store.Attender attender = note.creator == uid ? null : attender(note, uid);
        return attender == null ? "" : attender.state;
    }

    /** A reply by someone else since the creator last read the replies. */
    private static boolean hasNewReply(Store.Note note) {
        for (ReplayNet reply : note.replies) {
            if (reply.getUid() != note.creator && reply.getGmtReply().compareTo(note.readReplyTime) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Adds the targets who are not attenders yet (nor the creator); returns how many. */
    private int addAttenders(Store.Note note, List<RetransmitTarget> targets) {
        int added = 0;
        for (RetransmitTarget target : targets) {
            Store.Attender attender = attender(note, target.getUid());
            if (target.getUid() == note.creator || attender != null && !attender.deleted) {
                continue;
            }
            if (attender == null) {
                attender = new Store.Attender();
                attender.uid = target.getUid();
                note.attenders.add(attender);
            }
            attender.name = target.getName();
            attender.mobile = target.getMobile();
            attender.state = "unread";
            attender.deleted = false;
            attender.ref = nextRef();
            added++;
        }
        return added;
    }

    private static ArrayList<TaskAttender> attenders(Store.Note note, String state) {
        ArrayList<TaskAttender> list = new ArrayList<TaskAttender>();
        for (Store.Attender attender : note.attenders) {
            if (state == null || state.equals(attender.state)) {
                TaskAttender item = new TaskAttender();
                item.setUid(attender.uid);
                item.setName(attender.name);
                item.setMobile(attender.mobile);
                list.add(item);
            }
        }
        return list;
    }

    /** The note as the user sees it; type 2 a schedule, 1 his own note, 0 a note sent to him. */
    private static TaskInfo info(Store.Note note, long uid) {
        TaskInfo info = new TaskInfo();
        info.setTaskId(note.id);
        info.setRefId(ref(note, uid));
        info.setUid(note.creator);
        info.setType(note.schedule ? 2 : note.creator == uid ? 1 : 0);
        info.setContent(note.content);
        info.setReleaseTime(seconds(note.releaseTime));
        info.setPublisherName(note.creatorName);
        info.setScheduleTime(note.scheduleTime == null ? "" : note.scheduleTime);
        info.setPriority(note.priority);
        info.setAlertTime(note.alertTime);
        info.setAlertType(note.alertType);
        info.setNoteState(state(note, uid));
        info.setUnReadCount(unread(note));
        info.setAttenderCounts(note.attenders.size() + 1);
        info.setReplayCount(note.replies.size());
        info.setHasNewReplay(note.creator == uid && hasNewReply(note));
        boolean hasRecord = false;
        for (TaskAttachment attachment : note.attachments) {
            hasRecord |= "sound".equals(attachment.getType());
        }
        info.setHasRecord(hasRecord);
        ArrayList<ReplyNet> latest = new ArrayList<ReplyNet>();
        for (int i = Math.max(0, note.replies.size() - 3); i < note.replies.size(); i++) {
            ReplyNet reply = new ReplyNet();
            reply.setUid(note.replies.get(i).getUid());
            reply.setName(note.replies.get(i).getAttenderName());
            latest.add(reply);
        }
        info.setLatestReplies(latest);
        info.setAttachments(new ArrayList<TaskAttachment>(note.attachments));
        return info;
    }
}
