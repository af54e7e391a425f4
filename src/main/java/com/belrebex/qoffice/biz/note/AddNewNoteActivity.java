/*
 * Screen for composing a note. Its state sits in package-private fields that it shares with
 * listener classes, each constructed with this activity. onCreate wires the views to those
 * listeners and applies any preset attenders and text. checkReleaseState and updateSendState judge
 * whether the text, recording and attender list are enough, and uploadRecord and createNote call
 * the file and note managers with callbacks that receive this activity.
 */
package com.belrebex.qoffice.biz.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.protocol.task.RetransmitTarget;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.inputbar.AudioView;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new note: text or a voice record (or both), the attenders it goes to and an optional
 * schedule time. A recording is uploaded first, then the note is created.
 */
public class AddNewNoteActivity extends BaseActivity {

    private static final int REQUEST_SELECT_PERSON = 1;
    /**
     * Maximum characters kept in the note text; onContentChanged cuts anything beyond it.
     */
    private static final int MAX_CONTENT = 500;

    /**
     * Outcome of the last checkReleaseState call.
     */
    enum ReleaseState {
        CanRelease, NoContent, NoAttender
    }

    EditText contentEdit;
    int contentLength;
    String recordPath;
    int recordDuration;
    RecordProgressView recordView;
    AudioView audioView;
    View extraLayout;
    View sendButton;
    TextView inputSwitchText;
    TextView scheduleTimeText;
    private TextView attenderText;
    boolean isKeyboardMode = true;
    /**
     * Stays NoContent until checkReleaseState runs.
     */
    ReleaseState releaseState = ReleaseState.NoContent;
    /**
     * One note object for the whole screen, passed as it stands to createNote; because it is
     * final, every listener sees the same instance.
     */
    final NoteVo note = new NoteVo();
    /**
     * Chosen recipients in display order; createNote turns each into a RetransmitTarget.
     */
    final ArrayList<UserVo> attenders = new ArrayList<UserVo>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddNewNoteActivity.class));
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AddNewNoteActivity.class), requestCode);
    }

    /**
     * A note to the given people, its text started with content.
     */
    public static void start(Context context, List<UserVo> users, String content) {
        Intent intent = new Intent(context, AddNewNoteActivity.class);
        // Copied into an ArrayList so the extra is Serializable whatever list type was given;
        // users must not be null.
        intent.putExtra("userList", (Serializable) new ArrayList<UserVo>(users));
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * A note to one person, its text started with title.
     */
    public static void start(Context context, long uid, String name, String mobile, String title) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        user.mobile = mobile;
        List<UserVo> users = new ArrayList<UserVo>();
        users.add(user);
        // Builds a one-person list and reuses the list version, so both paths write the same
        // extras.
        start(context, users, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_note);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(new SendClickListener(this));
        attenderText = (TextView) findViewById(R.id.attender_names);
        attenderText.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.note_content);
        contentEdit.addTextChangedListener(new TextChangeWatcher(this));
        contentEdit.setOnClickListener(new SwitchClickListener(this));
        recordView = (RecordProgressView) findViewById(R.id.record_view);
        recordView.setRecordProgressListener(new RecordClearHandler(this));
        audioView = (AudioView) findViewById(R.id.audio_view);
        audioView.setRecordCompleteListener(new AudioSelectHandler(this));
        inputSwitchText = (TextView) findViewById(R.id.input_switch);
        inputSwitchText.setOnClickListener(new EditModeClickListener(this));
        scheduleTimeText = (TextView) findViewById(R.id.time_value);
        findViewById(R.id.date_time_layout).setOnClickListener(new ShowViewClickListener(this));
        TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
        // The picker starts at the current time, and TimeSelectHandler receives the chosen value.
        timePicker.setTime(System.currentTimeMillis());
        timePicker.setPickerListener(new TimeSelectHandler(this));
        extraLayout = timePicker;

        // Preset attenders and text are applied only after all views are bound, since setAttenders
        // writes attenderText and setting the text fires the text watcher.
        @SuppressWarnings("unchecked")
        List<UserVo> users = (List<UserVo>) getIntent().getSerializableExtra("userList");
        if (users != null) {
            setAttenders(users);
        }
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            // The cursor goes after the preset text so that typing continues it.
            contentEdit.setSelection(contentEdit.length());
        }
        // Sets the send button colour once for the preset state, before any edit.
        updateSendState(contentEdit.length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.attender_names) {
            hideInput();
            // The keyboard and record panel are closed first; the chosen people come back through
            // onActivityResult under REQUEST_SELECT_PERSON.
            SelectPersonActivity.startWithCountSelected(this, 8, 500, attenders, REQUEST_SELECT_PERSON);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PERSON && resultCode == RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            List<UserVo> users = (List<UserVo>) data.getSerializableExtra("userList");
            if (users != null) {
                // Current attenders are put in front of the returned ones, so earlier choices keep
                // their place; for example, [A] plus a returned [B, C] gives A, B, C.
                users.addAll(0, attenders);
                setAttenders(users);
                // Uses the stored contentLength, not the edit field's live length.
                updateSendState(contentLength);
            }
        }
    }

    private void setAttenders(List<UserVo> users) {
        // Replaces the whole list, so the shown names always match attenders.
        attenders.clear();
        attenders.addAll(users);
        StringBuilder names = new StringBuilder();
        for (UserVo user : attenders) {
            // The separator goes only between names; for example, two users give name1、name2.
            names.append(names.length() > 0 ? "、" : "").append(user.name);
        }
        attenderText.setText(names);
    }

    /**
     * Called by TextChangeWatcher for each edit (and by the window when the layout is set): keeps
     * the text within MAX_CONTENT characters.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // contentEdit is null when setContentView triggers this callback before onCreate assigns
        // the field.
        if (contentEdit != null && contentEdit.length() > MAX_CONTENT) {
            // For example, a paste that reaches 520 characters loses characters 500 to 519.
            contentEdit.getText().delete(MAX_CONTENT, contentEdit.length());
        }
    }

    final void checkReleaseState() {
        // The text is trimmed, so whitespace alone counts as no content. Content is checked before
        // attenders, so a note with neither reports NoContent and shows only that toast.
        if (contentEdit.getText().toString().trim().isEmpty() && recordPath == null) {
            releaseState = ReleaseState.NoContent;
            showToast(getString(R.string.note_no_content));
        } else if (attenders.isEmpty()) {
            releaseState = ReleaseState.NoAttender;
            showToast(getString(R.string.select_person));
        } else {
            releaseState = ReleaseState.CanRelease;
        }
    }

    /**
     * The send button shows as active once there is text or a recording and someone to send to.
     */
    final void updateSendState(int length) {
        // Unlike checkReleaseState, this counts the untrimmed length, so whitespace alone makes
        // the button look ready.
        boolean ready = (length > 0 || recordPath != null) && !attenders.isEmpty();
        ((TextView) sendButton).setTextColor(getResources().getColor(
                ready ? R.color.s_text_link_color : R.color.youban_title_cannot_release));
    }

    final void showProgress() {
        showLoadingMessage(getString(R.string.handling));
    }

    final void hideProgress() {
        dismissProgress();
    }

    final void uploadRecord() {
        // recordPath must be set; UploadRecordCallback receives this activity for what follows the
        // upload.
        ServiceManager.getInstance().getFileManager().upload(recordPath, new UploadRecordCallback(this, this));
    }

    final void createNote() {
        // Each attender becomes one target carrying uid, name and mobile, in list order.
        ArrayList<RetransmitTarget> targets = new ArrayList<RetransmitTarget>();
        for (UserVo user : attenders) {
            RetransmitTarget target = new RetransmitTarget();
            target.setUid(user.uid);
            target.setName(user.name);
            target.setMobile(user.mobile);
            targets.add(target);
        }
        ServiceManager.getInstance().getNoteManager().createNewNote(note, targets, new CreateNoteCallback(this, this));
    }

    /**
     * Hides the keyboard and the record panel.
     */
    final void hideInput() {
        CommonUtils.hideKeyboard(this, contentEdit);
        audioView.setVisibility(View.GONE);
    }

    final void showRecordInput() {
        audioView.setVisibility(View.VISIBLE);
        inputSwitchText.setTextColor(getResources().getColor(R.color.s_text_main_color));
    }

    final void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ExitConfirmListener(this));
        dialog.setMessage(getString(R.string.not_finish_content));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the back button's listener, so both paths behave the same.
        findViewById(R.id.back).performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording resources are released whenever the screen leaves the foreground.
        recordView.release();
    }
}
