/*
 * The arguments carry the schedule, the mode and the forward flag. onCreate reads them and, for a
 * new schedule, sets its type and default reminder; onCreateView then fills the views from the
 * schedule object. Edits go back into mScheduleVo through listener classes and the save button,
 * and mChanged records whether anything was touched so that back can ask first. Saving first
 * uploads a local recording, replacing its path with the returned URL, and then passes the
 * schedule to the schedule service together with mType.
 */
package com.belrebex.qoffice.biz.schedule;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.vote.view.ChooseTypePickerListener;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.inputbar.AudioView;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.uban.R;

import java.io.File;

/**
 * Adds a schedule of the user's own, or edits one: its text, an optional voice record, the time
 * and when to be reminded. Opened from a chat, the saved schedule goes back as a message.
 */
public class AddScheduleFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Mode codes, stored in the arguments and passed as the first argument of
     * createOrEditNormalSchedule.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_EDIT = 2;
    /** The reminder labels' alertTime codes, in the order of NOTIFY_LABELS. */
    private static final int[] NOTIFY_CODES = {0, 5, 2, 3, 4};
    /**
     * Parallel to NOTIFY_CODES: for example, index 2 pairs the 30-minute label with code 2, and
     * index 1 pairs the on-time label with code 5.
     */
    private static final int[] NOTIFY_LABELS = {R.string.schedule_not_notify, R.string.schedule_notify_on_time,
            R.string.schedule_notify_before_30min, R.string.schedule_notify_before_60min,
            R.string.schedule_notify_before_1day};

    /**
     * The schedule from the arguments, edited in place; its content is copied from the text box
     * only on save.
     */
    ScheduleVo mScheduleVo;
    /**
     * Read from the arguments; always false for an edit.
     */
    boolean mIsForward;
    private int mType;
    /**
     * Set by text, time and reminder changes and never cleared here, so after any change back
     * always asks first.
     */
    private boolean mChanged;

    EditText mScheduleContentEt;
    RecordProgressView mRecordView;
    private AudioView mAudioView;
    TextView mDateTv;
    TextView mTimeTv;
    TextView mNotifyTimeTv;
    private TextView mSaveTv;
    private TimePicker mTimePicker;
    private ListDialog mNotifyDialog;
    /**
     * onItemClick hands it the chosen label text, not the code.
     */
    private final ChooseTypePickerListener mNotifyListener = new ScheduleNotifyListener(this);

    public static AddScheduleFragment newInstance(ScheduleVo scheduleVo) {
        return newInstance(scheduleVo, false);
    }

    /**
     * With forward, the saved schedule is handed back to the chat as a message.
     */
    public static AddScheduleFragment newInstance(ScheduleVo scheduleVo, boolean forward) {
        return create(scheduleVo, TYPE_ADD, forward);
    }

    public static AddScheduleFragment newEditInstance(ScheduleVo scheduleVo) {
        return create(scheduleVo, TYPE_EDIT, false);
    }

    /**
     * All three factories pass through here, so the mode, the schedule and the forward flag live
     * only in the arguments.
     */
    private static AddScheduleFragment create(ScheduleVo scheduleVo, int type, boolean forward) {
        AddScheduleFragment fragment = new AddScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable("schedule", scheduleVo);
        args.putInt("type", type);
        args.putBoolean("forward", forward);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScheduleVo = getArguments().getParcelable("schedule");
        mType = getArguments().getInt("type");
        mIsForward = getArguments().getBoolean("forward");
        if (mType == TYPE_ADD) {
            // A new schedule always becomes the user's own. Its reminder defaults to code 5 (on
            // time), or to 0 (no reminder) if its time has already passed.
            mScheduleVo.type = ScheduleVo.TYPE_MY_SCHEDULE;
            mScheduleVo.alertTime = DateUtils.isBeforeNow(mScheduleVo.scheduleTime) ? 0 : 5;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_schedule, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        mSaveTv = (TextView) view.findViewById(R.id.save);
        mSaveTv.setOnClickListener(this);
        mScheduleContentEt = (EditText) view.findViewById(R.id.schedule_content);
        mRecordView = (RecordProgressView) view.findViewById(R.id.record_view);
        mRecordView.setRecordProgressListener(new RecordClearListener(this));
        mAudioView = (AudioView) view.findViewById(R.id.audio_view);
        mAudioView.setRecordCompleteListener(new ScheduleAudioListener(this));
        view.findViewById(R.id.voice).setOnClickListener(this);
        mDateTv = (TextView) view.findViewById(R.id.date_tv);
        mTimeTv = (TextView) view.findViewById(R.id.time_tv);
        view.findViewById(R.id.date_time_layout).setOnClickListener(this);
        mNotifyTimeTv = (TextView) view.findViewById(R.id.notify_time);
        mNotifyTimeTv.setOnClickListener(this);
        mTimePicker = (TimePicker) view.findViewById(R.id.time_picker);
        mTimePicker.setPickerListener(new ScheduleTimeListener(this));

        // The text is set before the watcher is added, so loading it does not mark the schedule as
        // changed.
        if (!TextUtils.isEmpty(mScheduleVo.content)) {
            mScheduleContentEt.setText(mScheduleVo.content);
        }
        mScheduleContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onContentChanged();
                updateSaveState();
            }
        });
        // A stored record shows the record view; without one, its visibility stays as the layout
        // sets it.
        if (!TextUtils.isEmpty(mScheduleVo.mediaNetUrl)) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.setRecord(mScheduleVo.mediaNetUrl, mScheduleVo.mediaLength);
        }
        // Index 0 of the split goes to the date view and index 1 to the time view.
        String[] datetime = DateUtils.splitDateAndPeriod(mScheduleVo.scheduleTime);
        mDateTv.setText(datetime[0]);
        mTimeTv.setText(datetime[1]);
        mTimePicker.setTime(mScheduleVo.scheduleTime);
        // Shows the label whose code equals alertTime; a code outside the table leaves the
        // layout's text.
        for (int i = 0; i < NOTIFY_CODES.length; i++) {
            if (NOTIFY_CODES[i] == mScheduleVo.alertTime) {
                mNotifyTimeTv.setText(NOTIFY_LABELS[i]);
            }
        }
        // Sets the starting state, because the watcher only runs on later edits.
        updateSaveState();
        return view;
    }

    final void onContentChanged() {
        mChanged = true;
    }

    final void onTimeChanged() {
        mChanged = true;
    }

    /**
     * Saving is possible once there is text or a voice record.
     */
    final void updateSaveState() {
        // The text is trimmed, so spaces alone do not enable save; a record URL or path is enough
        // without any text.
        boolean canSave = mScheduleContentEt.getText().toString().trim().length() > 0
                || !TextUtils.isEmpty(mScheduleVo.mediaNetUrl);
        mSaveTv.setEnabled(canSave);
        mSaveTv.setTextColor(getResources().getColor(canSave ? R.color.s_text_link_color : R.color.youban_title_cannot_release));
    }

    final void hideProgressDialog() {
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // With changes, isGestureEnabled shows the discard question and returns true, so
                // only an unchanged schedule finishes at once.
                if (!isGestureEnabled()) {
                    getActivity().finish();
                }
                break;
            case R.id.save:
                hideKeyboard();
                mScheduleVo.content = mScheduleContentEt.getText().toString().trim();
                // A new recording is still a local file: it is uploaded before the schedule is saved.
                if (!TextUtils.isEmpty(mScheduleVo.mediaNetUrl) && new File(mScheduleVo.mediaNetUrl).exists()) {
                    uploadRecord();
                } else {
                    save();
                }
                break;
            case R.id.voice:
                hideKeyboard();
                // The voice button toggles the recorder: if shown, it hides it; if hidden, it
                // shows it.
                mAudioView.setVisibility(mAudioView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.date_time_layout:
                hideKeyboard();
                mTimePicker.setVisibility(View.VISIBLE);
                break;
            case R.id.notify_time:
                // The labels are built in NOTIFY_LABELS order, which onItemClick relies on.
                String[] labels = new String[NOTIFY_LABELS.length];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = getString(NOTIFY_LABELS[i]);
                }
                mNotifyDialog = new ListDialog(getActivity(), labels, this);
                mNotifyDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mNotifyDialog.dismiss();
        // The list position indexes NOTIFY_LABELS directly, so the dialog must list the labels in
        // that order.
        mNotifyListener.onChooseTypeChanged(getString(NOTIFY_LABELS[position]));
        mChanged = true;
    }

    private void uploadRecord() {
        showProgress(getString(R.string.handling), false);
        ServiceManager.getInstance().getFileManager().upload(mScheduleVo.mediaNetUrl, new DataCallback<String>(getActivity()) {
            @Override
            protected void onDataSuccess(String url) {
                hideProgressDialog();
                // The returned URL replaces the local path, so the File.exists check at save no
                // longer triggers an upload.
                mScheduleVo.mediaNetUrl = url;
                save();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // On failure nothing is saved and the local path stays, so pressing save again
                // retries the upload.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }

    private void save() {
        if (mType == TYPE_ADD) {
            // Only a new schedule gets a host, an owner and a creation time; an edit keeps its
            // own. parseLong throws if the account's user id is not a number.
            mScheduleVo.hostName = AccountManager.getInstance().getName();
            mScheduleVo.uid = Long.parseLong(AccountManager.getInstance().getUserId());
            mScheduleVo.createTime = DateUtils.nowDateTime();
        }
        // The mode code goes first, so the same call serves both adding and editing.
        ServiceManager.getInstance().getAppScheduleManager().createOrEditNormalSchedule(mType, mScheduleVo,
                new ScheduleSaveCallback(this, getActivity(), getString(R.string.handling)));
    }

    /**
     * Back asks before dropping changes: true while the question is shown.
     */
    @Override
    public boolean isGestureEnabled() {
        // mChanged is checked only here; the dialog's listener decides what confirming does.
        if (mChanged) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ScheduleConfirmListener(this));
            dialog.setMessage(getString(R.string.not_finish_content));
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the record view on every pause, not only when the fragment ends.
        mRecordView.release();
    }
}
