/*
 * Shows the details of one call record passed in through start. Its header shows either the single
 * peer (type CALL_TYPE_3) or a member grid, and below it a date-grouped call history list loads
 * asynchronously from the phone record manager. onCreate reads the record, registers with
 * EventBus, builds the views in logTopActivity, then checkGestureLock fills the members and starts
 * the load. RecordsCallback sorts and groups the results into the records list that
 * CallHistoryAdapter displays. A CallRecordEvent with the same MD5Tag reloads the history, and the
 * buttons start a new call or open a one-to-one or group chat with the record's members.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.framework.event.CallRecordEvent;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.umeet.model.DateHolder;
import com.belrebex.qoffice.biz.umeet.adapter.CallHistoryAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.MemberGridAdapter;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.NoScrollGridView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 电话记录详情，包括多人会议和点对点通话
 */
public class RecordDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The recordShowType values pick which history query checkGestureOnStop runs; any other value
     * runs no query, and the list stays empty.
     */
    public static final int MODE_MISSED = 0; //未接
    public static final int RECORD_SHOW_RECEIVED = 1; //呼入
    public static final int RECORD_SHOW_ALL = 2; //全部

    private LinearLayout businessLayout;
    private AvatarImageView headView;
    private TextView nameView;
    private TextView companyView;

    private PhoneRecordVo record;
    private NoScrollGridView memberGrid;
    private TextView titleView;

    /**
     * Backs the member grid adapter. It is filled only for CALL_TYPE_2 records, so other grid
     * records show an empty grid.
     */
    private ArrayList<PhoneMemberVo> members = new ArrayList<PhoneMemberVo>();
    private ConfirmDialog dialog;
    private EditText editText;

    private ListView historyList;
    private CallHistoryAdapter recordAdapter;
    private MemberGridAdapter memberAdapter;
    /**
     * A mixed list of DateHolder separators and PhoneRecordVo rows. It is shared with
     * CallHistoryAdapter and rebuilt in place by groupRecordsByDate, so the adapter keeps the same
     * list reference.
     */
    private List records = new ArrayList();

    /**
     * When isDate is true the history query is limited to record.date; when false an empty date
     * string is passed instead. recordShowType is one of MODE_MISSED, RECORD_SHOW_RECEIVED or
     * RECORD_SHOW_ALL.
     */
    public static void start(Context context, PhoneRecordVo record, boolean isDate, int recordShowType) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("phoneRecord", record);
        intent.putExtra("isDate", isDate);
        intent.putExtra("recordShowType", recordShowType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeet_detail);

        // A missing record finishes the activity before any view setup or EventBus registration,
        // so later code can use record without null checks.
        record = (PhoneRecordVo) getIntent().getSerializableExtra("phoneRecord");
        if (record == null) {
            finish();
            return;
        } else {
            EventBus.getDefault().register(this);
        }

        logTopActivity();
        checkGestureLock();
    }

    /**
     * Builds the list header and picks the single-peer layout for CALL_TYPE_3 or the member grid
     * for other types. It then attaches the header and a CallHistoryAdapter over records to the
     * history list and binds the two action buttons.
     */
    private void logTopActivity() {
        initBackButton();
        View head = View.inflate(this, R.layout.head_record_detail, null);
        memberGrid = (NoScrollGridView) head.findViewById(R.id.umeettxlGridView);
        businessLayout = (LinearLayout) head.findViewById(R.id.show_bussiness_detail);
        headView = (AvatarImageView) head.findViewById(R.id.head_image);
        nameView = (TextView) head.findViewById(R.id.tv_name);
        companyView = (TextView) head.findViewById(R.id.tv_company);
        // For CALL_TYPE_3 memberAdapter is never created, so fillMembers must only run for other
        // types.
        if (record.type == HotlineConstants.CALL_TYPE_3) {
            businessLayout.setVisibility(View.VISIBLE);
            PhoneMemberVo member = record.getP2pMember();
            if (member != null) {

                String uid = member.getUserId();
                String displayName = member.getDisplayName();
                headView.bindAvatar(displayName, uid);
                nameView.setText(displayName);
                // The record's department is shown when present; otherwise the peer's phone number
                // is shown in that field.
                if (TextUtils.isEmpty(record.department)) {
                    companyView.setText(member.getPhone());
                } else {
                    companyView.setText(record.department);
                }
            }
        } else {
            memberGrid.setVisibility(View.VISIBLE);

            memberAdapter = new MemberGridAdapter(this, members, false);
            memberGrid.setAdapter(memberAdapter);
            memberAdapter.setShowAll(true);
        }

        historyList = (ListView) findViewById(R.id.call_history);
        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        historyList.addHeaderView(head);
        recordAdapter = new CallHistoryAdapter(RecordDetailActivity.this, records);
        historyList.setAdapter(recordAdapter);


        // Only these two views get this activity as click listener here; the other ids handled in
        // onClick must be bound elsewhere to reach it.
        findViewById(R.id.sendIMmessage).setOnClickListener(this);
        findViewById(R.id.rela_mutipl_call).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.call_umeet_detail));
    }

    /**
     * Fills the member grid for CALL_TYPE_2 records, then starts the history load. For those
     * records memberAdapter exists because CALL_TYPE_2 differs from CALL_TYPE_3.
     */
    private void checkGestureLock() {
        if (record.type == HotlineConstants.CALL_TYPE_2) {
            fillMembers();
        }
        checkGestureOnStop();
    }

    /**
     * Reads isDate and recordShowType from the intent on every call, so the reload after a
     * CallRecordEvent repeats the same query. A missing recordShowType defaults to
     * RECORD_SHOW_ALL, and each call hands the result to a new RecordsCallback.
     */
    private void checkGestureOnStop() {
        boolean isDate = getIntent().getBooleanExtra("isDate", false);
        int recordShowType = getIntent().getIntExtra("recordShowType", RECORD_SHOW_ALL);
        switch (recordShowType) {

            //未接
            case MODE_MISSED:
                ServiceManager.getInstance().getPhoneRecordManager().getMissedRecord(record.MD5Tag, isDate ? record.date : "", record.type, new RecordsCallback(this));
                break;

            //呼入
            case RECORD_SHOW_RECEIVED:
                ServiceManager.getInstance().getPhoneRecordManager()
                        .getReceivedRecord(record.MD5Tag, isDate ? record.date : "", record.type,
                                new RecordsCallback(this));
                break;

            //全部
            case RECORD_SHOW_ALL:
                ServiceManager.getInstance().getPhoneRecordManager().getRecord(record.MD5Tag, isDate ? record.date : "", record.type, new RecordsCallback(this));
                break;
        }
    }

    private void fillMembers() {
        // Members are appended, not replaced, so this runs once per activity.
        for (PhoneMemberVo member : record.umeetMembers) {
            members.add(member);
        }

        memberAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds this.records from the loaded list. It sorts with RecordTimeComparator (this also
     * sorts the caller's list), then walks it and inserts a DateHolder whenever the formatted date
     * differs from the previous record's. Example: sorted records r1 and r2 on one day and r3 on
     * the next give [holder, r1, r2, holder, r3]. The parameter shadows the field, so this.records
     * is the displayed list.
     */
    private void groupRecordsByDate(List<PhoneRecordVo> records) {

        this.records.clear();

        Collections.sort(records, new RecordTimeComparator(this));

        // Holds the formatted date of the last separator added.
        String date = "";
        for (PhoneRecordVo record : records) {
            //按日期分组
            String recordDate = DateFormatUtils.formatDate(record.time);
            if (!date.equals(recordDate)) {
                //加入日期分隔符VO
                date = recordDate;
                DateHolder holder = new DateHolder(new Date(record.time));
                this.records.add(holder);
            }
            this.records.add(record);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvTitle:
                finish();
                break;

            // Both ids start the same call.
            case R.id.start_mutipl_call:
            case R.id.rela_mutipl_call:
                startCall();
                break;

            case R.id.sendIMmessage:
            case R.id.tv_fqlt:
                com.umeng.analytics.MobclickAgent.onEvent(this, "calllogconversation_click");
                startChat();
                break;
        }
    }

    private void startCall() {
        // When FloatService.isRunning(this) is true, only the in-meeting toast is shown and no call
        // starts.
        if (FloatService.isRunning(this)) {
            showToast(getString(R.string.in_meeting_tips));
            return;
        }
        // CALL_TYPE_3 records redial the single peer directly, and a missing peer member makes the
        // tap do nothing. Any other type starts a group call with all of the record's members.
        if (record.type == HotlineConstants.CALL_TYPE_3) {

            PhoneMemberVo member = record.getP2pMember();
            if (member != null) {
                SinglePhoneCallActivity.start(RecordDetailActivity.this, member.getUserId(), member.getName(), member.getPhone());
                com.umeng.analytics.MobclickAgent.onEvent(this, "calllogdetailsinglecall_click");
                DataClick.onEvent(608);
            }
        } else {
            com.umeng.analytics.MobclickAgent.onEvent(this, "calllogdetailservecall_click");
            DataClick.onEvent(607);
            GroupPhoneCallActivity.startCallWithMembers(RecordDetailActivity.this, record.umeetMembers);
        }
    }

    /**
     * Collects each member whose user id is a positive number and not the current user's. No match
     * gives an error toast, one match opens a direct chat, and two or more create a group
     * conversation.
     */
    private void startChat() {
        com.umeng.analytics.MobclickAgent.onEvent(this, "calllogdetailconversation_click");
        DataClick.onEvent(606);
        List<UserVo> voLists = new ArrayList<>();

        String selfID = AccountManager.getInstance().getUserId();
        // This check comes after the analytics events, so they are logged even when no chat can
        // start.
        if (null == record || null == record.umeetMembers) {
            return;
        }


        for (int i = 0; i < record.umeetMembers.size(); i++) {
            PhoneMemberVo member = record.umeetMembers.get(i);
            if (TextUtils.isEmpty(member.getUserId()))
                continue;
            if (member.getUserId().equals(selfID))
                continue;

            // Ids that fail to parse as long, or parse to zero or less, leave hasUserId false and
            // are skipped. For example, "123" is kept, while "0" and "abc" are dropped.
            boolean hasUserId = false;
            try {
                hasUserId = Long.parseLong(member.getUserId()) > 0;
            } catch (Exception e) {
            }

            if (hasUserId) {
                UserVo vo = new UserVo();
                vo.uid = Long.valueOf(member.getUserId());
                vo.name = member.getName();
                voLists.add(vo);
            }
        }

        if (voLists.size() == 0) {
            showToast(getString(R.string.chat_error, getString(R.string.app_name)));
        } else if (voLists.size() == 1) {
            ChatDetailActivity.startWithType(RecordDetailActivity.this, String.valueOf(voLists.get(0).uid), voLists.get(0).name, 1);
        } else {
            createGroupChat(voLists);
        }
    }


    /**
     * Names the group with the default_group string, formatted with the current user's name.
     */
    private void createGroupChat(List<UserVo> voLists) {
        String name = getString(R.string.default_group, AccountManager.getInstance().getName());
        createConversation2(name, voLists);
    }


    /**
     * An invalid name aborts with a toast before the loading indicator appears; a valid name is
     * trimmed. The result of createConversation goes to RecordDetailSendCallback.
     */
    private void createConversation2(String groupName, List<UserVo> voLists) {
        if (CommonUtils.isValidName(groupName)) {
            groupName = groupName.trim();
        } else {
            ToastUtils.show(RecordDetailActivity.this, getString(R.string.name_error));
            return;
        }

        showLoading();
        // Passing true to buildMemberList keeps every collected user.
        ServiceManager.getInstance().getConversationManager().createConversation(buildMemberList(true, voLists),
                groupName, false, new RecordDetailSendCallback(RecordDetailActivity.this, this));
    }


    /**
     * Converts users to ConversationMember entries with uid and name. When isKeepOwner is false,
     * each user whose uid matches an entry in the intent's memberList extra is removed first. With
     * true, as createConversation2 passes, the users are converted unchanged.
     */
    private ArrayList<ConversationMember> buildMemberList(boolean isKeepOwner, List<UserVo> voLists) {
        ArrayList<? extends GroupMemberVo> delete = getIntent().getParcelableArrayListExtra("memberList");
        List<UserVo> result = new ArrayList<>();
        if (null != voLists)
            result.addAll(voLists);
        if (null != delete) {
            if (!isKeepOwner) {

                for (GroupMemberVo g : delete) {
                    UserVo deleteUserVo = null;
                    for (UserVo u : result) {
                        if (u.uid == Long.valueOf(g.uid)) {
                            deleteUserVo = u;
                            break;
                        }
                    }
                    // Removal happens after the inner loop has ended, so result is not changed
                    // while it is being iterated. Only the first matching user is removed for each
                    // memberList entry.
                    if (null != deleteUserVo) {
                        result.remove(deleteUserVo);
                    }

                }
            }
        }

        ConversationMember member;
        ArrayList<ConversationMember> list = new ArrayList<>();
        for (UserVo vo : result) {

            member = new ConversationMember();
            member.setUid(String.valueOf(vo.uid));
            member.setName(vo.name);
            list.add(member);
        }
        return list;
    }


    /**
     * By EventBus's onEventMainThread convention this runs on the main thread. Only events for
     * this record's MD5Tag reload the history.
     */
    public void onEventMainThread(CallRecordEvent event) {
        if (event.record != null && record.MD5Tag.equals(event.record.MD5Tag)) {
            checkGestureOnStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An inner class, so it can call groupRecordsByDate and reach recordAdapter. A null result
     * leaves the displayed history as it was.
     */
    private class RecordsCallback extends DataCallback {

        public RecordsCallback(Context context) {
            super(context);
        }

        @Override
        public void onDataSuccess(Object object) {
            onRecordsLoaded((List<PhoneRecordVo>) object);
        }

        public void onRecordsLoaded(List<PhoneRecordVo> records) {

            if (records != null) {
                // The list is rebuilt first, then the adapter is notified, so it redraws from the
                // complete list.
                groupRecordsByDate(records);
                recordAdapter.notifyDataSetChanged();
            }
        }
    }


}
