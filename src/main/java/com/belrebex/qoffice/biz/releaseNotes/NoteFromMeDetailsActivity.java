/*
 * Detail screen for a note the current user sent, built as a reply ListView whose inflated header
 * holds the note's body, times, read counts, notification modes and voice record. The task id from
 * the intent selects a locally cached note. If it is found, the note is bound to the views and
 * fresh detail is requested. If not, an intro request goes out with NoteDeleteCallback instead.
 * The back, forward, close and read-status actions are routed through onClick. The forward action
 * opens a person picker whose result comes back in onActivityResult and is sent as a
 * retransmission. Playback of the record is stopped on pause.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.protocol.task.RetransmitUser;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.framework.vo.youban.ReplayListVo;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.releaseNotes.adapter.ReplayAdapter;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class NoteFromMeDetailsActivity extends BaseActivity implements View.OnClickListener {

    long taskId;
    NoteVo note;
    Dialog dialog;
    ReplayAdapter replayAdapter;
    ConfirmDialog closeDialog;
    INoteManager noteManager;
    List<ReplayListVo> replays;
    private Context context;
    /**
     * Request code for the person picker; onActivityResult matches on it.
     */
    private static final int REQUEST_SELECT_PERSON = 1;
    TextView dispatchView;
    String noteTitle;
    TextView publishTimeView;
    TextView contentView;
    TextView readStatusView;
    TextView replyCountView;
    private TextView closeNoteView;
    private TextView notifyAppView;
    private TextView notifyMessageView;
    private TextView notifyCallView;
    TextView dividerView;
    RecordProgressView recordView;
    ProgressBar loadingBar;
    private LinearLayout bottomLayout;
    TextView syncTimeView;
    RelativeLayout syncLayout;
    private LinearLayout statusLayout;
    private View headerView;
    private ListView listView;
    private View backView;
    /**
     * Passed to the picker as its starting selection.
     */
    private ArrayList<UserVo> selectedUsers;
    private ArrayList<RetransmitUser> retransmitUsers;

    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, NoteFromMeDetailsActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_from_me_detail);
        noteManager = ServiceManager.getInstance().getTaskManager();
        context = this;
        // initViews must run first: initData sets the adapter on listView and bindNoteData writes
        // into header views found there.
        initViews();
        initData();
        // Runs after initData so taskId already holds the intent value.
        ServiceManager.getInstance().getConversationManager().clearUnreadSchedule(taskId);
    }

    private void initData() {
        selectedUsers = new ArrayList<>();
        retransmitUsers = new ArrayList<>();
        replays = new ArrayList<>();
        // A missing extra gives 0, which is then used for the lookup and the requests.
        taskId = getIntent().getLongExtra("taskId", 0);
        note = noteManager.getNoteFromMDById(taskId);
        replayAdapter = new ReplayAdapter(this, replays);
        listView.setAdapter(replayAdapter);
        listView.setOnItemClickListener(new ReplyItemClickListener(this));
        // The dialog is shown before either request path starts.
        showProgressDialog();
        if (note != null) {
            //显示本地note的内容、已读人数等
            bindNoteData();
            //从服务端获取最新详情
            loadEventDetail(taskId);
        } else {
            // With no cached note nothing is bound here.
            noteManager.async_getEventIntroById(taskId, new NoteDeleteCallback(this,this));
        }
    }

    private void initViews() {
        // Inflated with no parent and added at 477 as a non-selectable header, so item positions
        // seen by ReplyItemClickListener count the header as position 0.
        headerView = getLayoutInflater().inflate(R.layout.layout_notefrom_me, null);
        contentView = (TextView) headerView.findViewById(R.id.note_content);
        publishTimeView = (TextView) headerView.findViewById(R.id.publish_time);
        readStatusView = (TextView) headerView.findViewById(R.id.readstatus);
        replyCountView = (TextView) headerView.findViewById(R.id.replay_counts);
        notifyAppView = (TextView) headerView.findViewById(R.id.notify_app);
        notifyMessageView = (TextView) headerView.findViewById(R.id.notify_message);
        notifyCallView = (TextView) headerView.findViewById(R.id.notify_call);
        recordView = (RecordProgressView) headerView.findViewById(R.id.record_view);
        loadingBar = (ProgressBar) headerView.findViewById(R.id.progressBar_for_loading);
        recordView.setDeleteViewVisible(false);
        closeNoteView = (TextView) findViewById(R.id.close_note);
        closeNoteView.setOnClickListener(this);
        statusLayout = (LinearLayout) headerView.findViewById(R.id.status_layout);
        statusLayout.setOnClickListener(this);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        dispatchView = (TextView) findViewById(R.id.dispatch);
        dispatchView.setOnClickListener(this);
        syncTimeView = (TextView) headerView.findViewById(R.id.sync_time);
        syncLayout = (RelativeLayout) headerView.findViewById(R.id.relayout_sync);
        dividerView = (TextView) headerView.findViewById(R.id.divider_two);
        listView = (ListView) findViewById(R.id.replay_listView);
        // Added before initData calls setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(headerView, null, false);
        headerView.setClickable(false);
        contentView.setClickable(true);
        contentView.requestFocus();
        contentView.setOnLongClickListener(new CopyLongClickListener(this));
    }

    private void loadEventDetail(long taskId) {
        noteManager.async_getEventDetail(taskId, new NoteDetailCallback(this,this));
    }

    private void markAsRead(NoteVo noteVo) {
        // The local state changes to "readed" before the server call, and only from "unread".
        if (noteVo.noteState != null && noteVo.noteState.equals("unread")) {
            noteVo.noteState = "readed";
            noteManager.async_read(noteVo.taskId, new SilentResultCallback(this,this));
        }
        // Clears the flag locally and sends the current time as the reply read time.
        if (noteVo.hasNewReplay) {
            noteVo.hasNewReplay = false;
            noteManager.async_updateGmtReadReply(noteVo.taskId, DateUtils.nowDateTime(), new VoidResultCallback(this,this));
        }
    }

    private void setActionsClickable(boolean clickable) {
        readStatusView.setClickable(clickable);
        closeNoteView.setClickable(clickable);
        dispatchView.setClickable(clickable);
    }

    final void bindNoteData() {
        if (note.content != null) {
            contentView.setText(DraftFormatter.format(getApplicationContext(), note.content));
        }
        // Appends to the adapter's list, so note.replayList must be non-null and binding twice
        // would duplicate replies.
        replays.addAll(note.replayList);
        if (note.releaseTime != null) {
            publishTimeView.setText(DateFormatUtils.formatTime(note.releaseTime));
        }
        // Example: attenderCounts 6 gives 5 recipients; unReadCount 5 shows all unread, 0 shows
        // all read, and 2 fills the count string with "5" and "2".
        if (note.attenderCounts - 1 == note.unReadCount) {
            readStatusView.setText(getResources().getString(R.string.all_unreaded));
        } else if (note.unReadCount == 0) {
            readStatusView.setText(getResources().getString(R.string.all_readed));
        } else {
            String content = String.format(getResources().getString(R.string.all_readed_count), String.valueOf(note.attenderCounts - 1), String.valueOf(note.unReadCount));
            readStatusView.setText(content);
        }
        // The count comes from the cached reply list, not from the adapter.
        String replyCount = getResources().getString(R.string.repley_counts, String.valueOf(note.replayList.size()));
        replyCountView.setText(replyCount);

        //已关闭
        if (note.noteState != null && note.noteState.equals("closed")) {
            // A closed note can no longer be closed, so its label changes and clicks are turned
            // off.
            closeNoteView.setText(getResources().getString(R.string.already_closed));
            closeNoteView.setClickable(false);
        }
        // The app channel is always shown selected; alertType 3 marks message and call, 1 message
        // only, 2 call only, and any other value neither.
        notifyAppView.setBackgroundResource(R.drawable.uban_notify_way_selected);
        notifyAppView.setTextColor(getResources().getColor(R.color.s_white_color));
        if (note.alertType == 3) {
            notifyMessageView.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyMessageView.setTextColor(getResources().getColor(R.color.s_white_color));
            notifyCallView.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyCallView.setTextColor(getResources().getColor(R.color.s_white_color));
        } else if (note.alertType == 1) {
            notifyMessageView.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyMessageView.setTextColor(getResources().getColor(R.color.s_white_color));
            notifyCallView.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyCallView.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
        } else if (note.alertType == 2) {
            notifyMessageView.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyMessageView.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
            notifyCallView.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyCallView.setTextColor(getResources().getColor(R.color.s_white_color));
        } else {
            notifyMessageView.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyMessageView.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
            notifyCallView.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyCallView.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
        }
        // Forwarding stops at 500 attendees, the same cap that sets the picker's remaining room in
        // onClick.
        if ((note.noteState != null && note.noteState.equals("closed")) || note.attenderCounts >= 500) {
            dispatchView.setClickable(false);
            dispatchView.setTextColor(getResources().getColor(R.color.youban_title_cannot_release));
        }
        // hasRecord is a boxed Boolean, so it is null-checked before unboxing.
        if (note.hasRecord != null && note.hasRecord) {
            recordView.setVisibility(View.VISIBLE);
        }
        // The record source is set even when the view stays hidden.
        recordView.setRecord(note.recordNetUrl, note.recordLength);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.dispatch:
                com.umeng.analytics.MobclickAgent.onEvent(context, "send_forward_click");
                // Records a numbered click event, as the close case does below with its own
                // number.
                DataClick.onEvent(220);
                // The picker may add 500 - attenderCounts people; with 480 attendees that leaves
                // 20.
                SelectPersonActivity.start(this, 8, 500 - note.attenderCounts, selectedUsers, REQUEST_SELECT_PERSON);
                break;
            case R.id.close_note:
                com.umeng.analytics.MobclickAgent.onEvent(context, "closeuban_click");
                DataClick.onEvent(221);
                // The listener keeps both the activity and the clicked view for when the user
                // confirms.
                closeDialog = new ConfirmDialog(view.getContext(), new CloseImportantEventListener(this,view));
                closeDialog.setTitleText(getResources().getString(R.string.youban_close_note_query));
                closeDialog.show();
                break;
            case R.id.status_layout:
                NoteReadStatusActivity.start(this, taskId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        switch (requestCode) {
            case REQUEST_SELECT_PERSON:
                if (resultCode == Activity.RESULT_OK) {
                    // Unchecked cast of the picker's extra; a null or empty list sends nothing.
                    List<UserVo> userList = (List<UserVo>) i.getSerializableExtra("userList");
                    if (userList != null && userList.size() > 0) {
                        // Cleared so each pick sends only the people just chosen.
                        retransmitUsers.clear();
                        for (UserVo userVo : userList) {
                            RetransmitUser user = new RetransmitUser();
                            user.setUid(userVo.uid);
                            user.setName(userVo.name);
                            user.setMobile(userVo.mobile);
                            retransmitUsers.add(user);
                        }
                        // Uses note.taskId, so note must have been loaded by this point.
                        noteManager.async_retransmission(note.taskId, retransmitUsers, new DispatchCallback(this,this));
                    }
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only a visible record that has a playback path set.
        if (recordView.isShown() && recordView.getmRecordPath() != null) {
            recordView.stop();
        }
    }
}
