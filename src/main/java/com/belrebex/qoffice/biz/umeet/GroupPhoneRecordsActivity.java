/*
 * Lists multi-party call records and lets the user clear them, switch the active company or start
 * a new group call. onCreate binds the views, registers on the EventBus and asks the phone record
 * manager for all records through GroupRecordsCallback. A CallRecordEvent repeats that load. The
 * records list is shared with the list adapter, and refreshViews redraws from it. Clearing and
 * switching company are refused while FloatService is running, and the confirm dialogs hand their
 * outcome to separate listener classes.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.event.CallRecordEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.umeet.IPhoneRecordManager;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.umeet.adapter.PhoneRecordListAdapter;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.widget.StandardEmptyView;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.IntroDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录
 */

public class GroupPhoneRecordsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView rightButton;
    private ListView listView;
    private View switchOrgLayout;
    private View multiCallView;
    View contentLayout;
    public static final int DEFAULT_TYPE = 1;
    private List<OrgAndBranchVO> authOrgs;
    ListDialog switchCompanyDialog;
    /**
     * The adapter is built on this same list instance, so updates must change its contents in
     * place and then call refreshViews for the screen to follow.
     */
    final List<PhoneRecordVo> records = new ArrayList<PhoneRecordVo>();
    TextView selectedOrgText;
    IPhoneRecordManager phoneRecordManager;
    private PhoneRecordListAdapter adapter;
    StandardEmptyView emptyView;
    private View switchOrgFi;
    private ConfirmDialog dialog;

    public static void start(Context context) {
        start(context, DEFAULT_TYPE);
    }

    /**
     * Puts the type under the "type" extra; the no-argument overload passes DEFAULT_TYPE, which is
     * 1.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, GroupPhoneRecordsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * EventBus delivers this on the main thread, so each CallRecordEvent reloads the whole record
     * list from the manager.
     */
    public void onEventMainThread(CallRecordEvent callRecordEvent) {
        loadRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_umeet);
        // Registered here and unregistered in onDestroy, so reloads only reach this activity while
        // it exists.
        EventBus.getDefault().register(this);
        // The manager must be assigned before loadRecords runs at the end of onCreate, because
        // loadRecords calls it directly.
        phoneRecordManager = ServiceManager.getInstance().getPhoneRecordManager();
        authOrgs = AccountManager.getInstance().getAuthOrgs();
        checkGestureLock();
        loadRecords();
    }

    // Shows the intro dialog only the first time
    private void logTopActivity() {
        // The flag defaults to true and is set to false before the dialog shows, so the intro
        // appears once even if it is dismissed straight away.
        if (AppPrefs.getInstance().getBoolean("firstTalk", true)) {
            AppPrefs.getInstance().putBoolean("firstTalk", false);
            IntroDialog introDialog = new IntroDialog(this, new MultiCallConfirmListener(this, this));
            introDialog.setPlaceholder(R.drawable.scjr_dfth);
            introDialog.setTitle(getString(R.string.umeet_intro_title));
            introDialog.setDetail(getString(R.string.umeet_intro_desc));
            introDialog.show();
        }
    }

    /**
     * Binds the title bar, clear-all button, company switcher, record list, multi-call entry and
     * empty view, and sets this activity as their click handler.
     */
    private void checkGestureLock() {
        initBackButton();

        rightButton = (TextView) findViewById(R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.clear_all));
        rightButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        contentLayout = findViewById(R.id.content_layout);
        switchOrgFi = findViewById(R.id.switch_org_fi);
        switchOrgFi.setOnClickListener(this);
        switchOrgLayout = findViewById(R.id.switch_org_layout);
        switchOrgLayout.setOnClickListener(this);
        selectedOrgText = (TextView) findViewById(R.id.selected_org_tv);

        listView = (ListView) findViewById(R.id.umeet_query_listview);
        adapter = new PhoneRecordListAdapter(this, this.records, new FastCallClickListener(this));
        listView.setAdapter(adapter);

        multiCallView = findViewById(R.id.rela_mutipl_call);
        multiCallView.setOnClickListener(this);

        titleView.setText(getString(R.string.multi_conversation));

        emptyView = (StandardEmptyView) findViewById(R.id.no_record_emptyview);
        emptyView.setMainButtonClickListener(new ServiceCallClickListener(this));
        // The empty view is attached and then hidden, so it is off screen before the first load.
        // The ListView can show it again once the adapter reports no rows.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        findViewById(R.id.help_iv).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Chooses which company is shown. With several companies it looks for the saved id, and if
     * none matches it saves and shows the first one. For example, saved id 5 with companies 3 and
     * 7 saves "3". With one or no company the switcher is hidden, and the only id or "0" is saved.
     */
    private void checkGestureOnStop() {
        long orgId = UmeetSessionStore.getOrgVersion(this);
        if (authOrgs.size() > 1) {
            boolean isOrgUserFind = false;
            for (OrgAndBranchVO orgAndBranchVO : authOrgs) {
                if (orgAndBranchVO.organizationVo.id == orgId) {
                    isOrgUserFind = true;
                    selectedOrgText.setText(orgAndBranchVO.organizationVo.name);
                    break;
                }
            }
            if (!isOrgUserFind) {
                UmeetSessionStore.saveOrgVersion(this, authOrgs.get(0).organizationVo.id + "");
                selectedOrgText.setText(authOrgs.get(0).organizationVo.name);
            }
        } else {
            switchOrgLayout.setVisibility(View.GONE);
            if (authOrgs.size() == 1) {
                UmeetSessionStore.saveOrgVersion(this, authOrgs.get(0).organizationVo.id + "");
            } else {
                UmeetSessionStore.saveOrgVersion(this, "0");
            }
        }
    }

    private void loadRecords() {
        phoneRecordManager.getMultiAllRecord(new GroupRecordsCallback(this, this));
    }

    private void switchCompany() {
        // Switching is refused with a toast while FloatService is running, so the company cannot
        // change during a meeting.
        if(FloatService.isRunning(this)) {
            showToast(getString(R.string.in_meeting_tips));
        } else {
            MobclickAgent.onEvent(this, "servicecall_selectcompany");
            long orgId = UmeetSessionStore.getOrgVersion(this);
            // The current org id is passed in so the dialog can mark the current choice; a pick is
            // handled by OrgItemClickListener.
            switchCompanyDialog = new ListDialog(this, getResources().getString(R.string.switch_company), authOrgs, orgId,
                    new OrgItemClickListener(this));

            switchCompanyDialog.show();
        }
    }

    final void confirmDeleteRecord(int position) {
        // The row position goes to the listener, which carries out the delete on confirm; this
        // dialog field is also reused by confirmClearAll.
        dialog = new ConfirmDialog(this, new GroupDeleteRecordListener(this, position));
        dialog.setContent(getString(R.string.del_card));
        dialog.show();
    }

    final void refreshViews() {
        // With no records, the clear button, list and multi-call entry are hidden; in both cases
        // the adapter is told to redraw from the shared list.
        if (records.size() == 0) {
            rightButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            multiCallView.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            multiCallView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the switcher icon and its surrounding layout open the same company dialog.
            case R.id.switch_org_fi:
                switchCompany();
                break;
            case R.id.btnRight:
                confirmClearAll();

                break;
            case R.id.rela_mutipl_call:
                MobclickAgent.onEvent(this, "calllogservicecall_click");
                DataClick.onEvent(610);
                GroupPhoneCallActivity.startCallFromSelection(this);
                break;
            case R.id.switch_org_layout:
                switchCompany();
                break;
            case R.id.tvTitle:
                finish();
                break;
            case R.id.help_iv:
                CommonWebViewActivity.openWithTitle(this, AppConfig.talkFaqUrl, getString(R.string.multi_call));
                break;
        }

    }

    private void confirmClearAll() {
        // An empty list is checked before the meeting state, so with no records the user sees the
        // no-data toast even during a meeting.
        if(records.size() == 0) {
            showToast(getString(R.string.have_no_data_to_clear_now));
        } else if(FloatService.isRunning(this)) {
            showToast(getString(R.string.in_meeting_tips));
        } else {
            dialog = new ConfirmDialog(this, new ClearAllConfirmListener(this));
            dialog.setContent(getString(R.string.is_clear_all_call_history));
            dialog.show();
        }
    }


}
