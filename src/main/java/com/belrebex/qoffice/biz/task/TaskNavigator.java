/*
 * Opens the task screens from one lazily created singleton. Each method builds the target's intent
 * through that screen's own factory and starts it either plainly or for a result, so the caller's
 * onActivityResult must match the request code used. Several methods are thin aliases:
 * navigateToIndex opens the task list, openAddTask calls the parented createTask, and
 * selectRemindTime calls showRemindPicker.
 */
package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the task screens. Request codes: 1003 a created task back to the task list (extra
 * "taskVo"), 2001 the chosen week days back to the remind screen, 2002 the chosen remind time back
 * to the add and detail screens.
 */
public class TaskNavigator {

    private static final int REQUEST_CREATE_TASK = 1003;
    private static final int REQUEST_WEEK_DAY = 2001;
    private static final int REQUEST_REMIND_TIME = 2002;

    private static TaskNavigator instance;

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances.
     */
    public static synchronized TaskNavigator getInstance() {
        if (instance == null) {
            instance = new TaskNavigator();
        }
        return instance;
    }

    public void openTaskList(Activity activity) {
        activity.startActivity(TaskListActivity.newIntent(activity));
    }

    /**
     * After a task made from outside the task list is created, the task list opens.
     */
    public void navigateToIndex(Activity activity) {
        openTaskList(activity);
    }

    /**
     * A new top-level task started from outside the task list; the add screen goes on to the task
     * list when it is done.
     */
    public void createTask(Activity activity) {
        Intent intent = AddTaskActivity.newIntent(activity, null);
        // EXTRA_FROM_PAGE set to EXTRA_INDEX marks the start from outside the list; no result is
        // asked for, unlike the parented createTask.
        intent.putExtra(AddTaskActivity.EXTRA_FROM_PAGE, AddTaskActivity.EXTRA_INDEX);
        activity.startActivity(intent);
    }

    /**
     * A null parentId makes a top-level task. The created task comes back with request 1003.
     */
    public void createTask(Activity activity, Long parentId) {
        // E.g. createTask(activity, 42L) opens the add screen under parent 42, and the caller's
        // onActivityResult gets request code 1003.
        activity.startActivityForResult(AddTaskActivity.newIntent(activity, parentId), REQUEST_CREATE_TASK);
    }

    public void openAddTask(Activity activity, Long parentId) {
        createTask(activity, parentId);
    }

    public void addSubTask(Activity activity, long taskId, int requestCode) {
        // The same add screen as createTask, but the parent is always a real id here, and the
        // caller chooses the request code.
        activity.startActivityForResult(AddTaskActivity.newIntent(activity, taskId), requestCode);
    }

    public void openTask(Activity activity, long taskId, long firstId) {
        activity.startActivity(TaskDetailActivity.newIntentByIds(activity, taskId, firstId));
    }

    public void openTask(Fragment fragment, TaskVO task) {
        // Builds the intent from the whole TaskVO rather than from ids, using the fragment's
        // activity as context, and starts it from the fragment.
        fragment.startActivity(TaskDetailActivity.newIntent(fragment.getActivity(), task));
    }

    /**
     * The context must be an activity, which gets the result.
     */
    public void openTaskDetail(Context context, long taskId, long firstId, int requestCode) {
        ((Activity) context).startActivityForResult(TaskDetailActivity.newIntentByIds(context, taskId, firstId),
                requestCode);
    }

    /**
     * A new comment on the task; members are the users it may mention.
     */
    public void openMemberSelector(Activity activity, long taskId, long firstId, ArrayList<TaskUserVO> members,
            int requestCode) {
        // No toUser is given, unlike startComment; the members list is handed over whole.
        activity.startActivityForResult(CommentActivity.createIntent(activity, taskId, firstId, members), requestCode);
    }

    /**
     * A reply to toUser's comment.
     */
    public void startComment(Activity activity, long taskId, long firstId, TaskUserVO toUser,
            ArrayList<TaskUserVO> members, int requestCode) {
        // The same comment screen as openMemberSelector, with toUser added; the caller's
        // requestCode comes back with the result.
        activity.startActivityForResult(CommentActivity.createIntent(activity, taskId, firstId, toUser, members),
                requestCode);
    }

    public void selectRemindTime(Activity activity, int remindFrequency, String remindTime) {
        showRemindPicker(activity, remindFrequency, remindTime);
    }

    public void showRemindPicker(Activity activity, int remindFrequency, String remindTime) {
        Intent intent = ReminderTimeActivity.newIntent(activity);
        intent.putExtra(ReminderTimeActivity.TYPE_KEY, remindFrequency);
        intent.putExtra(ReminderTimeActivity.REMIND_TIME_KEY, remindTime);
        // The caller's frequency and time travel under the picker's own keys, and the result
        // returns with 2002.
        activity.startActivityForResult(intent, REQUEST_REMIND_TIME);
    }

    /**
     * The week screen reads the days back as a HashMap.
     */
    public void startSelectWeekDay(Activity activity, Map<Integer, String> days, String time) {
        Intent intent = ReminderTimeForWeekActivity.createIntent(activity);
        if (days != null) {
            // Copied into a HashMap because putExtra needs a Serializable and the Map interface is
            // not one; a null days map puts no extra at all.
            intent.putExtra(ReminderTimeForWeekActivity.EXTRA_WHICH_DAY, new HashMap<Integer, String>(days));
        }
        intent.putExtra(ReminderTimeForWeekActivity.EXTRA_TIME, time);
        // time is put even when it is null; the result returns with 2001.
        activity.startActivityForResult(intent, REQUEST_WEEK_DAY);
    }
}
