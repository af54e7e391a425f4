package com.belrebex.qoffice.biz.note;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.protocol.task.RetransmitTarget;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.qoffice.widget.switchbutton.SwitchButton;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Detail screen for a note received from someone else: the user can accept, refuse, reply once,
 * forward, sync it to their schedule, or delete it after responding.
 */
public class NoteFromOthersDetailsActivity extends BaseActivity {

    private static final int REQUEST_SELECT_PERSON = 1;

    private View backButton;

    private TextView dispatchButton;

    private TextView publisherName;

    private TextView publishTime;

    TextView noteContent;

    private RelativeLayout lookAttenderLayout;

    RelativeLayout dateTimeLayout;

    private RelativeLayout syncDateLayout;

    private SwitchButton syncSwitch;

    private LinearLayout editLayout;

    EditText replyText;

    private AvatarImageView headImage;

    private TextView acceptOption;

    private TextView deleteOption;

    private TextView refuseOption;

    TextView timeValue;

    TimePicker timePicker;

    View divider;

    private RecordProgressView recordView;

    private INoteManager noteManager;

    NoteVo note;

    String originalScheduleTime;

    Dialog dialog;

    private long currentUserId;

    private String replyContent;

    StringBuilder sb = new StringBuilder();

    private TextWatcher textWatcher = new MaxLengthTextWatcher(this);

    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, NoteFromOthersDetailsActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_from_others_details);
        noteManager = ServiceManager.getInstance().getNoteManager();
        // Compared with reply uids in bindNote to find the current user's own reply.
        currentUserId = Long.valueOf(AccountManager.getInstance().getUserId());

        initViews();
        loadNote();
    }

    private void loadNote() {

        // 0 is the default when the extra is absent, so it stands for a missing id.
        long taskId = getIntent().getLongExtra("taskId", 0);
        if (taskId == 0) {
            finish();
        }
        ServiceManager.getInstance().getConversationManager().clearUnreadSchedule(taskId);
        noteManager.getNoteDetailById(taskId, new DetailsReloadCallback(this, this));
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        dispatchButton = (TextView) findViewById(R.id.dispatch);
        backButton.setOnClickListener(this);
        dispatchButton.setOnClickListener(this);
        headImage = (AvatarImageView) findViewById(R.id.head_image);

        publisherName = ((TextView) findViewById(R.id.publisher_name));
        publishTime = ((TextView) findViewById(R.id.publisher_time));

        noteContent = (TextView) findViewById(R.id.note_content);
        noteContent.setOnLongClickListener(new CopyLongClickListener(this));
        recordView = (RecordProgressView) findViewById(R.id.record_view);
        recordView.setDeleteViewVisible(false);

        lookAttenderLayout = (RelativeLayout) findViewById(R.id.look_attender_layout);
        lookAttenderLayout.setOnClickListener(this);

        syncDateLayout = (RelativeLayout) findViewById(R.id.sync_date_layout);
        syncDateLayout.setOnClickListener(this);

        syncSwitch = (SwitchButton) findViewById(R.id.is_sync_to_mine);
        syncSwitch.setOnCheckedChangeListener(new SyncToScheduleCheckListener(this));

        dateTimeLayout = (RelativeLayout) findViewById(R.id.date_time_layout);
        dateTimeLayout.setOnClickListener(this);
        timeValue = (TextView) findViewById(R.id.time_value);
        divider = findViewById(R.id.divider4);

        editLayout = (LinearLayout) findViewById(R.id.editTextLinearlayout);
        editLayout.setOnClickListener(new ImportReceiptClickListener(this));
        replyText = (EditText) findViewById(R.id.replay_text);
        replyText.addTextChangedListener(textWatcher);

        acceptOption = (TextView) findViewById(R.id.accept_option);
        deleteOption = (TextView) findViewById(R.id.delete_option);
        refuseOption = (TextView) findViewById(R.id.refuse_option);
        acceptOption.setOnClickListener(this);
        refuseOption.setOnClickListener(this);
        deleteOption.setOnClickListener(this);

        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setPickerListener(new TimeSelectListener(this));
        
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (January = 0) and is passed to the picker unchanged.
        timePicker.selectDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        // Actions stay inert until bindNote has a note to act on; bindNote turns them back on.
        setActionsClickable(false);
    }
    
    private void setActionsClickable(boolean f){
        acceptOption.setClickable(f);
        deleteOption.setClickable(f);
        refuseOption.setClickable(f);
        dispatchButton.setClickable(f);
    }

    final void bindNote() {
        // Only an unread note is reported as read, so reopening a note that was already read sends
        // nothing.
        if (!TextUtils.isEmpty(note.noteState) && note.noteState.equals("unread")) {
            noteManager.readNote(note);
        }
        
        // Must run before disableDispatchIfLimit, or this call would undo its disabling of the
        // forward button.
        setActionsClickable(true);
        
        if (note.publisherName != null) {
            publisherName.setText(note.publisherName);
            headImage.setAvatar(note.publisherName, String.valueOf(note.uid));
        }

        if (note.releaseTime != null) {
            publishTime.setText(DateFormatUtils.formatTime(note.releaseTime));
        }

        if (note.content != null) {
            noteContent.setText(DraftFormatter.format(getApplicationContext(), note.content));
        }else{
            noteContent.setText("");
        }
        
        if (!TextUtils.isEmpty(note.recordNetUrl)) {
            recordView.setVisibility(View.VISIBLE);
            recordView.setRecord(note.recordNetUrl, note.recordLength);
        }

        // A non-empty scheduleTime means the note is already synced: the switch is on and the time
        // row is shown.
        if (!TextUtils.isEmpty(note.scheduleTime)) {
            syncSwitch.setChecked(true);
            dateTimeLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            timeValue.setText(note.scheduleTime);
        } else {
            syncSwitch.setChecked(false);
            dateTimeLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // Snapshot of the schedule time as loaded; forwarding checks it and onDestroy compares
        // against it.
        originalScheduleTime = note.scheduleTime;

        // Once the note is answered or finished, only delete remains; accept and refuse are
        // hidden.
        if ("confirmed".equals(note.noteState)
                || "refused".equals(note.noteState) || NoteUtils.isFinished(note)) {
            deleteOption.setVisibility(View.VISIBLE);
            acceptOption.setVisibility(View.GONE);
            refuseOption.setVisibility(View.GONE);
        }
        
        lockReplyIfDone();
        disableDispatchIfLimit();
        
        // The first reply whose uid matches the current user locks the reply box, even if that
        // reply has no text.
        if (note.replayList != null && note.replayList.size() > 0) {
            for (int i = 0; i < note.replayList.size(); i++) {
                if (note.replayList.get(i).uid == currentUserId) {
                    String content = note.replayList.get(i).content;
                    if (content != null) {
                        replyText.setText(content);
                        replyText.setTextColor(getResources().getColor(
                                R.color.youban_title_cannot_release));
                    } else {
                        replyText.setTextColor(getResources().getColor(
                                R.color.youban_title_cannot_release));
                    }
                    editLayout.setOnClickListener(null);
                    replyText.setEnabled(false);
                    replyText.setFocusable(false);
                    break;
                }
            }
        }

        // Runs after the reply loop, so a non-empty draft stored under the task id (for example
        // "42") replaces any text set there.
        String replayContent = AppPrefs.getInstance().getString(String.valueOf(note.taskId));
        if (!replayContent.equals("")) {
            replyText.setText(replayContent);
        }

    }

    /**
     * A null noteState skips the lock entirely, including the finished check.
     */
    private void lockReplyIfDone() {
        if (note.noteState != null
                && (note.noteState.equals("refused") || note.noteState.equals("confirmed") || NoteUtils
                        .isFinished(note))) {
            editLayout.setOnClickListener(null);
            replyText.setEnabled(false);
            replyText.setFocusable(false);
        }
    }

    private void disableDispatchIfLimit() {
        // At 500 or more attenders the picker limit, 500 - attenderCounts, would be 0 or less, so
        // forwarding is turned off.
        if (NoteUtils.isFinished(note) || note.attenderCounts >= 500) {
            dispatchButton.setClickable(false);
            dispatchButton.setTextColor(getResources().getColor(
                    R.color.youban_title_cannot_release));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.back:
                hideKeyboard();
                finish();
                break;

            case R.id.dispatch:
                com.umeng.analytics.MobclickAgent.onEvent(this, "receive_forward_click");
                DataClick.onEvent(217);
                hideKeyboard();
                SelectPersonActivity.startWithCountSelected(this,
                        8,
                        500 - note.attenderCounts,
                        new ArrayList(),
                        REQUEST_SELECT_PERSON);
                break;

            case R.id.look_attender_layout:
                AttenderListActivity.start(v.getContext(), note.taskId);
                break;

            case R.id.refuse_option:
                com.umeng.analytics.MobclickAgent.onEvent(this, "refuse_click");
                DataClick.onEvent(216);
                showLoading();
                // A reply goes out only if its trimmed text is non-empty; the refusal is sent
                // regardless.
                sendReply();
                noteManager.refusedNote(note, new OthersVoidCallback(this, v.getContext()));
                showLoading();
                break;

            case R.id.date_time_layout:
                timePicker.setVisibility(View.VISIBLE);
                break;

            case R.id.accept_option:
                com.umeng.analytics.MobclickAgent.onEvent(this, "accept_click");
                DataClick.onEvent(215);
                showLoading();
                // As with refuse, any non-empty reply is sent first, then the confirmation.
                sendReply();
                noteManager.confirmedNote(note, new OthersConfirmCallback(this, v.getContext()));

                break;

            case R.id.delete_option:
                com.umeng.analytics.MobclickAgent.onEvent(this, "ubandelete_click");
                DataClick.onEvent(219);
                NoteUtils.deleteNote2(this, note, 1,
                        new FinishOnResultCallback(this, this, getString(R.string.deleting)));
                break;

        }
    }

    /**
     * Puts the screen into the answered state without reloading: only delete is offered, the
     * picker closes and the reply box becomes read-only.
     */
    final void lockAfterResponse() {
        acceptOption.setVisibility(View.GONE);
        deleteOption.setVisibility(View.VISIBLE);
        refuseOption.setVisibility(View.GONE);
        timePicker.setVisibility(View.GONE);
        replyText.setFocusable(false);
        replyText.setEnabled(false);
        replyText.setTextColor(getResources().getColor(R.color.youban_title_cannot_release));
        editLayout.setOnClickListener(null);
    }

    /**
     * Whitespace-only text counts as empty and sends nothing; replyContent keeps the trimmed text.
     */
    private void sendReply() {
        if (replyText.getText() != null) {
            replyContent = replyText.getText().toString().trim();
        } else {
            replyContent = "";
        }
        if (!TextUtils.isEmpty(replyContent)) {
            noteManager.replyNote(note, replyContent, new OthersReplyCallback(this, this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_SELECT_PERSON:
                if (RESULT_OK == resultCode) {
                    @SuppressWarnings("unchecked")
                    List<UserVo> users = (List<UserVo>) data.getSerializableExtra("userList");
                    if (users != null && users.size() > 0) {
                        ArrayList<RetransmitTarget> targets = new ArrayList<RetransmitTarget>();
                        for (UserVo user : users) {
                            RetransmitTarget target = new RetransmitTarget();
                            target.setUid(user.uid);
                            target.setName(user.name);
                            target.setMobile(user.mobile);
                            targets.add(target);
                        }
                        // Forwarding is refused with a toast when the schedule time as loaded has
                        // already passed; a note with no schedule time can always be forwarded.
                        // Edits made on this screen are not considered.
                        if (!TextUtils.isEmpty(originalScheduleTime)
                                && DateUtils.isBeforeNow(DateUtils.parseMinute(originalScheduleTime))) {
                            showToast(getString(R.string.note_out_of_time));
                        } else {
                            noteManager.retransmitNote(note, targets, new OthersDispatchSuccessCallback(
                                    this, this));
                        }
                    }
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recordView.isShown()) {
            recordView.release();
        }
    }

    /**
     * True when exactly one of the two times is empty, or both are set and differ; both empty
     * gives false. Example: "" and "10:00" gives true, "10:00" and "10:00" gives false.
     */
    private boolean isScheduleChanged() {
        return (!TextUtils.isEmpty(originalScheduleTime) || !TextUtils.isEmpty(note.scheduleTime))
                && (TextUtils.isEmpty(originalScheduleTime) || TextUtils.isEmpty(note.scheduleTime)
                        || !originalScheduleTime.equals(note.scheduleTime));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keep the unsent reply text as a draft keyed by the task id.
        if (replyText.getText() != null && note != null) {
            AppPrefs.getInstance().putString(String.valueOf(note.taskId), replyText.getText().toString());
        }

        if (note != null && isScheduleChanged()) {
            noteManager.updateScheduleTime(note, new OthersNoopVoidCallback(this, getApplicationContext()));
        }

    }
}
