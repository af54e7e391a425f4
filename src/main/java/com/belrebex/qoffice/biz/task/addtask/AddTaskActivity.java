/*
 * Screen for writing a new task, or a subtask when a parent task id arrives in the intent. The
 * activity implements the presenter's view contract: onCreate builds the presenter with the parent
 * id, and the contract's show and error methods update fields and views. Click handlers and
 * onActivityResult fill the shared fields for head, attenders, star level, deadline and reminder.
 * onFinishClick validates those fields, packs them into a TaskVO and passes it to
 * presenter.createTask. After a successful create, the fromPage extra decides whether the task is
 * returned to the caller or the index page opens.
 */
package com.belrebex.qoffice.biz.task.addtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.framework.service.task.model.TaskVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddTaskActivity extends BaseActivity implements TaskContract.AddTaskView {
    /**
     * Request codes passed to the person pickers and matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_HEAD = 1001;
    private static final int REQUEST_SELECT_ATTENDERS = 1002;
    private static final int REQUEST_CODE_BASE = 1000;

    private static final int NO_VALUE = 0;
    /**
     * Minimum gap in milliseconds between two accepted submits in onFinishClick.
     */
    private static final int DEBOUNCE_INTERVAL_MS = 500;
    private static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_TASK = "taskVo";
    public static final String EXTRA_FROM_PAGE = "fromPage"; //记录从哪个页面过来
    public static final String EXTRA_INDEX = "index";

    /**
     * Set only when the intent carries EXTRA_FROM_PAGE. showTask compares it with EXTRA_INDEX to
     * pick where to go after creating.
     */
    private String fromPage;

    private TaskContract.AddTaskPresenter presenter;

    @Bind(R.id.tv_parent_task) TextView mTvParentTask;
    @Bind(R.id.edit_task) EditText mEditTask;
    @Bind(R.id.text_count) TextView mTextCount;
    @Bind(R.id.img_head_user) AvatarImageView mImgHeadUser;
    @Bind(R.id.img_attender1) AvatarImageView mImgAttender1;
    @Bind(R.id.img_attender2) AvatarImageView mImgAttender2;
    @Bind(R.id.img_attender3) AvatarImageView mImgAttender3;
    @Bind(R.id.tv_ellipsis) TextView mTvEllipsis;
    @Bind(R.id.tv_attender_count) TextView mTvAttenderCount;
    @Bind(R.id.tv_deadline) TextView mTvDeadline;
    @Bind(R.id.icon_star) FontIcon mIconStar;
    @Bind(R.id.tv_remind_time) TextView mTvRemindTime;
    @Bind(R.id.tv_task_title) TextView tittleTV;
    @Bind(R.id.time_picker) TimePicker mTimePicker;
    @Bind(R.id.rl_remind_time) RelativeLayout mRlRemindTime;

    /**
     * Current user, built once in onCreate and stored as the task's creator.
     */
    private TaskUserVO creator;
    /**
     * Person in charge (head). It is replaced through showHead, and picked attenders whose uid
     * matches it are dropped.
     */
    private TaskUserVO charger;
    /**
     * Starts empty and is only cleared, appended to or trimmed, never reassigned.
     */
    private List<TaskUserVO> members = new ArrayList<>();
    /**
     * Zero for a top-level task; otherwise the id read from EXTRA_TASK_ID, under which the new
     * task is added.
     */
    private long parentId;
    /**
     * Copied from the parent task in showCreatedTask; stays 0 for a top-level task.
     */
    private long firstId;
    /**
     * Star flag toggled by onClickStar: 0 is plain, 1 is starred.
     */
    private int level;
    /**
     * Deadline as epoch millis, where 0 means none. It is package-private, so other classes in
     * this package can write it.
     */
    long deadline;
    /**
     * 0 means no reminder; onActivityResult sets 4 whenever a reminder frequency is picked.
     */
    private int remindType;
    /**
     * -1 means no reminder frequency; resetView and the picker result both test for this value.
     */
    private int remindFrequency = -1;
    private String remindTime;
    /**
     * Time of the last accepted submit. A value of 0 lets the next submit through regardless of
     * timing.
     */
    private long lastSubmitTime;
    /**
     * Tracks keyboard state by hand. Each path here that hides the keyboard resets it, so the next
     * content tap shows the keyboard again.
     */
    boolean keyboardShown = false;

    private TextWatcher contentWatcher = new TaskContentWatcher(this);

    private TimePickerListener timePickerListener = new DeadlinePickerListener(this);

    /**
     * The task id extra is added only when taskId is non-null, and its presence alone makes
     * onCreate treat the screen as adding a subtask.
     */
    public static Intent newIntent(Context context, Long taskId) {
        Intent intent = new Intent(context, AddTaskActivity.class);
        if (taskId != null) {
            intent.putExtra(EXTRA_TASK_ID, taskId);
        }
        return intent;
    }

    /**
     * Views are injected by ButterKnife.bind, so binding must come before any field use. parentId
     * stays 0 when no task id is passed. The presenter receives parentId, so it must be built
     * after the intent is read. The current user becomes the creator and is handed to
     * presenter.setHead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        ButterKnife.bind(this);
        if(getIntent().hasExtra(EXTRA_FROM_PAGE)){
            fromPage = getIntent().getStringExtra(EXTRA_FROM_PAGE);
        }
        if (getIntent().hasExtra(EXTRA_TASK_ID)) {
            parentId = getIntent().getLongExtra(EXTRA_TASK_ID, 0L);
            tittleTV.setText(getString(R.string.title_add_sub_task));
        } else {
            tittleTV.setText(getString(R.string.title_add_task));
        }

        mEditTask.addTextChangedListener(contentWatcher);
        presenter = new AddTaskPresenterImpl(parentId, this);
        creator = presenter.buildCurrentUser();
        presenter.setHead(creator);
        presenter.start();

        mImgHeadUser.setTextSize(10.0F);
        mImgAttender1.setTextSize(10.0F);
        mImgAttender2.setTextSize(10.0F);
        mImgAttender3.setTextSize(10.0F);

        initTimePicker();
    }

    /**
     * Clears the submit timestamp, so coming back from a picker or another screen does not block
     * the first tap on finish.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastSubmitTime = 0L;
    }

    /**
     * Checks in this order: content is non-empty, content has at most 1000 characters, deadline is
     * 0 or not in the past, the 500 ms debounce passes, and a reminder time is set when a reminder
     * type is set. Only when all pass is a TaskVO built from the screen's fields and sent to
     * presenter.createTask.
     */
    @OnClick(R.id.tv_finish)
    public void onFinishClick() {
        MobclickAgent.onEvent(this, "task_addtask_finish_click");
        if (mEditTask.getText().length() == 0) {
            showToast(getString(R.string.error_task_content_empty));
        } else if (mEditTask.getText().length() > 1000) {
            showToast(getString(R.string.error_task_content_exceed));
        } else if (deadline != 0L && deadline < System.currentTimeMillis()) {
            showToast(getString(R.string.error_task_deadline));
        } else {
            long now = System.currentTimeMillis();
            // Example: a tap at t=10000 is accepted; a tap at t=10300 gives 300 ≤ 500 and is
            // dropped; a tap at t=10600 passes. The stamp is taken before the reminder check, so a
            // quick second tap after the reminder toast is dropped as well.
            if (lastSubmitTime == 0 || now - lastSubmitTime > DEBOUNCE_INTERVAL_MS) {
                lastSubmitTime = now;
            } else {
                return;
            }
            if (remindType != 0 && TextUtils.isEmpty(remindTime)) {
                showToast(getString(R.string.error_task_remind_time));
            } else {
                TaskVO task = new TaskVO();
                task.setParentId(parentId);
                task.setFirstId(firstId);
                // The stored content is trimmed, while the length checks above use the untrimmed
                // text.
                task.setContent(mEditTask.getText().toString().trim());
                task.setDeadline(deadline);
                task.setLevel(level);
                task.setCreator(creator);
                task.setCharger(charger);
                task.setMembers(members);
                task.setRemindType(remindType);
                task.setRemindFrequency(remindFrequency);
                task.setRemindTime(remindTime);
                // For a new task, the create and modify times are the same value.
                task.setCreateTime(System.currentTimeMillis());
                task.setModifyTime(task.getCreateTime());
                // charger must already be set here, since its uid is read to derive the filter
                // type together with the creator's uid.
                task.setFilterType(TaskRemindUtils.getUserRole(task.getCreator().getUid(), task.getCharger().getUid()));
                presenter.createTask(task);
                // This extra analytics event is logged only for subtasks.
                if(parentId!=0L){
                    MobclickAgent.onEvent(this, "task_addtask_sontask_finish_click");
                }
            }
        }
    }

    /**
     * Any typed text opens a confirm dialog instead of closing. With no text, the keyboard is
     * hidden and the screen finishes.
     */
    @OnClick(R.id.back)
    public void onBackClick() {
        if (mEditTask.getText().length() > 0) {
            showNotFinishDialog();
        } else {
            keyboardShown = false;
            CommonUtils.hideKeyboard(AddTaskActivity.this, mEditTask);
            finish();
        }
    }

    /**
     * Applies the same check to the system back key; with no text, the default back behaviour
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (mEditTask.getText().length() > 0) {
            showNotFinishDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles the keyboard from the keyboardShown flag rather than asking the system, so every
     * place that hides the keyboard must keep the flag in step.
     */
    @OnClick(R.id.rl_content)
    public void handleKeyBoard() {
        MobclickAgent.onEvent(this, "task_addtask_input_click");
        if (!keyboardShown) {
            keyboardShown = true;
            CommonUtils.showKeyboard(AddTaskActivity.this, mEditTask);
        } else {
            keyboardShown = false;
            CommonUtils.hideKeyboard(AddTaskActivity.this, mEditTask);
        }
    }

    /**
     * Hides the keyboard before opening the person picker; the chosen person returns in
     * onActivityResult under REQUEST_SELECT_HEAD.
     */
    @OnClick(R.id.rl_head_user)
    public void onSelectHead() {
        MobclickAgent.onEvent(this, "task_addtask_ownerchoose_click");
        keyboardShown = false;
        CommonUtils.hideKeyboard(this, mEditTask);
        SelectPersonActivity.startWithModeOnly(this, 20, 1, REQUEST_SELECT_HEAD);
    }

    /**
     * With no attenders yet, a plain picker opens. Otherwise the current attenders are converted
     * to UserVo so the receiver picker starts with them.
     */
    @OnClick(R.id.rl_attend_member)
    public void onSelectAttenders() {
        MobclickAgent.onEvent(this, "task_addtask_partnerchoose_click");
        keyboardShown = false;
        CommonUtils.hideKeyboard(this, mEditTask);
        if(members == null || members.isEmpty()){
            SelectPersonActivity.startWithCountAlt(this, 20, 500, REQUEST_SELECT_ATTENDERS);
        } else {
            List<UserVo> temp = new ArrayList<>();
            for (TaskUserVO member : members) {
                UserVo userVo = new UserVo();
                // Long.valueOf needs each uid string to be numeric and throws
                // NumberFormatException otherwise.
                userVo.uid = Long.valueOf(member.getUid());
                userVo.name = member.getName();
                temp.add(userVo);
            }
            SelectReceiverActivity.startWithCount(this, 20, 500, temp, REQUEST_SELECT_ATTENDERS,false,true);
        }
    }

    /**
     * Only reveals the time picker; the chosen deadline is delivered through timePickerListener.
     */
    @OnClick(R.id.rl_deadline)
    public void onSelectDeadline() {
        MobclickAgent.onEvent(this, "task_addtask_deadlinechoose_click");
        mTimePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the current frequency and time so the reminder picker can open on them.
     */
    @OnClick(R.id.rl_remind_time)
    public void onSelectRemindTime() {
        MobclickAgent.onEvent(this, "task_addtask_pushtimechoose_click");
        TaskNavigator.getInstance().showRemindPicker(this, remindFrequency, remindTime);
    }

    /**
     * Toggles level between 0 and 1 and swaps the icon glyph and colour to match; each direction
     * logs its own event.
     */
    @OnClick(R.id.icon_star)
    public void onClickStar() {
        if (level == 0) {
            MobclickAgent.onEvent(this, "task_addtask_star_click");
            level = 1;
            mIconStar.setText(R.string.icon_font_xingbiaoxuanzhong);
            mIconStar.setTextColor(getResources().getColor(R.color.icon_star_selected));
        } else {
            MobclickAgent.onEvent(this, "task_addtask_unstar_click");
            level = 0;
            mIconStar.setText(R.string.icon_font_xingbiao);
            mIconStar.setTextColor(getResources().getColor(R.color.icon_star));
        }
    }

    /**
     * Stores the new head. If attenders exist, it removes any entry equal to the head and redraws,
     * so one person is not shown as both head and attender.
     */
    @Override
    public void showHead(TaskUserVO user) {
        charger = user;
        mImgHeadUser.setUser(charger.getName(), String.valueOf(charger.getUid()));

        if (members != null && !members.isEmpty()) {
            members.remove(charger);
            showAttenders(members);
        }
    }

    /**
     * Shows up to three avatars in list order; with four or more it also shows an ellipsis and the
     * total count. Example: 5 attenders show the first three avatars, the ellipsis and the count
     * text filled with "5". A null or empty list hides all five views.
     */
    @Override
    public void showAttenders(List<TaskUserVO> list) {
        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.GONE);
                mImgAttender3.setVisibility(View.GONE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);
                mImgAttender1.setUser(list.get(0).getName(), String.valueOf(list.get(0).getUid()));
            } else if (list.size() == 2) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.GONE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);
                mImgAttender1.setUser(list.get(0).getName(), String.valueOf(list.get(0).getUid()));
                mImgAttender2.setUser(list.get(1).getName(), String.valueOf(list.get(1).getUid()));
            } else if (list.size() == 3) {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.VISIBLE);
                mTvEllipsis.setVisibility(View.GONE);
                mTvAttenderCount.setVisibility(View.GONE);
                mImgAttender1.setUser(list.get(0).getName(), String.valueOf(list.get(0).getUid()));
                mImgAttender2.setUser(list.get(1).getName(), String.valueOf(list.get(1).getUid()));
                mImgAttender3.setUser(list.get(2).getName(), String.valueOf(list.get(2).getUid()));
            } else {
                mImgAttender1.setVisibility(View.VISIBLE);
                mImgAttender2.setVisibility(View.VISIBLE);
                mImgAttender3.setVisibility(View.VISIBLE);
                mTvEllipsis.setVisibility(View.VISIBLE);
                mTvAttenderCount.setVisibility(View.VISIBLE);
                mImgAttender1.setUser(list.get(0).getName(), String.valueOf(list.get(0).getUid()));
                mImgAttender2.setUser(list.get(1).getName(), String.valueOf(list.get(1).getUid()));
                mImgAttender3.setUser(list.get(2).getName(), String.valueOf(list.get(2).getUid()));
                mTvAttenderCount.setText(getString(R.string.task_attender_count, "" + list.size()));
            }
        } else {
            mImgAttender1.setVisibility(View.GONE);
            mImgAttender2.setVisibility(View.GONE);
            mImgAttender3.setVisibility(View.GONE);
            mTvEllipsis.setVisibility(View.GONE);
            mTvAttenderCount.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful create. If fromPage equals EXTRA_INDEX the index page opens;
     * otherwise the created task is returned under EXTRA_TASK with RESULT_OK. The screen finishes
     * in both cases.
     */
    @Override
    public void showTask(TaskVO task) {
        keyboardShown = false;
        CommonUtils.hideKeyboard(this, mEditTask);
        showToast(getString(R.string.create_successful));
        if(EXTRA_INDEX.equals(fromPage)){
            TaskNavigator.getInstance().navigateToIndex(this);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_TASK, task);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * The error paths hide the keyboard and show a toast, leaving the typed form in place so the
     * user can submit again.
     */
    @Override
    public void showCreateError() {
        keyboardShown = false;
        CommonUtils.hideKeyboard(this, mEditTask);
        showToast(getString(R.string.server_error));
    }

    @Override
    public void showConflictError() {
        keyboardShown = false;
        CommonUtils.hideKeyboard(this, mEditTask);
        showToast(getString(R.string.error_create_task_timer));
    }

    /**
     * Prefills a subtask from its parent task. The head is reset to the current user. The parent's
     * head and members, minus the current user, are appended to the existing attender list.
     * Deadline and reminder settings are copied; the deadline text shows only when the deadline is
     * above 0, and the reminder text only when remindType is non-zero.
     */
    @Override
    public void showCreatedTask(TaskVO task) {
        firstId = task.getFirstId();
        mTvParentTask.setVisibility(View.VISIBLE);
        mTvParentTask.setText(getString(R.string.parent_task, task.getContent()));

        charger = presenter.buildCurrentUser();
        showHead(charger);

        List<TaskUserVO> temp = new ArrayList<>();
        temp.add(task.getCharger());
        List<TaskUserVO> list = task.getMembers();
        if (list != null) {
            temp.addAll(list);
        }
        // Uids are compared as strings, matching the string uids stored in TaskUserVO.
        String currentUid = AccountManager.getInstance().getUserId();
        for (TaskUserVO vo : temp) {
            if (!vo.getUid().equals(currentUid)) {
                members.add(vo);
            }
        }
        showAttenders(members);
        deadline = task.getDeadline();
        remindType = task.getRemindType();
        remindFrequency = task.getRemindFrequency();
        remindTime = task.getRemindTime();
        if (deadline > 0L) {
            mTvDeadline.setText(DateUtils.formatMinute(deadline));
        }
        if(remindType != 0){
            TaskRemindUtils.RemindSetting setting = TaskRemindUtils.parseRemind(remindFrequency, remindTime);
            mTvRemindTime.setText(setting.text + " " + setting.time);
        }
    }

    /**
     * Redraws the reminder label. A frequency of -1 shows the none text; any other value is parsed
     * together with remindTime into a label plus a time.
     */
    @Override
    public void resetView() {
        if (remindFrequency == -1) {
            mTvRemindTime.setText(R.string.none_time);
        } else {
            TaskRemindUtils.RemindSetting setting = TaskRemindUtils.parseRemind(remindFrequency, remindTime);
            mTvRemindTime.setText(setting.text + " " + setting.time);
        }
    }

    /**
     * Shows the loading indicator.
     */
    @Override
    public void logTopActivity() {
        showLoading();
    }

    /**
     * Dismisses the progress indicator.
     */
    @Override
    public void checkGestureLock() {
        dismissProgress();
    }

    /**
     * Only RESULT_OK replies are handled, and each handled case reads data directly, so such a
     * reply must carry an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            TaskUserVO vo;
            switch (requestCode) {
                case REQUEST_SELECT_HEAD:
                    // The head picker returns one UserVo under "userVo"; a null extra leaves the
                    // head unchanged.
                    UserVo userVo = (UserVo) data.getSerializableExtra("userVo");
                    if (userVo != null) {
                        vo = new TaskUserVO();
                        vo.setUid(String.valueOf(userVo.uid));
                        vo.setName(userVo.name);
                        showHead(vo);
                    }
                    break;
                case REQUEST_SELECT_ATTENDERS:
                    MobclickAgent.onEvent(this, "task_addtask_partnerchoose_finish_click");
                    List<UserVo> result = (List<UserVo>) data.getSerializableExtra("userList");
                    // The attender list is replaced, not merged, and the current head is filtered
                    // out by uid. Example: picking uids 7, 8 and 9 while the head is 8 leaves
                    // attenders 7 and 9.
                    members.clear();
                    if (result != null) {
                        for (UserVo user : result) {
                            if (!charger.getUid().equals(String.valueOf(user.uid))) {
                                vo = new TaskUserVO();
                                vo.setUid(String.valueOf(user.uid));
                                vo.setName(user.name);
                                members.add(vo);
                            }
                        }
                    }
                    showAttenders(members);
                    break;
                // result of the remind time picker
                case 2002:
                    // A frequency of -1 from the picker means no reminder, so remindType falls
                    // back to 0; any other value sets it to 4.
                    remindFrequency = data.getIntExtra("type", -1);
                    remindTime = data.getStringExtra("remindTime");
                    if(remindFrequency == -1) {
                        remindType = 0;
                    } else {
                        remindType = 4;
                    }
                    resetView();
                    break;
            }
        }
    }

    /**
     * The dialog body is a plain TextView; what happens on confirm is decided by
     * ExitConfirmListener.
     */
    private void showNotFinishDialog() {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        view.setText(getText(R.string.not_finish_content));
        ConfirmDialog dialog = new ConfirmDialog(this, new ExitConfirmListener(this));
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Presets the picker to the current local date and time. Calendar.MONTH is zero-based and is
     * passed to selectDate unchanged.
     */
    private void initTimePicker() {
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        mTimePicker.setPickerListener(timePickerListener);
        Calendar now = Calendar.getInstance();
        mTimePicker.setYear(now.get(Calendar.YEAR));
        mTimePicker.selectDate(now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(now.get(Calendar.MINUTE));
        mTimePicker.setCheckValid(true);
        mTimePicker.setPickerListener(timePickerListener);
    }

}
