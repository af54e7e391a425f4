/*
 * Shows a note the current user sent, in a reply ListView whose non-selectable header holds the
 * note text, recording, publish time, alert channels, read status and sync time. onCreate builds
 * the views, then loadNote clears the task's unread schedule and requests the note detail through
 * a callback handed this activity; bindNote then fills every view from the note field. The forward
 * button opens a person picker capped at 500 attenders in total, and onActivityResult converts the
 * picked users into retransmit targets. Closing the note goes through a confirm dialog, and the
 * status row opens the read-status screen.
 */
package com.belrebex.qoffice.biz.note;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.youban.INoteManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.framework.vo.youban.ReplayListVo;
import com.belrebex.protocol.task.RetransmitTarget;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.note.adapter.ReplayListAdapter;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class NoteFromMeDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Request code that onActivityResult matches to recognise the person-picker result.
     */
    private static final int REQUEST_SELECT_PERSON = 1;
    
    private View backButton;

    private TextView closeButton;

    private TextView dispatchButton;

    private TextView publishTime;

    private TextView notifyApp;

    private TextView notifyMessage;

    private TextView notifyCall;

    private LinearLayout statusLayout;

    private TextView readStatus;

    private TextView syncTime;

    private RelativeLayout syncLayout;
    
    private View dividerTwo;
    
    private TextView replayCounts;

    private ListView replyListView;

    TextView noteContent;

    private RecordProgressView recordView;

    private View headerView;

    private ReplayListAdapter replyAdapter;
    
    private ConfirmDialog confirmDialog;

    /**
     * Shared with replyAdapter; bindNote replaces its contents in place and notifies, so the
     * adapter keeps the same list instance.
     */
    final List<ReplayListVo> replies = new ArrayList<ReplayListVo>();

    INoteManager noteManager;

    /**
     * Not assigned in onCreate; bindNote, onClick and onActivityResult all read it, so it must be
     * set before any of them runs.
     */
    NoteVo note;

    Dialog copyDialog;

    /**
     * Launches the screen with the task id that loadNote reads back under the "taskId" key.
     */
    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, NoteFromMeDetailsActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_from_me_detail);
        noteManager = ServiceManager.getInstance().getNoteManager();

        initViews();
        loadNote();
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        dispatchButton = (TextView) findViewById(R.id.dispatch);
        dispatchButton.setOnClickListener(this);

        closeButton = (TextView) findViewById(R.id.close_note);
        closeButton.setOnClickListener(this);

        // Inflated with no parent and later added as the list header, so the note details scroll
        // above the replies.
        headerView = getLayoutInflater().inflate(R.layout.layout_notefrom_me, null);
        noteContent = (TextView) headerView.findViewById(R.id.note_content);
        recordView = (RecordProgressView) headerView.findViewById(R.id.record_view);
        // The recording is play-only here, so its delete control stays hidden.
        recordView.setDeleteViewVisible(false);
        publishTime = ((TextView) headerView.findViewById(R.id.publish_time));
        notifyApp = ((TextView) headerView.findViewById(R.id.notify_app));
        notifyMessage = ((TextView) headerView.findViewById(R.id.notify_message));
        notifyCall = ((TextView) headerView.findViewById(R.id.notify_call));
        statusLayout = ((LinearLayout) headerView.findViewById(R.id.status_layout));
        statusLayout.setOnClickListener(this);
        readStatus = ((TextView) headerView.findViewById(R.id.readstatus));
        syncTime = ((TextView) headerView.findViewById(R.id.sync_time));
        syncLayout = ((RelativeLayout) headerView.findViewById(R.id.relayout_sync));
        dividerTwo = headerView.findViewById(R.id.divider_two);
        replayCounts = (TextView) headerView.findViewById(R.id.replay_counts);

        replyListView = (ListView) findViewById(R.id.replay_listView);
        // Added before setAdapter, which older Android versions require for ListView headers;
        // isSelectable false keeps the header out of item clicks, though item positions still
        // count it.
        replyListView.addHeaderView(headerView, null, false);
        headerView.setClickable(false);

        noteContent.setClickable(true);
        noteContent.requestFocus();
        noteContent.setOnLongClickListener(new NoteFromMeCopyLongClickListener(this));
        replyAdapter = new ReplayListAdapter(this, replies);
        replyListView.setAdapter(replyAdapter);
        replyListView.setOnItemClickListener(new ReplayItemClickListener(this));
    }

    private void loadNote() {
        // A missing extra reads as 0 and finishes the activity.
        long taskId = getIntent().getLongExtra("taskId", 0);
        if (taskId == 0) {
            finish();
        }
        ServiceManager.getInstance().getConversationManager().clearUnreadSchedule(taskId);

        noteManager.getNoteDetailById(taskId, new NoteDetailsCallback(this, this));
    }
    
    
    private void setActionsClickable(boolean f){
        readStatus.setClickable(f);
        closeButton.setClickable(f);
        dispatchButton.setClickable(f);
    }

    /**
     * Marks new replies as seen and records the read time before the views are filled from the
     * note.
     */
    final void bindNote() {
        note.hasNewReplay = false;
        noteManager.updateReadReplyTime(note);

        // Forwarding is disabled once the note is finished or has 500 attenders, the same 500 cap
        // onClick uses when it opens the picker.
        if (NoteUtils.isFinished(note) || note.attenderCounts >= 500) {
            dispatchButton.setClickable(false);
            dispatchButton.setTextColor(getResources().getColor(
                    R.color.youban_title_cannot_release));
        }
        
        if (note.content != null) {
            noteContent.setText(DraftFormatter.format(getApplicationContext(), note.content));
        }

        if (!TextUtils.isEmpty(note.recordNetUrl)) {
            recordView.setVisibility(View.VISIBLE);
            recordView.setRecord(note.recordNetUrl, note.recordLength);
        }

        if (note.releaseTime != null) {
            publishTime.setText(DateFormatUtils.formatTime(note.releaseTime));
        }

        // The in-app channel is always highlighted; alertType picks the others: 3 both message and
        // call, 1 message only, 2 call only, anything else neither.
        notifyApp.setBackgroundResource(R.drawable.uban_notify_way_selected);
        notifyApp.setTextColor(getResources().getColor(R.color.s_white_color));
        if (note.alertType == 3) {
            notifyMessage.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyMessage.setTextColor(getResources().getColor(R.color.s_white_color));
            notifyCall.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyCall.setTextColor(getResources().getColor(R.color.s_white_color));
        } else if (note.alertType == 1) {
            notifyMessage.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyMessage.setTextColor(getResources().getColor(R.color.s_white_color));
            notifyCall.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyCall.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
        } else if (note.alertType == 2) {
            notifyMessage.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyMessage.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
            notifyCall.setBackgroundResource(R.drawable.uban_notify_way_selected);
            notifyCall.setTextColor(getResources().getColor(R.color.s_white_color));
        } else {
            notifyMessage.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyMessage.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
            notifyCall.setBackgroundResource(R.drawable.uban_notify_way_unselected);
            notifyCall.setTextColor(getResources().getColor(R.color.s_div_list_item_color));
        }

        // attenderCounts minus one is compared with unReadCount. For 6 attenders, 5 unread shows
        // all unread, 0 unread shows all read, and 3 unread shows the count text filled with 5 and
        // 3. With 1 attender and 0 unread, the first test fails on the nonzero check, so all read
        // is shown.
        if (note.attenderCounts - 1 == note.unReadCount && note.unReadCount != 0) {
            readStatus.setText(getResources().getString(R.string.all_unreaded));
        } else if (note.unReadCount == 0) {
            readStatus.setText(getResources().getString(R.string.all_readed));
        } else {
            String str_all = String.format(getResources().getString(R.string.all_readed_count),
                    String.valueOf(note.attenderCounts - 1), String.valueOf(note.unReadCount));
            readStatus.setText(str_all);
        }

        // Without a schedule time the divider is hidden together with the sync row; with one, the
        // divider is left as it is.
        if (!TextUtils.isEmpty(note.scheduleTime)) {
            syncLayout.setVisibility(View.VISIBLE);
            syncTime.setText(note.scheduleTime);
        } else {
            syncLayout.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
        }

        // The reply count comes from replayList, so replayList must not be null here.
        replayCounts.setText(getResources().getString(R.string.repley_counts,
                String.valueOf(note.replayList.size())));

        replies.clear();
        replies.addAll(note.replayList);
        replyAdapter.notifyDataSetChanged();
        
        // A note whose state is the literal "closed" shows the closed label and cannot be closed
        // again; the null check comes first so a missing state skips this.
        if (note.noteState != null && note.noteState.equals("closed")) {
            closeButton.setText(getResources().getString(R.string.already_closed));
            closeButton.setClickable(false);
        }
    }
    
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.dispatch:
                // Each action also reports an analytics event and a numeric click code before
                // doing its work.
                com.umeng.analytics.MobclickAgent.onEvent(this, "send_forward_click");
                DataClick.onEvent(220);
                // Remaining capacity is 500 minus the current attenders, for example 480 attenders
                // leaves 20 people selectable, starting from an empty preselection.
                SelectPersonActivity.startWithCountSelected(this, 8, 500 - note.attenderCounts,
                                new ArrayList(), REQUEST_SELECT_PERSON);
                break;

            case R.id.close_note:
                com.umeng.analytics.MobclickAgent.onEvent(this, "closeuban_click");
                DataClick.onEvent(221);
                // The dialog's listener receives the clicked view along with this activity.
                confirmDialog = new ConfirmDialog(v.getContext(), new DeleteNoteConfirmListener(this, v));
                confirmDialog.setMessage(getResources().getString(R.string.youban_close_note_query));
                confirmDialog.show();
                break;
                
            case R.id.status_layout:
                NoteReadStatusActivity.start(this, note.taskId);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_SELECT_PERSON:
                // Acts only on an OK result with a non-empty user list; cancelling or picking
                // nobody leaves the note untouched.
                if (RESULT_OK == resultCode) {
                    @SuppressWarnings("unchecked")
                    List<UserVo> users = (List<UserVo>) data.getSerializableExtra("userList");
                    if (users != null && users.size() > 0) {
                        ArrayList<RetransmitTarget> targets = new ArrayList<RetransmitTarget>();
                        for (UserVo user : users) {
                            // Each picked user becomes one target carrying its uid, name and
                            // mobile, in the order returned.
                            RetransmitTarget target = new RetransmitTarget();
                            target.setUid(user.uid);
                            target.setName(user.name);
                            target.setMobile(user.mobile);
                            targets.add(target);
                        }
                        noteManager.retransmitNote(note, targets, new DispatchSuccessCallback(this, this));
                    }
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isShown is true only when the view and all its ancestors are visible, so a recording is
        // released only if one was bound.
        if (recordView.isShown()) {
            recordView.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
