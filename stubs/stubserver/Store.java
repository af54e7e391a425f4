// Stand-in server (stubs/stubserver): its in-memory state, seeded from data.json at start.
package stubserver;

import com.belrebex.account.protocol.AccountInfo;
import com.belrebex.net.Comment;
import com.belrebex.net.TaskInfo2;
import com.belrebex.net.TaskMember;
import com.belrebex.protocol.PsnInfo;
import com.belrebex.protocol.callrecord.CallRecord;
import com.belrebex.protocol.dotsrv.DotInfo;
import com.belrebex.protocol.multiplecustomize.Notice;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.protocol.login.UpgradeResult;
import com.belrebex.protocol.task.ReplayNet;
import com.belrebex.protocol.task.TaskAttachment;
import com.dragon.freeza.util.ByteArrayUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    public static class Organization {
        public long id;
        public String name;
        public String areaCode;
        public int service;
        public long groupVersion;
        public String avatar;
        public String customerManager;
        public String customerManagerPhone;
        /** Grows with each change of the departments or members. */
        public long userVersion = 1;
        /** The invitation text sent with the install SMS; %s is the organisation's name. */
        public String installSms;
        /** The public phone numbers and the version of that list. */
        public List<String> openPhones = new ArrayList<String>();
        public int openPhoneVersion = 1;
    }

    public static class Department {
        public long id;
        public String name;
        public long parentId;
        public int sequence;
    }

    public static class User {
        public long id;
        public String phone;
        public String password;
        public String name;
        public long deptId;
        public String title;
        public String email;
        public String workPhone;
        /** When set, a password login from another device id answers 325. */
        public String guardedDevice;
        /** The password is the initial one: a password login answers 327. */
        public boolean initialPassword;
        /** No permission to use the app: a password login answers 328. */
        public boolean noPermission;
        /** Manages the organisation: named to users without permission, whom he can let in. */
        public boolean admin;
        /** Remaining call seconds and messages. */
        public int leftCall;
        public int leftSms;
        /** Has logged in to the app once. */
        public boolean loggedIn;
        public List<Long> friends = new ArrayList<Long>();
        public List<Long> frequentContacts = new ArrayList<Long>();
        /** The frequent departments; null until changed: then the user's own department. */
        public List<Long> frequentDepartments;
        public long frequentVersion = 1;
        /** The users (and assistant "gg10000") whose messages are not pushed to this one. */
        public List<String> mutedUsers = new ArrayList<String>();
        /** The steps of each day ("yyyy-MM-dd") and the pedometer profile (null until uploaded). */
        public Map<String, Long> steps = new TreeMap<String, Long>();
        public PsnInfo psnInfo;
        /** The push settings of the user's device. */
        public String devToken;
        public int pushType;
        public boolean soundMute;
        public int pushNum;
        /** Set when the password was changed from the app, which sends it only encoded. */
        public String encodedPassword;

        /** The password as the app sends it: ByteArrayUtils.encode of the plain text. */
        public String encodedPassword() {
            return encodedPassword != null ? encodedPassword : ByteArrayUtils.encode(password);
        }
    }

    public static class Group {
        public long id;
        public String name;
        public String createId;
        public String token;
        public boolean securit;
        /** The group's version when its name or members last changed. */
        public long version;
        public List<Member> members = new ArrayList<Member>();
        /** The uids of the members who turned the group's notification off. */
        public List<String> quiet = new ArrayList<String>();
    }

    public static class Member {
        public String uid;
        public String name;
        public boolean active = true;
    }

    /** A message of the organisation's assistant; its text is sent as a packed chat message. */
    public static class AssistantMessage {
        public long orgId;
        public String from = "10000";
        public long time;
        public int type = 1;
        public String fromName;
        public String content;
        public String extData;
    }

    public static class Announcement {
        public long id;
        public long orgId;
        public String gmtCreate;
        public String title;
        public String content;
        public int attachmentCount;
        public List<Long> readBy = new ArrayList<Long>();
        public List<Long> deletedBy = new ArrayList<Long>();
    }

    /** A note ("Task" service): sent to attenders, or a schedule of the creator's own. */
    public static class Note {
        public long id;
        public long creator;
        public String creatorName;
        public boolean schedule;
        public String content;
        public String title;
        /** Milliseconds. */
        public long releaseTime;
        /** Text to the minute, or empty. */
        public String scheduleTime;
        public int priority;
        public int alertTime;
        public int alertType;
        public boolean closed;
        public List<TaskAttachment> attachments = new ArrayList<TaskAttachment>();
        public List<Attender> attenders = new ArrayList<Attender>();
        public List<ReplayNet> replies = new ArrayList<ReplayNet>();
        /** The creator's place in his list (the lists are ordered by it), and whether he took it off. */
        public long creatorRef;
        public boolean creatorDeleted;
        /** Up to when (text to the second) the creator has read the replies. */
        public String readReplyTime = "";
    }

    public static class Attender {
        public long uid;
        public String name;
        public String mobile;
        /** unread, readed, confirmed or refused. */
        public String state = "unread";
        public long ref;
        public boolean deleted;
    }

    /** A work item ("TaskSrv" service); a subtask names its parent (pid) and its root (fpid). */
    public static class WorkTask {
        public long id;
        public TaskInfo2 info = new TaskInfo2();
        public TaskMember creator = new TaskMember();
        public TaskMember charger = new TaskMember();
        public List<TaskMember> members = new ArrayList<TaskMember>();
        /** 0 unfinished, 1 finished. */
        public int status;
        public long version = 1;
        public long commentVersion;
        public List<Comment> comments = new ArrayList<Comment>();
    }

    /** A schedule another app puts in the calendars of users (none listed: everyone's). */
    public static class AppSchedule {
        public List<Long> users = new ArrayList<Long>();
        public long id;
        public String appType;
        /** JSON: {"content", "creator", "createTime"}. */
        public String desc;
        public String action;
        /** JSON: {"type", "time"}, see the app's AppScheduleTimeRuleVo. */
        public String scheduleTimeRule;
        public long startTime;
        public long endTime;
    }

    /** A phone meeting (or a business call) and the state of its attendees. */
    public static class Meeting {
        public String id;
        public long creator;
        public boolean business;
        /** 1 going on, 0 ended. */
        public int status = 1;
        public long start;
        public List<Attendee> attendees = new ArrayList<Attendee>();
    }

    public static class Attendee {
        public String userId;
        public String name;
        public String phone;
        /** 0 hung up, 2 talking, 3 ringing. */
        public int state;
        /** 2 the host. */
        public int role;
        public boolean forbidden;
    }

    /** A call record of one user. */
    public static class CallRecordEntry {
        public long owner;
        public CallRecord record;
    }

    /** An open (public) account; the users following it, since when, and those who muted it. */
    public static class OpenAccount {
        public AccountInfo info = new AccountInfo();
        public Map<Long, Long> followedAt = new HashMap<Long, Long>();
        public List<Long> muted = new ArrayList<Long>();
        /** Its answers to a click item's content or a text sent to it; another text is answered with itself. */
        public Map<String, String> answers = new HashMap<String, String>();
    }

    public static class FriendRequest {
        public long from;
        public long to;
        public long time;
        public String content;
    }

    /** A group message that asked for receipts: who sent it and who has not read it. */
    public static class GroupMessage {
        public long cid;
        public long sender;
        public Set<String> unread = new HashSet<String>();
    }

    public Organization organization;
    public List<Department> departments;
    public List<User> users;
    public UpgradeResult upgrade;
    public List<Group> groups = new ArrayList<Group>();
    public List<AssistantMessage> assistantMessages = new ArrayList<AssistantMessage>();
    public List<Announcement> announcements = new ArrayList<Announcement>();
    public List<Note> notes = new ArrayList<Note>();
    public List<WorkTask> workTasks = new ArrayList<WorkTask>();
    public List<AppSchedule> appSchedules = new ArrayList<AppSchedule>();
    public List<OpenAccount> openAccounts = new ArrayList<OpenAccount>();
    public List<CallRecordEntry> callRecords = new ArrayList<CallRecordEntry>();
    /** The customisations (splash and the like) the app asks for by type and version. */
    public List<Notice> notices = new ArrayList<Notice>();

    /** Single-chat messages waiting for users who were offline, oldest first. */
    public final transient Map<Long, List<OfflineMessage>> offline = new HashMap<Long, List<OfflineMessage>>();
    /** How many offline messages getOfflineCount announced to each user. */
    public final transient Map<Long, Integer> announced = new HashMap<Long, Integer>();
    /** Pushes ({service, method, body}) waiting for users who were offline, sent when they log in. */
    public final transient Map<Long, List<Object[]>> pending = new HashMap<Long, List<Object[]>>();
    /** The RPC server over this store, which pushes the notices of the HTTP side too. */
    transient StubServer rpc;
    public final transient Map<Long, GroupMessage> groupMessages = new HashMap<Long, GroupMessage>();
    public final transient Map<Long, Map<Integer, byte[]>> cloudContacts = new HashMap<Long, Map<Integer, byte[]>>();
    public final transient List<FriendRequest> friendRequests = new ArrayList<FriendRequest>();
    public final transient List<Meeting> meetings = new ArrayList<Meeting>();
    /** The click statistics uploaded, and the phone numbers users reported. */
    public final transient List<DotInfo> dots = new ArrayList<DotInfo>();
    public final transient List<String> reportedPhones = new ArrayList<String>();
    private transient long lastId = 100000;

    /** Session tokens issued by the login calls, to the user id they stand for. */
    private final transient Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
    /** The last check code sent to each phone, until it is used. */
    private final transient Map<String, String> checkCodes = new ConcurrentHashMap<String, String>();
    /** Web login tokens scanned by a user, to the confirm token he was given. */
    private final transient Map<String, String> confirmTokens = new ConcurrentHashMap<String, String>();
    private final transient Random random = new Random();

    public static Store load(String path) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), Charset.forName("UTF-8"));
        try {
            return new Gson().fromJson(reader, Store.class);
        } finally {
            reader.close();
        }
    }

    /** A new id for a message, group, note, task or comment, above every id of the data file. */
    public synchronized long nextId() {
        return ++lastId;
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userById(long id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The user of a uid text; null for one that is no user's. */
    public User user(String uid) {
        try {
            return userById(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized Department department(long id) {
        for (Department department : departments) {
            if (department.id == id) {
                return department;
            }
        }
        return null;
    }

    public synchronized OpenAccount openAccount(String openId) {
        for (OpenAccount account : openAccounts) {
            if (account.info.getOpenId().equals(openId)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Group group(long id) {
        for (Group group : groups) {
            if (group.id == id) {
                return group;
            }
        }
        return null;
    }

    /** A new user of the organisation's first department, with the next free id. */
    public synchronized User addUser(String phone, String name, String password) {
        User user = new User();
        for (User other : users) {
            user.id = Math.max(user.id, other.id + 1);
        }
        user.phone = phone;
        user.name = name;
        user.password = password;
        user.deptId = departments.get(0).id;
        users.add(user);
        organization.userVersion++;
        return user;
    }

    /** A new six-digit check code for the phone; it replaces the one sent before. */
    public String issueCheckCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(phone, code);
        return code;
    }

    /** The check code last sent to the phone (what its owner reads off the SMS), or null. */
    public String checkCode(String phone) {
        return checkCodes.get(phone);
    }

    /** Whether code is the phone's check code; a right one is used up. */
    public boolean takeCheckCode(String phone, String code) {
        return code != null && checkCodes.remove(phone, code);
    }

    public String issueConfirmToken(String webToken) {
        String confirmToken = UUID.randomUUID().toString();
        confirmTokens.put(webToken, confirmToken);
        return confirmToken;
    }

    /** Whether confirmToken was given for webToken; a right one is used up. */
    public boolean takeConfirmToken(String webToken, String confirmToken) {
        return confirmToken != null && confirmTokens.remove(webToken, confirmToken);
    }

    public String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }

    public void forgetTokens(User user) {
        tokens.values().removeAll(Collections.singleton(user.id));
    }

    public boolean checkToken(User user, String token) {
        Long id = tokens.get(token);
        return id != null && id == user.id;
    }
}
