// Stand-in server (stubs/stubserver): the "Call" service, phone meetings and business calls (client:
// sdk/call/CallService; pushes read by protocol/umeet/UmeetPushHandler). It places no real calls:
// the phones called ring, then answer a moment after the reply (each state pushed to the host), and a
// call's record is kept for the "CallRecord" service.
package stubserver;

import com.belrebex.aace.itfpacker.PackException;
import com.belrebex.aace.itfpacker.PackStream;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.callrecord.CallRecord;
import com.belrebex.protocol.umeet.HostAttendee;
import com.belrebex.sdk.call.CallUserInfo;
import com.dragon.freeza.util.ByteArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallHandler implements StubServer.Service {
    /** No such meeting going on. */
    public static final int NO_MEETING = 404;
    /** Only the meeting's host may do this. */
    public static final int NOT_HOST = 403;
    /** The user has no call time left. */
    public static final int NO_CALL_TIME = 406;
    /** How long after the reply the phones called are still ringing, and when they answer (ms). */
    static final long RINGING = 500, ANSWERED = 1500;

    private final StubServer server;
    private final Store store;
    private final Timer phones = new Timer("stubserver-phones", true);

    CallHandler(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    @Override
    public byte[] handle(StubServer.Session session, String method, PackStream request) throws PackException {
        RpcBody in = new RpcBody(request);
        Store.User me = store.userById(session.userId);
        if ("createCall".equals(method) || "businessCall".equals(method)) {
            boolean business = "businessCall".equals(method);
            in.number();
            List<CallUserInfo> users = new ArrayList<CallUserInfo>();
            if (business) {
                users.add(user(null, in.string()));
                users.add(user(null, in.string()));
            } else {
                users.add(in.struct(new CallUserInfo()));
                users.addAll(in.structs(CallUserInfo.class));
            }
            in.number();
            in.finish();
            if (me.leftCall <= 0) {
                return RpcBody.reply(NO_CALL_TIME);
            }
            Store.Meeting meeting = new Store.Meeting();
            meeting.id = String.valueOf(store.nextId());
            meeting.creator = me.id;
            meeting.business = business;
            meeting.start = System.currentTimeMillis();
            for (CallUserInfo user : users) {
                Store.Attendee attendee = attend(meeting, user);
                attendee.role = meeting.attendees.size() == 1 ? 2 : 1;
            }
            store.meetings.add(meeting);
            if (business) {
                record(meeting);
            } else {
                later(meeting, RINGING, 3);
                later(meeting, ANSWERED, 2);
            }
            return RpcBody.reply(0, meeting.id);
        }
        if ("getMeetingStatus".equals(method)) {
            Store.Meeting meeting = meeting(in.string());
            in.finish();
            return RpcBody.reply(0, meeting == null ? 0 : meeting.status);
        }
        in.number();
        Store.Meeting meeting = meeting(in.string());
        if (meeting == null || meeting.status == 0) {
            in.finish();
            return RpcBody.reply(NO_MEETING);
        }
        if (meeting.creator != me.id) {
            in.finish();
            return RpcBody.reply(NOT_HOST);
        }
        if ("cancelBusinessCall".equals(method) || "closeCall".equals(method)) {
            if (meeting.business) {
                in.number();
            }
            in.finish();
            meeting.status = 0;
            for (Store.Attendee attendee : meeting.attendees) {
                attendee.state = 0;
            }
            if (!meeting.business) {
                notifyAttendees(meeting);
                record(meeting);
            }
            return RpcBody.reply(0);
        }
        if ("addPsn".equals(method)) {
            List<CallUserInfo> users = in.structs(CallUserInfo.class);
            in.finish();
            for (CallUserInfo user : users) {
                attend(meeting, user).role = 1;
            }
            notifyAttendees(meeting);
            later(meeting, ANSWERED, 2);
            return RpcBody.reply(0);
        }
        if ("decrPsn".equals(method) || "setUserRole".equals(method)) {
            Store.Attendee attendee = attendee(meeting, in.string());
            int role = "setUserRole".equals(method) ? (int) in.number() : 0;
            in.finish();
            if (attendee == null) {
                return RpcBody.reply(NO_MEETING);
            }
            if ("decrPsn".equals(method)) {
                attendee.state = 0;
            } else {
                attendee.role = role;
            }
            notifyAttendees(meeting);
            return RpcBody.reply(0);
        }
        if ("mutePsn".equals(method) || "unmutePsn".equals(method)) {
            List<String> phones = in.strings();
            in.finish();
            ArrayList<String> done = new ArrayList<String>();
            for (String phone : phones) {
                Store.Attendee attendee = attendee(meeting, phone);
                if (attendee != null && attendee.state == 2) {
                    attendee.forbidden = "mutePsn".equals(method);
                    done.add(phone);
                }
            }
            notifyAttendees(meeting);
            return RpcBody.reply(0, done);
        }
        in.finish();
        return null;
    }

    private CallUserInfo user(String name, String phone) {
        CallUserInfo user = new CallUserInfo();
        Store.User known = store.userByPhone(phone);
        user.setUserId(known == null ? "" : String.valueOf(known.id));
        user.setName(known == null ? name : known.name);
        user.setPhone(phone);
        return user;
    }

    private Store.Meeting meeting(String id) {
        for (Store.Meeting meeting : store.meetings) {
            if (meeting.id.equals(id)) {
                return meeting;
            }
        }
        return null;
    }

    private static Store.Attendee attendee(Store.Meeting meeting, String phone) {
        for (Store.Attendee attendee : meeting.attendees) {
            if (attendee.phone.equals(phone)) {
                return attendee;
            }
        }
        return null;
    }

    /** The user joins (again): his phone rings. */
    private static Store.Attendee attend(Store.Meeting meeting, CallUserInfo user) {
        Store.Attendee attendee = attendee(meeting, user.getPhone());
        if (attendee == null) {
            attendee = new Store.Attendee();
            attendee.phone = user.getPhone();
            meeting.attendees.add(attendee);
        }
        attendee.userId = user.getUserId();
        attendee.name = user.getName();
        attendee.state = 3;
        attendee.forbidden = false;
        return attendee;
    }

    /** Tells the host the attendees' states, after the reply. */
    private void notifyAttendees(Store.Meeting meeting) {
        server.deliverAfterReply(meeting.creator, "Umeet", "notifyAttendees", attendees(meeting));
    }

    /** Some time after the reply, the phones still ringing in the meeting take this state, and the host is told. */
    private void later(final Store.Meeting meeting, long millis, final int state) {
        phones.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (store) {
                    if (meeting.status == 0) {
                        return;
                    }
                    for (Store.Attendee attendee : meeting.attendees) {
                        if (attendee.state == 3) {
                            attendee.state = state;
                        }
                    }
                    server.deliver(meeting.creator, "Umeet", "notifyAttendees", attendees(meeting));
                }
            }
        }, millis);
    }

    /** The push of the attendees' states. */
    private static byte[] attendees(Store.Meeting meeting) {
        ArrayList<HostAttendee> list = new ArrayList<HostAttendee>();
        for (Store.Attendee attendee : meeting.attendees) {
            HostAttendee host = new HostAttendee();
            host.setPhone(attendee.phone);
            host.setState(attendee.state);
            host.setRole(attendee.role);
            host.setForbidden(attendee.forbidden);
            list.add(host);
        }
        return RpcBody.reply(0, list, meeting.status, meeting.id);
    }

    /** The call's record for its host (type 2 a meeting, 3 a business call); his call time is used up by it. */
    private void record(Store.Meeting meeting) {
        int duration = (int) ((System.currentTimeMillis() - meeting.start) / 1000);
        Store.User host = store.userById(meeting.creator);
        host.leftCall = Math.max(0, host.leftCall - duration);
        ArrayList<CallUserInfo> members = new ArrayList<CallUserInfo>();
        List<String> phones = new ArrayList<String>();
        for (Store.Attendee attendee : meeting.attendees.subList(1, meeting.attendees.size())) {
            CallUserInfo member = new CallUserInfo();
            member.setUserId(attendee.userId);
            member.setName(attendee.name);
            member.setPhone(attendee.phone);
            members.add(member);
            phones.add(attendee.phone);
        }
        Collections.sort(phones);
        CallRecord record = new CallRecord();
        record.setSeqId(store.nextId());
        record.setMeetId(meeting.id);
        record.setCreateId(String.valueOf(meeting.creator));
        record.setMd5Tag(ByteArrayUtils.encode(phones.toString()));
        record.setDate(StepHandler.day(meeting.start));
        record.setType(meeting.business ? 3 : 2);
        record.setCreateTime(meeting.start);
        record.setDuration(duration);
        record.setMembers(members);
        Store.CallRecordEntry entry = new Store.CallRecordEntry();
        entry.owner = meeting.creator;
        entry.record = record;
        store.callRecords.add(entry);
        server.deliverAfterReply(meeting.creator, "Umeet", "notifyRecord", RpcBody.reply(0, meeting.id, 0L));
    }
}
