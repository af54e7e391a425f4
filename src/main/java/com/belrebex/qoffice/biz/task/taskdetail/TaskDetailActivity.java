/*
 * Shows one task's detail screen and drives edits through a presenter that calls back into this
 * view. onCreate binds the views, creates the presenter and a RecyclerView adapter that shares it,
 * then loads the task passed in the intent and its comments. Clicks on the bottom bar, the back
 * arrow and the "more" popup all go through onClick, which checks TaskPermissionHelper before
 * acting; dialog and picker outcomes come back through small listener classes in this package.
 * onTaskChanged redraws labels, enabled state and visibility from the task's status, remind
 * settings and permissions. Results from screens launched here arrive in onActivityResult, which
 * updates the adapter or reloads the task.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.event.TaskChangeEvent;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.CommentListVo;
import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.TaskDetailAdapter;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity implements TaskDetailContract.TaskDetailView {
    /**
     * Intent extra key under which newIntent stores the TaskVO and onCreate reads it back as a
     * Serializable.
     */
    public static final String EXTRA_TASK_VO = "taskVo";

    /**
     * Request codes 1001 to 1005 are matched in onActivityResult together with 2002; each is acted
     * on only when the result is RESULT_OK.
     */
    public static final int REQUEST_CHOOSE_USER = 0x3E9;
    public static final int REQUEST_CHOOSE_PARTNERS = 0x3EA;
    public static final int REQUEST_REFRESH = 0x3EB;
    public static final int REQUEST_ADD_SUB_TASK = 0x3EC;
    /**
     * 编辑子任务
     */
    public static final int REQUEST_EDIT_TASK = 0x3ED;

    @Bind(R.id.btn_more)
    View btnMore;
    /**
     * Built once in initPopupWindow and toggled open or closed by btn_more.
     */
    PopupWindow morePopup;
    @Bind(R.id.rv_task_detail)
    RecyclerView mRvTaskDetail;
    @Bind(R.id.time_picker)
    TimePicker mTimePicker;

    @Bind(R.id.btn_prompt)
    LinearLayout llPrompt;
    @Bind(R.id.fi_prompt)
    FontIcon fiPrompt;
    @Bind(R.id.btn_comment)
    LinearLayout llComment;
    @Bind(R.id.fi_comment)
    FontIcon fiComment;
    @Bind(R.id.btn_phone)
    LinearLayout llPhone;
    @Bind(R.id.fi_phone)
    FontIcon fiPhone;
    @Bind(R.id.btn_mail)
    LinearLayout llMail;
    @Bind(R.id.fi_mail)
    FontIcon fiMail;

    private LinearLayout markFinishLayout;
    /**
     * Package-visible so RemindUpdateCallback can relabel it after a successful open-remind
     * request.
     */
    TextView closeAlarmButton;
    private LinearLayout addSubLayout;
    private LinearLayout closeAlarmLayout;
    private LinearLayout removeTaskLayout;

    /**
     * Package-visible because DeadlineSelectListener, DeleteConfirmListener and the remind
     * callbacks reach the presenter and adapter through the activity.
     */
    TaskDetailContract.TaskDetailPresenter presenter;
    TaskDetailAdapter adapter;
    private TextView markFinishButton;
    /**
     * Both dialogs are created on first use and reused afterwards, so their title and message are
     * set only once.
     */
    private ConfirmDialog removeTaskDialog;
    private ConfirmDialog finishTaskDialog;
    /**
     * Task exactly as received in the intent; onTaskModified sends it in its TaskChangeEvent,
     * while the working task comes from presenter.getTask or adapter.getTaskVO2.
     */
    private TaskVO taskVo;
    /**
     * Created as a field initializer so it already exists when initTimePicker hands it to the
     * picker.
     */
    private TimePickerListener timePickerListener = new DeadlineSelectListener(this);

    /**
     * 创建intent
     */
    public static Intent newIntentByIds(Context ctx, long taskId, long firstId) {
        // Builds a TaskVO that carries only the two ids; onCreate passes this skeleton to
        // presenter.loadTaskDetail.
        TaskVO taskVo = new TaskVO();
        taskVo.setTaskId(taskId);
        taskVo.setFirstId(firstId);
        return newIntent(ctx, taskVo);
    }

    /**
     * The task goes in as a Serializable extra, which matches the cast onCreate uses to read it.
     */
    public static Intent newIntent(Context ctx, TaskVO task) {
        Intent intent = new Intent(ctx, TaskDetailActivity.class);
        intent.putExtra(EXTRA_TASK_VO, task);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // Views must be bound after setContentView and before mRvTaskDetail is configured below.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The presenter must exist before the adapter, because the adapter is constructed with it.
        presenter = new TaskDetailPresenterImpl(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRvTaskDetail.setLayoutManager(mLayoutManager);
        // Starts with an empty list; comments arrive later through showCommentList.
        adapter = new TaskDetailAdapter(new ArrayList(0), presenter, this);
        mRvTaskDetail.setAdapter(adapter);

        taskVo = (TaskVO) getIntent().getSerializableExtra(TaskDetailActivity.EXTRA_TASK_VO);
        // Comments are requested with null and true here; after a REQUEST_REFRESH result the same
        // call is made with false.
        presenter.loadTaskDetail(taskVo);
        presenter.loadComments(null, true);

        initPopupWindow();
        initTimePicker();
    }

    /**
     * This EventBus API rejects register for a subscriber that has no public onEvent method, so
     * this handler lets the register call in onCreate succeed; it accepts any event type and
     * ignores it.
     */
    public void onEvent(Object event) {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so the bus no longer holds this activity, and any
        // progress still showing is dismissed before destruction.
        EventBus.getDefault().unregister(this);
        dismissProgress();
        super.onDestroy();

    }

    public void initPopupWindow() {
        // Inflated with a null parent, so the popup root's own layout parameters are not applied
        // and the PopupWindow wraps its content instead.
        View popupWindow = getLayoutInflater().inflate(R.layout.pop_task_detail, null, false);
        popupWindow.setOnTouchListener(new TaskDetailTouchListener(this));
        morePopup = new PopupWindow(popupWindow, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow里的按钮监听
        morePopup.setTouchable(true);
        morePopup.setFocusable(true);

        // Popup buttons use this activity as their listener, so their clicks reach onClick; they
        // are not in @OnClick because these views are not part of the activity layout.
        popupWindow.findViewById(R.id.btn_add_sub).setOnClickListener(this);
        popupWindow.findViewById(R.id.btn_remove_task).setOnClickListener(this);

        // The button and layouts kept here are relabelled, hidden or shown by onTaskChanged each
        // time the task changes.
        closeAlarmButton = (TextView) popupWindow.findViewById(R.id.btn_close_alarm);
        closeAlarmButton.setOnClickListener(this);
        markFinishButton = (TextView) popupWindow.findViewById(R.id.btn_mark_finish);
        markFinishButton.setOnClickListener(this);

        markFinishLayout = (LinearLayout) popupWindow.findViewById(R.id.ll_mark_finish);

        addSubLayout = (LinearLayout) popupWindow.findViewById(R.id.ll_add_sub);

        closeAlarmLayout = (LinearLayout) popupWindow.findViewById(R.id.ll_close_alarm);

        removeTaskLayout = (LinearLayout) popupWindow.findViewById(R.id.ll_remove_task);

    }

    private void showMorePopup() {
        // Anchored under btnMore and shifted 110 dp left and 34 dp up, with both offsets converted
        // to pixels for the current density.
        morePopup.showAsDropDown(btnMore, CommonUtils.dpToPx(getApplicationContext(), -110), CommonUtils.dpToPx(getApplicationContext(), -34));
    }

    private void dismissMorePopup() {
        // The cancel event is logged on every call, including when a popup action closes the menu;
        // dismiss runs only if the popup is open.
        com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_cancel_click");
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * Called before the remind request in onClick; checkGestureLock, run by RemindUpdateCallback
     * on both outcomes, dismisses the progress shown here.
     */
    @Override
    public void logTopActivity() {
        showLoadingCancelable(false);
    }

    /**
     * Only dismisses the progress shown by logTopActivity.
     */
    @Override
    public void checkGestureLock() {
        dismissProgress();
    }

    /**
     * One dispatcher for the bound bar buttons, the back arrow and the popup buttons registered in
     * initPopupWindow.
     */
    @Override
    @OnClick({R.id.back, R.id.btn_more, R.id.btn_comment, R.id.btn_phone, R.id.btn_mail, R.id.btn_prompt})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back is refused while the header is still editable, or while a remind type is
                // set but no remind time; onKeyDown applies the same two checks to the hardware
                // back key.
                if (adapter.isHeaderEditable()) {
                    showToast(getString(R.string.error_task_content_exceed));
                } else {
                    TaskVO taskVO = presenter.getTask();
                    if (taskVO.getRemindType() != 0 && TextUtils.isEmpty(taskVO.getRemindTime())) {
                        showToast(getString(R.string.error_task_remind_time));
                    } else {
                        setResult(RESULT_OK);
                        this.finish();
                    }
                }
                break;
            case R.id.btn_more:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_click");
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                } else {
                    TaskVO taskVO = presenter.getTask();
                    // The popup stays closed only when the role is 4 and the status is 1 at the
                    // same time; any other combination opens it.
                    if (TaskPermissionHelper.getRole(taskVO) != 4 || taskVO.getStatus() != 1) {
                        showMorePopup();

                    }
                }
                break;
            case R.id.btn_comment:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_comment_click");
                presenter.chooseMembers();
                break;
            case R.id.btn_phone:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_tel_click");
                // Collects the charger, the creator and then the members, without removing
                // duplicates. The size check runs after each member is added, so at most 18
                // members join and the list tops out at 20 ids. Long.parseLong throws
                // NumberFormatException for a non-numeric uid.
                TaskVO task2 = adapter.getTaskVO2();
                List<Long> uids = new ArrayList<>();
                uids.add(Long.parseLong(task2.getCharger().getUid()));
                uids.add(Long.parseLong(task2.getCreator().getUid()));

                if (task2.getMembers() != null) {
                    for (TaskUserVO taskUserVO : task2.getMembers()) {
                        uids.add(Long.parseLong(taskUserVO.getUid()));
                        if (uids.size() >= 20) {
                            break;
                        }
                    }
                }

                GroupPhoneCallActivity.inviteContactIds(this, uids);
                break;
            case R.id.btn_mail:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_email_click");
                // Recipients are the charger, the creator and every member, minus the signed-in
                // user; duplicates are kept and there is no size cap.
                TaskVO taskVo = adapter.getTaskVO2();
                ArrayList<String> ids = new ArrayList<>();
                String userId = AccountManager.getInstance().getUserId();
                addMailRecipient(ids, taskVo.getCharger().getUid(), userId);
                addMailRecipient(ids, taskVo.getCreator().getUid(), userId);
                if (taskVo.getMembers() != null) {
                    for (TaskUserVO taskUserVO : taskVo.getMembers()) {
                        addMailRecipient(ids, taskUserVO.getUid(), userId);
                    }
                }
                MailWriteActivity.startWithRecipients(this, ids);
                break;
            case R.id.btn_prompt:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_push_click");
                long taskId = adapter.getTaskVO2().getTaskId();
                // Stored per task under "sendPrompt_" plus the id. When it equals today's start
                // time only a toast is shown; a missing key reads as -1 and falls through to the
                // permission check.
                long sendTime = AppPrefs.getInstance().getLong("sendPrompt_" + taskId, -1L);
                if (sendTime == DateUtils.todayStartMillis()) {
                    ToastUtils.show(this, R.string.task_send_prompt_tip);
                } else {
                    if (TaskPermissionHelper.checkPermission(17, presenter.getTask(), true)) {
                        // The permission check uses presenter.getTask, while the ids sent come
                        // from the adapter's task.
                        presenter.sendPrompt(taskId, adapter.getTaskVO2().getFirstId());
                    }
                }
                break;
            case R.id.btn_mark_finish:
                // Status 1 is the state in which updateButtonTexts labels this button
                // task_mark_unfinished.
                dismissMorePopup();
                if (TaskPermissionHelper.checkPermission(15, presenter.getTask(), true)) {
                    TaskVO taskVO = presenter.getTask();
                    if (taskVO.getStatus() != 1) {//任务完成
                        // Completing a task that has subtasks first goes through a confirmation
                        // dialog, whose acceptance goes to TaskDetailConfirmListener; without
                        // subtasks the status toggles at once.
                        if (taskVO.getSubTasks() != null && taskVO.getSubTasks().size() != 0) {
                            if (finishTaskDialog == null) {
                                finishTaskDialog = new ConfirmDialog(this,
                                        new TaskDetailConfirmListener(this)
                                );
                                finishTaskDialog.setTitleText(getString(R.string.finish_task_title));
                                TextView messageView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
                                messageView.setText(getString(R.string.finish_task_content));
                                finishTaskDialog.setMessageView(messageView);
                            }
                            finishTaskDialog.show();
                        } else {
                            toggleTaskFinished();
                        }
                    } else {//任务未完成
                        // Leaving status 1 is allowed only when the parent status is not 1;
                        // otherwise a toast is shown and the method returns early.
                        if (taskVO.getParentStatus() != 1) {
                            com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_markdone_click");
                            toggleTaskFinished();
                        } else {
                            com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_unfinish_click");
                            ToastUtils.show(this, R.string.error_higher_level_is_finished);
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_add_sub:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_sontaskadd_click");
                dismissMorePopup();
                // The result comes back as REQUEST_ADD_SUB_TASK, and onActivityResult then reloads
                // the task detail.
                TaskNavigator.getInstance().addSubTask(this, adapter.getTaskVO2().getTaskId(), TaskDetailActivity.REQUEST_ADD_SUB_TASK);
                break;
            case R.id.btn_close_alarm:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_pushclose_click");
                dismissMorePopup();
                // Progress is shown before the request and dismissed later by the callback. remind
                // holds the flag before the change: close goes through RemindToggleCallback and
                // open through RemindUpdateCallback, and both receive that flag.
                logTopActivity();
                TaskVO task = adapter.getTaskVO2();
                boolean remind = task.isRemind();
                if (remind) {
                    presenter.closeRemind(task.getTaskId(), task.getFirstId(), new RemindToggleCallback(this, null, task, remind));
                } else {
                    presenter.openRemind(task.getTaskId(), task.getFirstId(), new RemindUpdateCallback(this, null, task, remind));
                }
                break;
            case R.id.btn_remove_task:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_more_taskdelete_click");
                dismissMorePopup();
                // Deleting needs permission code 4, the same code updateButtonVisibility uses to
                // hide removeTaskLayout; acceptance goes to DeleteConfirmListener.
                if (TaskPermissionHelper.checkPermission(4, presenter.getTask(), true)) {
                    if (removeTaskDialog == null) {
                        removeTaskDialog = new ConfirmDialog(this,
                                new DeleteConfirmListener(this)
                        );
                        removeTaskDialog.setTitleText(getString(R.string.delete_task_title));
                        TextView messageView = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
                        messageView.setText(getString(R.string.delete_task_content));
                        removeTaskDialog.setMessageView(messageView);
                    }
                    removeTaskDialog.show();
                }
                break;
        }
    }

    /**
     * uid must be non-null, since equals is called on it; a uid equal to userId is skipped so the
     * signed-in user is not mailed.
     */
    private void addMailRecipient(List<String> ids, String uid, String userId) {
        if (!uid.equals(userId)) {
            ids.add(uid);
        }
    }

    /**
     * Flips status between 1 and 0 on the adapter's task object and saves it as EditTaskType 100;
     * any status other than 1, for example 2, becomes 1.
     */
    final void toggleTaskFinished() {
        TaskVO task = adapter.getTaskVO2();
        task.setStatus(task.getStatus() == 1 ? 0 : 1);
        presenter.editTask(task, new EditTaskType(100), false);
    }

    @Override
    public void showCommentList(List<CommentListVo> commentList) {
        adapter.setCommentList(commentList);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The adapter is updated first; only type 1 also posts a TaskChangeEvent, and that event
     * carries the task from the intent, not the presenter's task.
     */
    @Override
    public void onTaskModified(EditTaskType editTaskType) {
        adapter.updateTaskType(editTaskType);
        if (editTaskType.getType() == 1) {
            EventBus.getDefault().post(new TaskChangeEvent(1, taskVo));
        }
    }

    @Override
    public void refreshMenu() {
        mTimePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Only posts a TaskChangeEvent with code 2 on the default bus; nothing on screen is redrawn
     * here.
     */
    @Override
    public void showTaskDetail(TaskVO task) {
        EventBus.getDefault().post(new TaskChangeEvent(2, task));
    }

    /**
     * Closes the screen with RESULT_OK set.
     */
    @Override
    public void refreshTaskList() {
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void showMessage(int id) {
        ToastUtils.show(this, getString(id));
    }

    @Override
    public void removeComment(int position) {
        adapter.removeComment(position);
    }

    /**
     * Order matters: updateButtonVisibility runs last, so its permission and remind-type checks
     * override the visibility and enabled state that updateActionsByStatus has just set.
     */
    @Override
    public void onTaskChanged() {
        TaskVO task = presenter.getTask();
        updateButtonTexts(task);
        updateActionsByStatus(task.getStatus());
        updateButtonVisibility(task);
    }

    @Override
    public void finishPage() {
        finish();
    }

    /**
     * Returning false while the header is editable, or a remind type lacks a time, keeps the
     * activity open; any other key goes straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adapter.isHeaderEditable()) {
                showToast(getString(R.string.error_task_content_exceed));
                return false;
            } else {
                TaskVO taskVO = presenter.getTask();
                if (taskVO.getRemindType() != 0 && TextUtils.isEmpty(taskVO.getRemindTime())) {
                    showToast(getString(R.string.error_task_remind_time));
                    return false;
                }
            }
            // RESULT_OK is set before super handles the key, so the default back handling finishes
            // with that result.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Remind on shows task_close_alarm and off shows task_open_alarm; status 1 shows
     * task_mark_unfinished and any other status shows task_mark_finished.
     */
    private void updateButtonTexts(TaskVO taskVO) {
        if (taskVO.isRemind()) {
            closeAlarmButton.setText(R.string.task_close_alarm);
        } else {
            closeAlarmButton.setText(R.string.task_open_alarm);
        }
        if (taskVO.getStatus() == 1) {
            markFinishButton.setText(R.string.task_mark_unfinished);
        } else {
            markFinishButton.setText(R.string.task_mark_finished);
        }

    }

    /**
     * Only hides or disables, never restores: markFinishLayout and removeTaskLayout stay gone once
     * a check fails, while closeAlarmLayout and the prompt action are set again by the next
     * updateActionsByStatus.
     */
    private void updateButtonVisibility(TaskVO taskVO) {
        setVisibilityByPermission(markFinishLayout, 15, taskVO);
        setVisibilityByPermission(removeTaskLayout, 4, taskVO);
        if (!TaskPermissionHelper.checkPermission(17, taskVO, false)) {
            llPrompt.setEnabled(false);
            fiPrompt.setTextColor(getResources().getColor(R.color.task_box_unselected));
            // setActionEnabled repaints fiPrompt with task_detail_disable, which replaces the
            // colour set just above.
            setActionEnabled(llPrompt, fiPrompt, false);
        }
        // Because this runs after updateActionsByStatus, a remind type of 0 hides closeAlarmLayout
        // even when the status made it visible.
        if (taskVO.getRemindType() == 0) {
            closeAlarmLayout.setVisibility(View.GONE);
        }
    }

    private void setVisibilityByPermission(View view, int permission, TaskVO task) {
        if (!TaskPermissionHelper.checkPermission(permission, task, false)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 hides the add-subtask and remind entries and disables all four bar actions; any
     * other status shows and enables them again.
     */
    private void updateActionsByStatus(int status) {
        if (status == 1) {
            addSubLayout.setVisibility(View.GONE);
            closeAlarmLayout.setVisibility(View.GONE);
            setActionEnabled(llPrompt, fiPrompt, false);
            setActionEnabled(llComment, fiComment, false);
            setActionEnabled(llPhone, fiPhone, false);
            setActionEnabled(llMail, fiMail, false);
        } else {
            addSubLayout.setVisibility(View.VISIBLE);
            closeAlarmLayout.setVisibility(View.VISIBLE);
            setActionEnabled(llPrompt, fiPrompt, true);
            setActionEnabled(llComment, fiComment, true);
            setActionEnabled(llPhone, fiPhone, true);
            setActionEnabled(llMail, fiMail, true);
        }
    }

    /**
     * Enabled icons are coloured task_gou and disabled ones task_detail_disable, alongside the
     * button's own enabled flag.
     */
    private void setActionEnabled(View button, FontIcon fontIcon, boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            fontIcon.setTextColor(getResources().getColor(R.color.task_gou));
        } else {
            fontIcon.setTextColor(getResources().getColor(R.color.task_detail_disable));
        }
    }

    private void initTimePicker() {
        // Calendar.MONTH is zero-based and passed unchanged, so 5 March gives selectDate(2, 5);
        // the picker starts at the current date, hour and minute.
        Calendar calendar = Calendar.getInstance();
        mTimePicker.setYear(calendar.get(Calendar.YEAR));
        mTimePicker.selectDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
        mTimePicker.setCheckValid(true);
        // Picks then go to DeadlineSelectListener, which saves the new deadline.
        mTimePicker.setPickerListener(timePickerListener);
    }

    /**
     * Only RESULT_OK results are handled, and data is read for each code below without a null
     * check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_USER:
                    // The chosen user becomes a TaskUserVO with the uid turned into a string, and
                    // is handed to the adapter as a single extra member.
                    UserVo userVo = (UserVo) data.getSerializableExtra("userVo");
                    if (userVo != null) {
                        TaskUserVO user = new TaskUserVO();
                        user.setUid(String.valueOf(userVo.uid));
                        user.setName(userVo.name);
                        addMember(user);
                    }
                    break;
                case REQUEST_CHOOSE_PARTNERS:
                    com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_partnerchoose_finish_click");
                    // When isBack is true the member list is left untouched.
                    boolean isBack = data.getBooleanExtra("isBack", false);
                    if (!isBack) {
                        List<UserVo> listUser = (List<UserVo>) data.getSerializableExtra("userList");
                        List<TaskUserVO> members = new ArrayList<>();
                        // The charger is filtered out by comparing uids as strings, so a selected
                        // uid 42 is dropped when the charger's uid is "42"; the filtered list,
                        // which may be empty, then goes to adapter.setTaskUsers.
                        TaskUserVO charger = presenter.getTask().getCharger();
                        if (listUser != null) {
                            for (UserVo user1 : listUser) {
                                // 负责人不能既是抄送人也是执行者
                                if (!String.valueOf(user1.uid).equals(charger.getUid())) {
                                    TaskUserVO crt = new TaskUserVO();
                                    crt.setUid(String.valueOf(user1.uid));
                                    crt.setName(user1.name);
                                    members.add(crt);
                                }
                            }
                        }
                        addMembers(members);
                    }
                    break;
                case REQUEST_REFRESH:
                    //添加评论回来后，刷新更新评论列表
                    presenter.loadComments(null, false);
                    break;
                case REQUEST_ADD_SUB_TASK:
                case REQUEST_EDIT_TASK:
                    //编辑子任务
                    presenter.loadTaskDetail(adapter.getTaskVO2());
                    break;
                // The deadline type defaults to -1 when the extra is missing; after the header
                // update this case falls into default, which only breaks.
                case 2002:
                    int deadlineType = data.getIntExtra("type", -1);
                    String deadline = data.getStringExtra("remindTime");
                    adapter.updateHeader(deadlineType, deadline);

                default:
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        // refreshHeader runs on every pause, guarded against adapter still being null.
        super.onPause();
        if (adapter != null) {
            adapter.refreshHeader();
        }
    }

    private void addMember(TaskUserVO member) {
        adapter.addTaskUser(member);
    }

    private void addMembers(List<TaskUserVO> members) {
        adapter.setTaskUsers(members);
    }
}
