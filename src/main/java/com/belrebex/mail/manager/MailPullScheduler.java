/*
 * Schedules periodic background mail pulls and shows a notification for new mail. startPulling
 * registers a repeating wakeup alarm that broadcasts ALARM_SLEEP_ACTION to MaillPullReceiver, with
 * an interval taken from the saved pull frequency. stopPulling cancels that alarm, and
 * restartPulling does both so that a changed frequency takes effect. fetchInbox runs an
 * InboxFetchTask, which tallies new messages into newMailCount and then calls
 * showNewMailNotification. The tap target of that notification depends on how many accounts exist.
 */
package com.belrebex.mail.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dragon.freeza.BaseApplication;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.FolderListActivity;
import com.belrebex.mail.bean.MailBeanForIm;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.uban.R;

import java.util.List;

public class MailPullScheduler {
    private static MailPullScheduler instance = null;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    public static final int DEFAULT_NOTIFY_ID = 10000;
    /**
     * Details of the latest new mail, set through setNewMailBean; read only when exactly one new
     * message is announced.
     */
    private MailBeanForIm newMailBean;
    /**
     * Package-private counter written by InboxFetchTask: reset to 0 before each inbox pull, then
     * summed from the per-account fetch counts.
     */
    int newMailCount = 0;

    public static MailPullScheduler getInstance() {
        if (instance == null) {
            instance = new MailPullScheduler();
        }
        return instance;
    }

    public void startPulling() {
        int interval;
        BaseApplication application;
        Intent intent;
        int state = MailPullSettings.getPullFrequency();

        // Both fields are null only before the first start or after stopPulling. A second
        // startPulling while an alarm is active therefore does nothing, and restartPulling is
        // needed to apply a new frequency.
        if (this.alarmManager == null && this.pendingIntent == null) {
            application = BaseApplication.getInstance();
            intent = new Intent(application, MaillPullReceiver.class);
            intent.setAction("ALARM_SLEEP_ACTION");
            this.pendingIntent = PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            this.alarmManager = (AlarmManager) application.getSystemService(
                    Context.ALARM_SERVICE);

            // 0 turns pulling off, 1..4 select the pull interval
            switch (state) {
                case 0:
                    // stopPulling clears the two fields just assigned, so no alarm is registered
                    // and a later startPulling builds them again.
                    stopPulling();
                    return;
                case 1:
                    // Intervals are in milliseconds: 1000 * 60 * 15 = 900000 ms is 15 minutes, and
                    // case 4 gives 7200000 ms, which is 2 hours.
                    interval = 1000 * 60 * 15;
                    break;
                case 2:
                    interval = 1000 * 60 * 30;
                    break;
                case 3:
                    interval = 1000 * 60 * 60;
                    break;
                case 4:
                    interval = 1000 * 60 * 60 * 2;
                    break;
                default:
                    interval = 0;
                    break;
            }

            // The first trigger is the current elapsed-realtime value, so a pull fires right away.
            // The WAKEUP type wakes the device when the alarm is due.
            this.alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime()), interval,
                    pendingIntent);
        }
    }

    /**
     * Needed whenever the frequency changes, because startPulling ignores calls while an alarm is
     * registered.
     */
    public void restartPulling() {
        stopPulling();
        startPulling();
    }

    public void stopPulling() {
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            alarmManager = null;
            pendingIntent = null;
        }
    }

    public void setNewMailBean(MailBeanForIm newMailBean) {
        this.newMailBean = newMailBean;
    }

    /**
     * Goes through runTask, so the task is named mailTask_INBOX, tagged getMessages and given a
     * retry count of 1.
     */
    public void fetchInbox() {
        InboxFetchTask callback = new InboxFetchTask(this);
        this.runTask("mailTask_INBOX", "getMessages", callback);
    }

    /**
     * Builds the notification text and the tap target. Example: messageCount 1 with a bean set
     * gives the new_mail_from text with the sender name and subject. messageCount 3 gives
     * new_mail_size with 3.
     */
    void showNewMailNotification(int messageCount) {
        BaseApplication application = BaseApplication.getInstance();
        String text = messageCount == 1 && this.newMailBean != null
                ? application.getString(R.string.new_mail_from,
                newMailBean.name, newMailBean.subject)
                : application.getString(R.string.new_mail_size, messageCount);
        Intent LaunchIntent = null;
        Intent messageHandIntent = null;
        List accountList = MailManager.getInstance().getAccounts();
        if (accountList.size() == 1) {
            LaunchIntent = new Intent(application, MainActivity.class);
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            messageHandIntent = new Intent(application, FolderListActivity.class);
            messageHandIntent.putExtra("Account", (Account) accountList.get(0));
            messageHandIntent.putExtra("addFooter", true);
            messageHandIntent.putExtra("justShow", true);
        } else if (accountList.size() > 1) {
            Account account = null;
            // With several accounts, only a single new message with a known bean is resolved to
            // its account, using the bean's toAddress.
            if (messageCount == 1 && this.newMailBean != null) {
                account = MailManager.getInstance().getAccount(this.newMailBean.toAddress);
            }
            if (account != null) {
                LaunchIntent = new Intent(application, MainActivity.class);
                LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                messageHandIntent = new Intent(application, AccountList.class);
                messageHandIntent.putExtra("pushAccount", account);
                messageHandIntent.putExtra("type", 1);
            } else {
                messageHandIntent = new Intent(application, AccountList.class);
            }
        }

        // With no accounts, neither intent is built and no notification is shown.
        if (messageHandIntent != null) {
            messageHandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            if (LaunchIntent != null) {
                // getActivities builds a back stack, so pressing back from the second screen
                // returns to MainActivity. Request code 1 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent and updates its extras.
                pendingIntent = PendingIntent.getActivities(application, 1, new Intent[]{LaunchIntent,
                        messageHandIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(application, 1, messageHandIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            NotificationHelper.showNotification(application, DEFAULT_NOTIFY_ID,
                    NotificationHelper.buildNotification(application.getApplicationContext(),
                    pendingIntent, R.mipmap.logo,
                    null,
                    application.getString(R.string.app_name), application.getString(R.string.app_name), text, true));
        }

    }

    public <Result> Task<Result> runTask(String name, String tag, TaskCallback<Result> callback) {
        return runTaskWithType(name, tag, 1, callback);
    }

    /**
     * The same callback object is passed as both Task constructor arguments. retryType becomes the
     * retry count, and execute starts the task before it is returned.
     */
    public <Result> Task<Result> runTaskWithType(String name, String tag, int retryType, TaskCallback<Result> callback) {
        Task<Result> task = new Task(callback, callback).setName(name).setRetryCount(retryType).setTag(tag).setBackground(false);
        task.execute();
        return task;
    }

}
