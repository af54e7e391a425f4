/*
 * Shows a task's header in the task detail list and turns taps and edits on it into task edits.
 * bind fills every view from a TaskVO and, through setTask, keeps a cloned backupTask. Each edit
 * first copies the old value into backupTask, changes task in place and sends it to the presenter
 * through editTask with a numeric EditTaskType. The presenter answers through onTaskEdited: result
 * 1 restores the field from backupTask or flips a status back, and result 0 runs follow-up edits.
 * bind must run before any click handler or setter, since they all read task and backupTask.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.task.model.EditTaskType;
import com.belrebex.framework.service.task.model.SimpleTaskVO;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionHelper;
import com.belrebex.qoffice.biz.task.taskdetail.widget.SectionSeekBar;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        SectionSeekBar.ProgressListener {

    /**
     * Upper bound checked by isContentInvalid. At 1001 characters the content counts as invalid,
     * and at 1000 it is still accepted.
     */
    private static final int MAX_CONTENT_LENGTH = 1000;

    @Bind(R.id.btn_switch)
    FontIcon btnSwitch;
    @Bind(R.id.ll_detail_container)
    View llContainer;
    @Bind(R.id.checkbox)
    FontIcon mCheckbox;
    @Bind(R.id.contentEdit)
    EditText mContentEdit;
    @Bind(R.id.txt_creator_prompt)
    TextView mTxtCreatorPrompt;
    @Bind(R.id.rl_progress)
    RelativeLayout rlProgress;
    @Bind(R.id.ssb_progress)
    SectionSeekBar mProgress;
    @Bind(R.id.txt_progress)
    TextView mTxtProgress;
    @Bind(R.id.txt_end_time)
    TextView mTxtEndTime;
    @Bind(R.id.sdv_charge)
    AvatarImageView mSdvCharge;
    @Bind(R.id.sdv_member_1)
    AvatarImageView mSdvMember1;
    @Bind(R.id.sdv_member_2)
    AvatarImageView mSdvMember2;
    @Bind(R.id.sdv_member_3)
    AvatarImageView mSdvMember3;
    @Bind(R.id.txt_members)
    TextView mTxtMembers;
    @Bind(R.id.fi_star)
    FontIcon mFiStar;
    @Bind(R.id.ll_sub_task_list)
    LinearLayout mLlSubTaskList;
    @Bind(R.id.ll_remind_time)
    LinearLayout mLlRemindTime;
    @Bind(R.id.tv_remind_time)
    TextView mTvRemindTime;
    @Bind(R.id.rl_remind_time)
    RelativeLayout mRlRemindTime;
    @Bind(R.id.ll_deadline)
    LinearLayout llDeadline;
    @Bind(R.id.ll_charger)
    LinearLayout llCharger;
    @Bind(R.id.ll_members)
    LinearLayout llMembers;
    @Bind(R.id.ll_star)
    LinearLayout llStar;
    @Bind(R.id.tv_parent_task)
    TextView txtParentTask;

    @Bind(R.id.text_count)
    TextView mTextCount;

    @Bind(R.id.ll_sub_task_divider)
    LinearLayout llSubTaskDivider;


    private boolean detailExpanded = false;
    Context context;
    private TaskDetailContract.TaskDetailPresenter callback;
    TaskVO task;
    /**
     * Clone made in setTask. Edit methods overwrite single fields of it with the pre-edit value,
     * so a failed edit can be restored in onTaskEdited.
     */
    private TaskVO backupTask;
    private int remindType;
    /**
     * The subtask whose checkbox was tapped last. updateSubTaskStatus reads it, and a failed edit
     * of type 106 flips it back.
     */
    private SimpleTaskVO subTask;
    private ConfirmDialog dialog;
    private boolean isEditing = false;
    /**
     * When this is non-null, bind shows it in the content box instead of the task's stored
     * content.
     */
    String pendingContent;
    /**
     * Posted in bind only when there are more than three members.
     */
    private Runnable membersRefresher = new HeaderMembersRunnable(this);

    /**
     * ButterKnife.bind must come first, because mProgress is null until the views are bound.
     */
    public HeaderViewHolder(View itemView, TaskDetailContract.TaskDetailPresenter callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.callback = callback;
        mProgress.setListener(this);
        this.context = itemView.getContext();
    }

    /**
     * Subtask checkboxes also reach this method, because bind sets this holder as their click
     * listener; that is how the sub_checkbox case is entered. The keyboard is hidden before any
     * branch runs.
     */
    @Override
    @OnClick(value = {R.id.checkbox, R.id.ll_deadline, R.id.ll_charger, R.id.ll_members, R.id.ll_star,
            R.id.btn_switch})
    public void onClick(View v) {
        hideInput();
        switch (v.getId()) {
            case R.id.ll_deadline:
                MobclickAgent.onEvent(context, "task_taskdetail_deadlinechoose_click");
                // This does not change the deadline itself. It saves the current deadline into
                // backupTask and asks the presenter to refresh.
                if (TaskPermissionHelper.checkPermission(11, task, false)) {
                    backupTask.setDeadline(task.getDeadline());
                    callback.onRefresh();
                }
                break;
            case R.id.ll_charger:
                MobclickAgent.onEvent(context, "task_taskdetail_ownerchoose_click");
                if (TaskPermissionHelper.checkPermission(5, task, false)) {
                    SelectPersonActivity.startWithModeOnly((Activity) v.getContext(), 20, 1, 1001);
                }
                break;
            case R.id.ll_members:
                MobclickAgent.onEvent(context, "task_taskdetail_partnerchoose_click");
                // With no members the picker opens empty. Otherwise the current members are copied
                // into UserVo entries so they show as preselected. The final argument passes the
                // result of permission check 7.
                if (task.getMembers() == null || task.getMembers().isEmpty()) {
                    SelectPersonActivity.startWithCountAlt((Activity) v.getContext(), 20, 500, 1002);
                } else {
                    List<UserVo> selectedUsers = new ArrayList<>();
                    for (TaskUserVO user : task.getMembers()) {
                        UserVo userVo = new UserVo();
                        userVo.uid = Long.valueOf(user.getUid());
                        userVo.name = user.getName();
                        selectedUsers.add(userVo);
                    }
                    SelectReceiverActivity.startWithCount((Activity) v.getContext(), 20, 500, selectedUsers, 1002, false, TaskPermissionHelper.checkPermission(7, task, false));
                }
                break;
            case R.id.ll_star:
                if (TaskPermissionHelper.checkPermission(1, task, false)) {
                    toggleStar();
                }
                break;
            case R.id.btn_switch:
                toggleDetail();
                break;
            case R.id.checkbox:
                if (TaskPermissionHelper.checkPermission(15, task, false)) {
                    // Status 1 is the finished state, since setCheckboxState shows the selected
                    // glyph for it. Reopening is refused with a toast while the parent task is
                    // also finished.
                    if (task.getStatus() == 1) {
                        if (task.getParentStatus() == 1) {
                            ToastUtils.show(YbApplication.getInstance(), R.string.error_higher_level_is_finished);
                            return;
                        }
                        MobclickAgent.onEvent(context, "task_taskdetail_unfinish_click");
                        toggleTaskStatus();
                    } else {
                        MobclickAgent.onEvent(context, "task_taskdetail_finish_click");
                        // Finishing a task that has subtasks asks for confirmation first. If the
                        // edit succeeds, onTaskEdited case 100 marks every subtask finished.
                        if (task.getSubTasks() != null && task.getSubTasks().size() != 0) {
                            dialog = new ConfirmDialog(v.getContext(), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    toggleTaskStatus();
                                }
                            });
                            Resources res = v.getResources();
                            dialog.setTitleText(res.getString(R.string.finish_task_title));
                            TextView descTxt = (TextView) LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_text_view, null);
                            descTxt.setText(res.getString(R.string.finish_task_content));
                            dialog.setCustomView(descTxt);
                            dialog.show();
                        } else {
                            toggleTaskStatus();
                        }
                    }
                }

                break;
            case R.id.sub_checkbox:
                // The tag is the SimpleTaskVO that bind attached to this checkbox. A finished
                // subtask cannot be reopened while the header task is finished.
                subTask = (SimpleTaskVO) v.getTag();
                if (subTask != null) {
                    if (subTask.getStatus() == 1) {
                        if (task.getStatus() == 1) {
                            ToastUtils.show(YbApplication.getInstance(), R.string.error_higher_level_is_finished);
                            return;
                        }
                        MobclickAgent.onEvent(context, "task_taskdetail_sontask_unfinish_click");
                        updateSubTaskStatus();
                    } else {
                        MobclickAgent.onEvent(context, "task_taskdetail_sontask_finish_click");
                        if (subTask.getSubTaskCount() == 0) {
                            updateSubTaskStatus();
                        } else {
                            dialog = new ConfirmDialog(v.getContext(), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    updateSubTaskStatus();
                                }
                            });
                            Resources res = v.getResources();
                            dialog.setTitleText(res.getString(R.string.finish_task_title));
                            TextView descTxt = (TextView) LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_text_view, null);
                            descTxt.setText(res.getString(R.string.finish_task_content));
                            dialog.setCustomView(descTxt);
                            dialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends only id, content, flipped status and the header task's firstId, not the whole subtask.
     * The local subtask is flipped right away, so a status of 1 becomes 0 both in the request and
     * on screen. A failure of type 106 flips it back to 1.
     */
    final void updateSubTaskStatus() {
        TaskVO temp = new TaskVO();
        temp.setTaskId(subTask.getTaskId());
        temp.setContent(subTask.getContent());
        temp.setStatus(subTask.getStatus() == 1 ? 0 : 1);
        temp.setFirstId(task.getFirstId());
        subTask.setStatus(subTask.getStatus() == 1 ? 0 : 1);
        EditTaskType taskType = new EditTaskType(106);
        callback.editTask(temp, taskType, false);
    }

    /**
     * Opens the reminder picker preset with the task's current frequency and time.
     */
    @OnClick({R.id.rl_remind_time})
    public void onSelectRemindTime(View v) {
        hideInput();
        TaskNavigator.getInstance().selectRemindTime((Activity) v.getContext(), task.getRemindFrequency(), task.getRemindTime());
    }

    /**
     * Clears the editing flag and hides the soft keyboard for the content box.
     */
    public void hideInput() {
        isEditing = false;
        CommonUtils.hideKeyboard(context, mContentEdit);
    }

    /**
     * A frequency of -1 means no reminder: the label shows none_time and the remind type becomes
     * 0. Any other frequency sets type 4. The old values are not copied here, so a failure
     * restores whatever backupTask held from setTask or from the last successful type-9 edit.
     */
    public void updateRemind(int remindFrequency, String remindTime) {
        if (remindFrequency == -1) {
            mTvRemindTime.setText(R.string.none_time);
            task.setRemindType(0);
        } else {
            task.setRemindType(4);
        }
        task.setRemindFrequency(remindFrequency);
        task.setRemindTime(remindTime);
        callback.editTask(task, new EditTaskType(9), false);
    }

    /**
     * Flips status between 0 and 1 on the shared task before the request is sent. A failure of
     * type 100 flips it back.
     */
    final void toggleTaskStatus() {
        task.setStatus(task.getStatus() == 1 ? 0 : 1);
        EditTaskType taskType = new EditTaskType(100);
        callback.editTask(task, taskType, false);

    }

    /**
     * The old level goes into backupTask first. Level 0 becomes 1, and any other level becomes 0.
     */
    private void toggleStar() {
        int level = task.getLevel();
        backupTask.setLevel(level);
        if (level == 0) {
            MobclickAgent.onEvent(context, "task_taskdetail_star_click");
            task.setLevel(1);
        } else {
            MobclickAgent.onEvent(context, "task_taskdetail_unstar_click");
            task.setLevel(0);
        }
        EditTaskType taskType = new EditTaskType(1);
        callback.editTask(task, taskType, false);
    }

    private void toggleDetail() {
        if (detailExpanded) {
            MobclickAgent.onEvent(context, "task_taskdetail_detailopen_click");
            collapseDetail();
        } else {
            MobclickAgent.onEvent(context, "task_taskdetail_detailclose_click");
            detailExpanded = true;
            llContainer.setVisibility(View.VISIBLE);
            btnSwitch.setText(btnSwitch.getResources().getString(R.string.icon_font_shouyeshouqi));
        }
    }

    /**
     * Also called from bind when the task carries the collapse flag.
     */
    private void collapseDetail() {
        detailExpanded = false;
        llContainer.setVisibility(View.GONE);
        btnSwitch.setText(btnSwitch.getResources().getString(R.string.icon_font_shouyezhankai));
    }

    /**
     * Only status 1 shows the selected glyph and colour. Every other value shows the empty box.
     */
    private void setCheckboxState(FontIcon checkbox, int status) {
        Resources res = checkbox.getResources();
        if (status == 1) {
            checkbox.setText(res.getString(R.string.icon_font_fangxuanzhong));
            checkbox.setTextColor(res.getColor(R.color.task_box_selected));
        } else {
            checkbox.setText(res.getString(R.string.icon_font_fangxuankuang));
            checkbox.setTextColor(res.getColor(R.color.task_box_unselected));
        }
    }

    private void setStarState(int level, Resources res) {
        if (level == 1) {
            mFiStar.setTextColor(res.getColor(R.color.icon_star_selected));
            mFiStar.setText(res.getString(R.string.icon_font_xingbiaoxuanzhong));
        } else {
            mFiStar.setTextColor(res.getColor(R.color.icon_star));
            mFiStar.setText(res.getString(R.string.icon_font_xingbiao));
        }
    }

    /**
     * setTask runs first because every later step reads task, and every click handler needs the
     * backupTask it creates. The presenter is told through onHeaderBound only after all views are
     * filled.
     */
    public void bind(TaskVO taskVo) {
        setTask(taskVo);
        Context context = mCheckbox.getContext();
        Resources res = mCheckbox.getResources();

        setCheckboxState(mCheckbox, taskVo.getStatus());
        if (taskVo.getParentId() != 0 && !TextUtils.isEmpty(taskVo.getParentContent())) {
            txtParentTask.setText(res.getString(R.string.parent_task, taskVo.getParentContent()));
            txtParentTask.setVisibility(View.VISIBLE);
        } else {
            txtParentTask.setVisibility(View.GONE);
        }

        if (taskVo.getContent() != null) {

            String content;

            if (pendingContent != null) {
                content = pendingContent;
            } else {
                content = taskVo.getContent().trim();
            }
            // The counter shows the length of what is displayed. Stored content "  abc " is
            // trimmed to "abc", so the counter shows 3. A pendingContent is shown untrimmed.
            mTextCount.setText(content.length() + "");
            if (task.getStatus() == 1) {
                SpannableString span = new SpannableString(content);
                span.setSpan(new StrikethroughSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mContentEdit.setText(span);
            } else {
                mContentEdit.setText(content);
            }
            mContentEdit.requestFocus();
        }
        mContentEdit.addTextChangedListener(contentWatcher);
        TaskUserVO creatorVo = taskVo.getCreator();
        // The creator line and the deadline are only filled when a creator is present. A deadline
        // earlier than the current time in milliseconds is drawn in the task_extension colour.
        if (creatorVo != null) {
            mTxtCreatorPrompt.setText(res.getString(R.string.task_detail_create_prompt,
                    TaskRemindUtils.ellipsize(creatorVo.getName()), DateUtils.formatDateAuto(taskVo.getCreateTime())));
            if (taskVo.getDeadline() != 0) {
                mTxtEndTime.setText(DateUtils.formatMinute(taskVo.getDeadline()));
                if (taskVo.getDeadline() < System.currentTimeMillis()) {
                    mTxtEndTime.setTextColor(res.getColor(R.color.task_extension));
                } else {
                    mTxtEndTime.setTextColor(res.getColor(R.color.txt_task_content));
                }
            }
        }

        TaskUserVO chargerVo = taskVo.getCharger();
        if (chargerVo != null) {
            mSdvCharge.setAvatar(chargerVo.getName(), chargerVo.getUid());
            mSdvCharge.setTextSize(10);
        }

        // Progress is stored as 0 to 100 and the seek bar takes a fraction, so 45 becomes 0.45. A
        // finished task disables the progress row.
        mProgress.setPercent(taskVo.getProgress() / 100f);
        if (taskVo.getStatus() == 1) {
            rlProgress.setEnabled(false);
        } else {
            rlProgress.setEnabled(true);
        }

        List<TaskUserVO> memberVos = taskVo.getMembers();
        if (memberVos != null) {
            // The slots are filled in reverse order, so the first member goes into mSdvMember3. At
            // most three avatars are filled.
            AvatarImageView[] members = {mSdvMember3, mSdvMember2, mSdvMember1};
            int count = memberVos.size();
            for (int i = 0; i < (count < 3 ? count : 3); i++) {
                TaskUserVO userVo = memberVos.get(i);
                members[i].setAvatar(userVo.getName(), userVo.getUid());
                members[i].setVisibility(View.VISIBLE);
                members[i].setTextSize(10);
            }
            if (count > 3) {
                // Any pending refresher is removed before posting, so repeated binds queue at most
                // one.
                mTxtMembers.removeCallbacks(membersRefresher);
                mTxtMembers.post(membersRefresher);

                mTxtMembers.setText(res.getString(R.string.task_member_more, count));
            } else {
                mTxtMembers.setVisibility(View.GONE);
                // Unused slots are hidden from the end of the array. With one member, i=3 hides
                // mSdvMember1 and i=2 hides mSdvMember2, leaving only mSdvMember3 visible.
                if (count < 3) {
                    for (int i = 3; i > count; i--) {
                        members[i - 1].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        setStarState(taskVo.getLevel(), res);

        // The rows are cleared first so that rebinding does not stack duplicate subtask rows.
        mLlSubTaskList.removeAllViews();

        List<SimpleTaskVO> subTaskVos = taskVo.getSubTasks();
        if (subTaskVos != null && subTaskVos.size() > 0) {
            int index = 0;
            for (SimpleTaskVO sub : subTaskVos) {
                View subTaskView = LayoutInflater.from(context).inflate(R.layout.item_task_detail_subtask, mLlSubTaskList, false);
                TextView subTaskTxt = (TextView) subTaskView.findViewById(R.id.txt_sub_task_content);
                String text = sub.getContent().trim();
                if (sub.getStatus() == 1) {
                    SpannableString span = new SpannableString(text);
                    span.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subTaskTxt.setText(span);
                } else {
                    subTaskTxt.setText(text);
                }

                FontIcon subCheckBox = (FontIcon) subTaskView.findViewById(R.id.sub_checkbox);
                setCheckboxState(subCheckBox, sub.getStatus());
                subCheckBox.setOnClickListener(this);
                subCheckBox.setTag(sub);

                // A subtask without permission 15 gets a greyed checkbox that cannot be clicked.
                // Its row click listener is still attached.
                if (!TaskPermissionHelper.hasPermission(15, sub, false)) {
                    subCheckBox.setEnabled(false);
                    subCheckBox.setTextColor(mCheckbox.getResources().getColor(R.color.task_list_cant_click));
                }

                // Only the first subtask row keeps its marker icon.
                if (index > 0) {
                    subTaskView.findViewById(R.id.fi_sub_mark).setVisibility(View.INVISIBLE);
                }
                index++;
                mLlSubTaskList.addView(subTaskView);
                subTaskView.setOnClickListener(new SubTaskClickListener(this, sub));
            }
            llSubTaskDivider.setVisibility(View.VISIBLE);
        } else {
            llSubTaskDivider.setVisibility(View.GONE);
        }

        remindType = task.getRemindType();
        // The label is only rewritten when a reminder is set and has a time. Otherwise it keeps
        // its earlier text.
        if (task.getRemindFrequency() != -1 && task.getRemindTime() != null) {
            TaskRemindUtils.RemindSetting setting = TaskRemindUtils.parseRemind(task.getRemindFrequency(), task.getRemindTime());
            String remindContent = setting.text;
            mTvRemindTime.setText(remindContent + " " + setting.time);
        }

        if (task.isCollapse()) {
            collapseDetail();
        }

        // The order matters. setEditableByStatus enables or disables the fields by status, then
        // updateEnabledState can only disable more. For an open task without permission 11, the
        // deadline row is first enabled and then disabled.
        setEditableByStatus(taskVo.getStatus());
        updateEnabledState();

        callback.onHeaderBound();
    }

    private void updateEnabledState() {
        if (!applyPermission(mCheckbox, 15)) {
            mCheckbox.setTextColor(mCheckbox.getResources().getColor(R.color.task_list_cant_click));
        }

        applyPermission(mContentEdit, 2);
        applyPermission(mProgress, 3);

        applyPermission(llDeadline, 11);
        applyPermission(llCharger, 5);
        applyPermission(llStar, 1);

        applyPermission(mRlRemindTime, 9);
    }

    /**
     * Returns whether the permission check passed. The view is only ever disabled here, never
     * re-enabled.
     */
    private boolean applyPermission(View v, int permission) {
        boolean enabled = true;
        if (!TaskPermissionHelper.checkPermission(permission, task, false)) {
            enabled = false;
            v.setEnabled(enabled);
        }
        return enabled;
    }

    private void setEditableByStatus(int status) {
        if (status == 1) {
            setFieldsEnabled(false);

        } else {
            setFieldsEnabled(true);
        }
    }

    private void setFieldsEnabled(boolean enabled) {
        mContentEdit.setEnabled(enabled);
        mProgress.setEnabled(enabled);
        llDeadline.setEnabled(enabled);
        llCharger.setEnabled(enabled);
        llMembers.setEnabled(enabled);
        llStar.setEnabled(enabled);
        mLlRemindTime.setEnabled(enabled);
        mRlRemindTime.setEnabled(enabled);
    }

    /**
     * Replaces the shared task and takes a fresh clone, which drops any rollback values saved for
     * the previous task.
     */
    public void setTask(TaskVO taskVo) {
        task = taskVo;
        backupTask = task.clone();
    }

    /**
     * Only updates the percentage label while the bar moves. No edit is sent until
     * onProgressCommitted.
     */
    @Override
    public void onProgressChanged(int progress) {
        mTxtProgress.setText(progress + "%");
    }

    @Override
    public void onProgressCommitted(int progress) {
        MobclickAgent.onEvent(context, "task_taskdetail_progresschoose_click");
        backupTask.setProgress(task.getProgress());
        task.setProgress(progress);
        EditTaskType taskType = new EditTaskType(3);
        callback.editTask(task, taskType, false);
    }

    /**
     * Field initialisers run before the constructor body, so this watcher exists by the time bind
     * registers it.
     */
    private TextWatcher contentWatcher = new ContentTextWatcher(this);

    /**
     * The collapse flag is cleared so that later binds no longer collapse the details. Result 1 is
     * a failure and rolls back by edit type, result 0 is a success and runs follow-ups, and any
     * other result changes nothing.
     */
    public void onTaskEdited(EditTaskType type) {
        if (task.isCollapse()) {
            task.setCollapse(false);
        }
        if (type.getResult() == 1) {
            // the edit failed: roll the field back to the saved copy
            switch (type.getTypeSub()) {
                case 100:
                    task.setStatus(task.getStatus() == 1 ? 0 : 1);
                    break;
                case 106:
                    subTask.setStatus(subTask.getStatus() == 1 ? 0 : 1);
                    break;
                case 8:
                    task.setRemindType(backupTask.getRemindType());
                    break;
                case 9:
                    task.setRemindFrequency(backupTask.getRemindFrequency());
                    task.setRemindTime(backupTask.getRemindTime());
                    break;
                case 11:
                    task.setDeadline(backupTask.getDeadline());
                    break;
                case 3:
                    task.setProgress(backupTask.getProgress());
                    // Progress is also pushed back to the seek bar, for example 30 becomes 0.3,
                    // because the bar was moved to the rejected value.
                    mProgress.setPercentNotify((float) (backupTask.getProgress() * 0.01), true);
                    break;
                case 1:
                    task.setLevel(backupTask.getLevel());
                    break;
                case 102:
                    task.setCharger(backupTask.getCharger());
                    break;
                case 103:
                    task.setMembers(backupTask.getMembers());
                    break;
                default:
                    break;
            }
            Context context = YbApplication.getInstance();
            ToastUtils.show(context, context.getResources().getString(R.string.update_task_failed_prompt));
        } else if (type.getResult() == 0) {
            switch (type.getTypeSub()) {
                case 9:
                    // After a successful change, backupTask takes the new reminder, so a later
                    // failure falls back to it.
                    backupTask.setRemindFrequency(task.getRemindFrequency());
                    backupTask.setRemindTime(task.getRemindTime());
                    break;
                case 8:
                    // When the edit succeeds and the task has a deadline but no remind time, a
                    // reminder of frequency 0 is derived from the deadline. This sends a second
                    // edit of type 9 through updateRemind.
                    if (TextUtils.isEmpty(task.getRemindTime()) && task.getDeadline() > 0) {
                        updateRemind(0, DateUtils.formatSeconds(task.getDeadline()));
                    }
                    break;
                case 102:
                    List<TaskUserVO> members = task.getMembers();
                    if (members != null && members.size() > 0) {
                        TaskUserVO charger = task.getCharger();
                        // If the new charger is also a member, the old member list is backed up
                        // and the charger is removed from it. A members edit of type 103 is sent
                        // whenever the list is non-empty, even if the charger was not in it.
                        if (members.contains(charger)) {
                            backupTask.setMembers(task.getMembers());
                            members.remove(charger);
                        }
                        EditTaskType taskType = new EditTaskType(103);
                        callback.editTask(task, taskType, false);
                    }
                    break;
                case 100:
                    if (task.getSubTasks() != null) {
                        // After a successful status edit, every subtask is set to finished,
                        // whichever way the status was flipped.
                        for (SimpleTaskVO sub : task.getSubTasks()) {
                            sub.setStatus(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Backs up the current charger before replacing it, so a failed type-102 edit can restore it.
     */
    public void setCharger(TaskUserVO charger) {
        backupTask.setCharger(task.getCharger());
        task.setCharger(charger);

        EditTaskType taskType = new EditTaskType(102);
        callback.editTask(task, taskType, false);

    }

    /**
     * Backs up the current list before replacing it, so a failed type-103 edit can restore it.
     */
    public void setMembers(List<TaskUserVO> members) {
        backupTask.setMembers(task.getMembers());
        task.setMembers(members);

        EditTaskType taskType = new EditTaskType(103);
        callback.editTask(task, taskType, false);
    }

    /**
     * Nothing is sent when task or its content is null, or when the raw box text equals the stored
     * content. Unlike the other edits, this one passes true as the last argument to editTask.
     */
    public void saveContent() {
        String newContent = mContentEdit.getText().toString();
        if (task != null && task.getContent() != null) {
            if (!newContent.equals(task.getContent())) {
                MobclickAgent.onEvent(context, "task_taskdetail_input_click");
                task.setContent(newContent);
                EditTaskType taskType = new EditTaskType(2);
                callback.editTask(task, taskType, true);
            }
        }

    }

    /**
     * Content is invalid when it is over 1000 characters or blank after trimming. For example, "
     * " is invalid, and 1000 non-blank characters are valid.
     */
    public boolean isContentInvalid() {
        return mContentEdit.getText().length() > MAX_CONTENT_LENGTH || mContentEdit.getText().toString().trim().length() == 0;
    }

}
