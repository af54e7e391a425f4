/*
 * A long-running service that keeps background work going and turns event-bus events into
 * status-bar notifications. On creation it subscribes to EventBus, cancels any pending restart
 * alarm, watches the contacts provider, sets schedule alarms and, for one account kind, posts
 * StepCounterStarter. Each start enters the foreground, starts FakeService, may quick-login,
 * uploads click data and, for step sensor type 1, begins a pedometer check loop on MessageHandler.
 * On destruction it schedules its own restart and undoes the registrations. The event handlers
 * build a MainActivity intent with a launch_type extra and post through postNotificationFull.
 */
package com.belrebex.qoffice.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dragon.freeza.util.AppLogger;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.AnnouncementEvent;
import com.belrebex.framework.event.ChatRefreshEvent;
import com.belrebex.framework.event.ContactEvent;
import com.belrebex.framework.event.EnvelopeEvent;
import com.belrebex.framework.event.FileShareEvent;
import com.belrebex.framework.event.IdentificationEvent;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.framework.event.MailPullEvent;
import com.belrebex.framework.event.NewFriendEvent;
import com.belrebex.framework.event.NoteEvent;
import com.belrebex.framework.event.CancelContactSyncEvent;
import com.belrebex.framework.event.VoteInviteEvent;
import com.belrebex.framework.database.generator.Single;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.manager.MailPullScheduler;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.pedometer.PedometerService;
import com.belrebex.qoffice.biz.pedometer.StepCounterReceiver;
import com.belrebex.qoffice.biz.schedule.ScheduleAlarm;
import com.belrebex.qoffice.biz.schedule.ScheduleAlarmManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YoubanService extends Service {

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the service; onDestroy clears everything still queued on it.
     */
    MessageHandler handler = new MessageHandler();
    public static final String CLASS_NAME = YoubanService.class.getName();

    /**
     * Message codes handled by MessageHandler: a debounced contact sync and the repeating
     * pedometer check.
     */
    private static final int MSG_SYNC_CONTACTS = 0;
    private static final int MSG_START_PEDOMETER = 1;

    // 每10分钟检测一次是否开启了计步器
    private static final int PEDOMETER_CHECK_INTERVAL_MS = 10 * 60 * 1000;

    private static final int NOTIFY_ID_BASE = 10000;
    /**
     * Fixed IDs near Integer.MAX_VALUE lie above every value nextNotifyId returns, which is at
     * most MAX_VALUE - 100. They never collide with per-message IDs, and each category replaces
     * its own earlier notification.
     */
    private static final int NOTIFY_ID_NEW_MSG_DETAIL = Integer.MAX_VALUE - 1;
    private static final int NOTIFY_ID_ENVELOPE = Integer.MAX_VALUE - 5;
    private static final int NOTIFY_ID_IDENTIFY_FAIL = Integer.MAX_VALUE - 4;
    private static final int NOTIFY_ID_IDENTIFY_OK = Integer.MAX_VALUE - 3;
    private static final int NOTIFY_ID_FILE_SHARE = Integer.MAX_VALUE - 2;
    private static final int NOTIFY_ID_MAIL = Integer.MAX_VALUE - 6;
    /**
     * Static, so the counter carries over across service instances in the same process; it starts
     * at 0, so the first ID handed out is 1.
     */
    private static int notifyId;

    /**
     * Maps a conversation ID to its notification ID, so later messages in the same chat update one
     * notification and a cancel event can remove it. Every stored value comes from nextNotifyId
     * and is never null.
     */
    private static Map<String, Integer> conversationNotifyIds = new HashMap<String, Integer>();

    private static final int RESTART_DELAY_SECONDS = 5;

    /**
     * Set by StepCounterStarter only when it registers the receiver; onDestroy unregisters it only
     * when non-null.
     */
    StepCounterReceiver stepCounterReceiver;

    /**
     * Uses the same service intent and request code as scheduleRestart, so it targets the alarm
     * that method sets.
     */
    public static void cancelRestartAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getRestartPendingIntent(context));
    }

    /**
     * Triggers at the current wall-clock time plus delaySeconds, for example now + 5 s, and
     * RTC_WAKEUP wakes the device if needed. On API 19 and above, set may deliver the alarm later
     * than requested.
     */
    public static void scheduleRestart(Context context, int delaySeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.SECOND, delaySeconds);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), getRestartPendingIntent(context));
    }

    /**
     * FLAG_CANCEL_CURRENT cancels any earlier pending intent for this service with request code 0
     * before creating a new one.
     */
    private static PendingIntent getRestartPendingIntent(Context context) {
        Intent i = new Intent(context, YoubanService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }


    /**
     * Any Throwable from startService, such as the IllegalStateException newer Android versions
     * raise for background starts, is swallowed, so callers see no failure.
     */
    public static void startServiceSafely(Context context) {
        try {
            Intent intent = new Intent(context, YoubanService.class);
            context.startService(intent);
        } catch (Throwable e) {
        }
    }


    /**
     * Wraps before overflow. After it returns Integer.MAX_VALUE - 100, the next call resets the
     * counter to 100 and returns 101.
     */
    public static int nextNotifyId() {
        if (notifyId >= Integer.MAX_VALUE - 100) {
            notifyId = 100;
        }
        notifyId++;
        return notifyId;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registration makes the onEvent and onEventMainThread methods receive posted events;
        // onDestroy must unregister it, or the bus keeps this instance.
        EventBus.getDefault().register(this);

        // Cancels the restart alarm a previous onDestroy may have left, since the service is
        // running again.
        cancelRestartAlarm(this);

        // 同步本地通讯录
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);

        //开启每日签报闹钟
        ScheduleAlarm.getInstance().setDailyNotifyAlarm(this);

        //检测重启并设置会议日历提醒闹钟
        ScheduleAlarmManager.getInstance();

        // 启动计步器
        if (AccountManager.getInstance().isCaiyun()) {
            // StepCounterStarter runs on the handler's thread two seconds later and registers the
            // step receiver only for step sensor type 2.
            handler.postDelayed(new StepCounterStarter(this), 2000);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uses the same ID as FakeService, which enters the foreground with it and then stops
        // itself straight away.
        startForeground(FakeService.NOTIFICATION_ID, new Notification());
        startService(new Intent(this, FakeService.class));
        // Quick login happens only when a token is stored; TextUtils.isEmpty treats a null token
        // as absent too.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            quickLoginAccount();
        }
        //登陆以后，检测用户埋点信息，如果有，则上传到服务器
        DataClick.uploadToServer();

        // Defaults to -1 when unset. Only type 1 starts the polling loop here; type 2 is handled
        // by StepCounterStarter from onCreate.
        int psType = AppPrefs.getGlobal().getInt("step_sensor_type", -1);
        if (psType == 1) {
            // Repeated starts each send a message, but MessageHandler removes queued duplicates
            // before rescheduling, so only one check chain stays pending.
            handler.sendEmptyMessage(MSG_START_PEDOMETER);
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with the cancel in onCreate: the alarm restarts the service five seconds after
        // destruction unless it is recreated first and the alarm is cancelled.
        scheduleRestart(this, RESTART_DELAY_SECONDS);

        getContentResolver().unregisterContentObserver(contactObserver);

        // A null token removes every pending message and callback, including a delayed contact
        // sync, the pedometer loop and a StepCounterStarter that has not run yet.
        handler.removeCallbacksAndMessages(null);

        if (stepCounterReceiver != null) {
            unregisterReceiver(stepCounterReceiver);
        }

    }


    /**
     * Drops a contact sync still waiting out its two-second delay; a sync already being handled is
     * unaffected.
     */
    public void onEvent(CancelContactSyncEvent refreshEvent) {
        handler.removeMessages(MSG_SYNC_CONTACTS);
    }

    private void quickLoginAccount() {
        AccountManager.getInstance().quickLogin();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches a contact sync, or a pedometer check that reschedules itself.
     */
    @SuppressLint("HandlerLeak")
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SYNC_CONTACTS:
                    syncContactMatches();
                    break;
                case MSG_START_PEDOMETER:
                    startPedometerIfNeeded();

                    // Removing first leaves exactly one pending check, so an extra message from
                    // another start can't fork a second chain. The next check comes 10 * 60 * 1000
                    // = 600000 ms later.
                    handler.removeMessages(MSG_START_PEDOMETER);
                    handler.sendEmptyMessageDelayed(MSG_START_PEDOMETER, PEDOMETER_CHECK_INTERVAL_MS);
                    break;

                default:
                    break;
            }

        }


        private void syncContactMatches() {
            ServiceManager.getInstance().getFriendManager().updateContactMatched();
        }
    }

    /**
     * Two modes. When cancelCid is set, it removes that conversation's notification. Otherwise it
     * posts one for event.message unless a mute setting suppresses it.
     */
    public void onEventMainThread(ChatRefreshEvent event) {
        AppPrefs prefs = AppPrefs.getInstance();

        if (!TextUtils.isEmpty(event.cancelCid)) {
            if (conversationNotifyIds.containsKey(event.cancelCid)) {
                int notifyId = conversationNotifyIds.get(event.cancelCid);
                NotificationHelper.getNotificationManager(this).cancel(notifyId);

                conversationNotifyIds.remove(event.cancelCid);
            }
        } else {
            MessageVo message = event.message;
            // Messages of type 9 never produce a notification.
            if (message != null && message.type != 9) {
                // A missing NewMsgAlert preference counts as enabled; only an explicit false
                // suppresses all message notifications.
                if (prefs.contains("NewMsgAlert")) {
                    boolean alert = prefs.getBoolean("NewMsgAlert");
                    if (!alert) {// 已经设置了不提醒
                        return;
                    }
                }
                // 查看该会话是否设置了不提醒
                IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation(message.cid);
                // A known conversation's own flag decides, and true here means muted. Without one,
                // the stored single chat (chatType 1) or group (chatType 2) record is checked;
                // other chat types and missing records go on to notify.
                if (conversation != null) {
                    if (conversation.isNotification()) {
                        return;
                    }
                } else {
                    if (event.chatType == 1) {
                        Single single = ServiceManager.getInstance().getConversationManager().getSingleConversation(message.cid);
                        if (single != null && single.getIsNotification() != null
                                && single.getIsNotification()) {
                            return;
                        }
                    } else if (event.chatType == 2) {
                        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroup(
                                Long.valueOf(message.cid));
                        if (group != null && group.isNotification) {
                            return;
                        }
                    }
                }

                final Intent intent = createMainIntent();

                Integer notifyId;
                String title = event.chatName;
                String desc = "";

                // An unset NewMsgDetail takes the same per-conversation path as true; only an
                // explicit false switches to one summary notification.
                if (prefs.contains("NewMsgDetail")) {
                    boolean detail = prefs.getBoolean("NewMsgDetail");
                    if (!detail) {
                        // Summary mode uses one fixed ID, so each new message replaces the single
                        // summary.
                        notifyId = NOTIFY_ID_NEW_MSG_DETAIL;

                        int count = 0;
                        int userCount = 0;
                        List<IConversation> conversationList = ServiceManager.getInstance().getConversationManager()
                                .syncGetConversations();
                        if (conversationList != null && conversationList.size() > 0) {
                            // Counts unread messages and chats over unmuted conversations only.
                            // For example, unread counts 3, 0 and 2 in three unmuted chats give
                            // count 5 and userCount 2.
                            for (IConversation item : conversationList) {
                                if (!item.isNotification() && item.getUnreadCount() > 0) {
                                    count += item.getUnreadCount();
                                    userCount++;
                                }
                            }

                            event.chatName = getString(R.string.app_name);
                            title = event.chatName;
                        }

                        // A null or empty list, or nothing unread outside muted chats, posts no
                        // summary.
                        if (count == 0 || userCount == 0) {
                            return;
                        }

                        // The string is formatted with the number of chats first and the number of
                        // messages second; launch_type 3 goes with the summary.
                        desc = getString(R.string.notification_text, userCount, count);
                        intent.putExtra("launch_type", 3);

                    } else {
                        // Reuses the conversation's existing ID so its notification is updated in
                        // place; the first message in a chat gets a fresh ID, which is stored.
                        notifyId = conversationNotifyIds.get(message.cid);

                        if (notifyId == null) {
                            notifyId = nextNotifyId();
                            conversationNotifyIds.put(message.cid, notifyId);
                        }
                        // Secure chats show a fixed string with a prefixed title instead of a
                        // summary of the content.
                        if (event.secure) {
                            title = getString(R.string.security_pre) + title;
                            desc = getString(R.string.notification_new_one);
                        } else {
                            desc = CommonUtils.getPushSummary(message.type, message.content);
                            // Group messages prefix the summary with the sender's name, and an
                            // at-me message adds a further prefix in front.
                            if (event.chatType == 2) {// 群消息
                                desc = message.name + ": " + desc;
                            }
                            if (event.atMe) {
                                desc = getString(R.string.at_you) + desc;
                            }
                        }

                        // The count is appended only above one; for example, newCount 3 gives the
                        // title followed by the chat_new_count text for 3 in parentheses.
                        if (event.newCount > 1) {
                            title = title + "(" + getString(R.string.chat_new_count, String.valueOf(event.newCount)) + ")";
                        }

                        intent.putExtra("cid", message.cid);
                        intent.putExtra("type", event.chatType);
                        intent.putExtra("chatname", event.chatName);
                        intent.putExtra("launch_type", 1);

                    }

                } else {
                    // Same per-conversation handling as the detailed branch, used when
                    // NewMsgDetail was never set.
                    notifyId = conversationNotifyIds.get(message.cid);

                    if (notifyId == null) {
                        notifyId = nextNotifyId();
                        conversationNotifyIds.put(message.cid, notifyId);
                    }
                    if (event.secure) {
                        title = getString(R.string.security_pre) + title;
                        desc = getString(R.string.notification_new_one);
                    } else {
                        desc = CommonUtils.getPushSummary(message.type, message.content);
                        if (event.chatType == 2) {// 群消息
                            desc = message.name + ": " + desc;
                        }
                        if (event.atMe) {
                            desc = getString(R.string.at_you) + desc;
                        }
                    }

                    if (event.newCount > 1) {
                        title = title + "(" + getString(R.string.chat_new_count, String.valueOf(event.newCount)) + ")";
                    }

                    intent.putExtra("cid", message.cid);
                    intent.putExtra("type", event.chatType);
                    intent.putExtra("chatname", event.chatName);
                    intent.putExtra("launch_type", 1);
                }

                // Goes through postNotificationFull with showAlert true.
                postNotificationWithTitle(intent, notifyId, title, desc);
            }
        }
    }

    public void onEventMainThread(FileShareEvent fileShareEvent) {
        // Only type 10005 notifies, and the fixed ID means a newer share replaces an earlier one.
        if (fileShareEvent.type == 10005) {
            String msg = getString(R.string.disk_file_share_push2);
            Intent intent = createMainIntent();
            intent.putExtra("file_share", true);
            intent.putExtra("launch_type", 8);
            postNotificationWithId(intent, NOTIFY_ID_FILE_SHARE, msg);
        }
    }

    public void onEventMainThread(MailEvent mailEvent) {
        String content = "";
        final Intent intent = createMainIntent();
        // State 4 posts with an alert; states 7, 8 and 9 post without one under the mail ID.
        // States 8 and 10 also refresh mail when conversation "3" exists, and any other state does
        // nothing.
        int state = mailEvent.state;
        boolean showAlert = false;

        intent.putExtra("launch_type", 12);
        if (state == 4) {
            showAlert = true;
            content = this.getString(R.string.send_failure_subject);
        } else if (state == 7) {
            content = this.getString(R.string.mail_send_success);
        } else if (state == 8) {
            content = this.getString(R.string.mail_send_success);
            refreshMailIfConversationExists();
        } else if (state == 9) {
            content = this.getString(R.string.notification_bg_send_title);
        } else if (state == 10) {
            refreshMailIfConversationExists();
            return;
        } else {
            return;
        }

        postNotificationFull(intent, NOTIFY_ID_MAIL, "", content, showAlert);
    }

    private void refreshMailIfConversationExists() {
        IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation("3");
        if (conversation != null) {
            MailManager.getInstance().refresh();
        }
    }

    public void onEventMainThread(VoteInviteEvent voteInviteEvent) {
        // Only type 10008 notifies; each invite gets a fresh ID, so invites stack rather than
        // replace one another.
        if (voteInviteEvent.type == 10008) {
            String title = getString(R.string.vote_invite2, voteInviteEvent.name);
            Intent intent = createMainIntent();
            intent.putExtra("launch_type", 7);
            intent.putExtra("voteId", voteInviteEvent.voteId);
            postNotification(intent, title);
        }
    }

    public void onEventMainThread(IdentificationEvent identificationEvent) {
        // Runs only when the app center has app "8". Success and failure use separate fixed IDs,
        // so at most one of each is shown.
        if (ServiceManager.getInstance().getAppCenterManager().haveApp("8")) {
            String errorCode = identificationEvent.errorCode;
            String cardId = identificationEvent.cardId;

            Intent intent = createMainIntent();
            if (errorCode.equals("200")) {//身份认证成功
                intent.putExtra("launch_type", 9);
                intent.putExtra("CardId", cardId);
                postNotificationWithId(intent, NOTIFY_ID_IDENTIFY_OK, getString(R.string.identification_succeed));
            } else {
                intent.putExtra("launch_type", 10);
                postNotificationWithId(intent, NOTIFY_ID_IDENTIFY_FAIL, getString(R.string.identification_failure));
            }
        }
    }

    /**
     * Posts no notification. The pushed bean is handed to the scheduler first, and an inbox fetch
     * is started afterwards.
     */
    public void onEventMainThread(MailPullEvent mailEvent) {
        AppLogger.debug("EventMailPush", "event.bean:" + mailEvent.bean);
        MailPullScheduler.getInstance().setNewMailBean(mailEvent.bean);
        MailPullScheduler.getInstance().fetchInbox();
    }

    public void onEventMainThread(AnnouncementEvent announcementEvent) {
        String des = "";
        final Intent intent = createMainIntent();
        // For type 20002, a muted single conversation "2" suppresses it. Any other type still
        // posts, with an empty description and no note_type.
        if (announcementEvent.type == 20002) {
            Single conversation = ServiceManager.getInstance().getConversationManager().getSingleConversation("2");
            if (conversation != null && conversation.getIsNotification() != null
                    && conversation.getIsNotification()) {
                return;
            }
            des = getString(R.string.ont_new_announcement);
            intent.putExtra("note_type", 20002);
            intent.putExtra("orgId", announcementEvent.orgId);
        }
        intent.putExtra("taskId", announcementEvent.taskId);
        intent.putExtra("launch_type", 2);
        postNotification(intent, des);
    }

    public void onEventMainThread(NoteEvent noteEvent) {
        String des = "";
        final Intent intent = createMainIntent();
        // Types 10002 and 10003 also refresh unread and new-reply notes, 10004 does not, and 10006
        // returns without notifying. An unknown type still posts with an empty description and no
        // note_type.
        if (noteEvent.type == 10002) {
            des = noteEvent.name + getString(R.string.one_new_youban_note);
            intent.putExtra("note_type", 1);
            ServiceManager.getInstance().getNoteManager().getUnreadAndNewReplyNotes(null);
        } else if (noteEvent.type == 10003) {
            des = noteEvent.name + getString(R.string.one_new_youban_replay);
            intent.putExtra("note_type", 2);
            ServiceManager.getInstance().getNoteManager().getUnreadAndNewReplyNotes(null);
        } else if (noteEvent.type == 10004) {
            des = noteEvent.name + getString(R.string.one_new_youban_note);
            intent.putExtra("note_type", 1);
        } else if (noteEvent.type == 10006) {
            return;
        }

        intent.putExtra("taskId", noteEvent.taskId);
        intent.putExtra("launch_type", 2);
        postNotification(intent, des);
    }

    public void onEventMainThread(EnvelopeEvent envelopeEvent) {
        String msg = getString(R.string.push_envelope);
        Intent intent = createMainIntent();
        intent.putExtra("launch_type", 6);
        // The fixed ID keeps a single envelope notification; afterwards the dot for app "15" is
        // turned on.
        postNotificationWithId(intent, NOTIFY_ID_ENVELOPE, msg);

        // 通知红包更新
        ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility("15", true);
    }

    public void onEventMainThread(NewFriendEvent newFriendEvent) {
        String desc = newFriendEvent.content;
        Intent intent = createMainIntent();
        intent.putExtra("launch_type", 13);
        String title = getString(R.string.my_new_friend);
        // Each new-friend event takes a fresh ID, so several can be shown at once.
        postNotificationWithTitle(intent, nextNotifyId(), title, desc);
    }

    public void onEventMainThread(ContactEvent contactEvent) {
        String desc = contactEvent.content;
        Intent intent = createMainIntent();
        intent.putExtra("launch_type", 5);
        postNotificationWithId(intent, nextNotifyId(), desc);
    }

    /**
     * The helpers chain postNotification, then WithId, then WithTitle, then postNotificationFull,
     * filling in a fresh ID, an empty title and showAlert true along the way.
     */
    private void postNotification(Intent intent, String desc) {
        int notifyId = nextNotifyId();
        postNotificationWithId(intent, notifyId, desc);
    }

    private void postNotificationWithId(Intent intent, int notifyId, String desc) {
        postNotificationWithTitle(intent, notifyId, "", desc);
    }

    private void postNotificationFull(Intent intent, int notifyId, String title, String desc, boolean showAlert) {
        // Covers both null and empty titles, since TextUtils.isEmpty treats both as empty, so
        // every caller passing "" ends up showing the app name.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        // Every notification shares request code 1 with FLAG_UPDATE_CURRENT. Each intent's random
        // action keeps them distinct, so one notification can't overwrite another's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper.buildNotification(getApplicationContext(), pendingIntent, R.mipmap.logo, null,
                title, title, desc, showAlert);
        NotificationHelper.showNotification(this, notifyId, notification);
    }

    private void postNotificationWithTitle(Intent intent, int notifyId, String title, String desc) {
        postNotificationFull(intent, notifyId, title, desc, true);
    }

    private Intent createMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // The random action makes every intent differ under Intent.filterEquals, which keeps each
        // notification's PendingIntent separate.
        intent.setAction(UUID.randomUUID().toString());
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP brings an
        // existing MainActivity forward and finishes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void startPedometerIfNeeded() {
        // pedometerpause defaults to true, so the pedometer starts only once it has been
        // explicitly unpaused, and the running check avoids a second start.
        if (!AppPrefs.getInstance().getBoolean("pedometerpause", true)) {
            if (!CommonUtils.isServiceRunning(this, PedometerService.class.getName())) {
                startService(new Intent(this, PedometerService.class));
            }
        }
    }

    /**
     * Debounces contact changes. Each change drops any pending sync and schedules a new one 2 s
     * later, so a burst of changes results in one sync 2 s after the last.
     */
    public ContentObserver contactObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            handler.removeMessages(MSG_SYNC_CONTACTS);
            handler.sendEmptyMessageDelayed(MSG_SYNC_CONTACTS, 2000);
        }
    };

}
