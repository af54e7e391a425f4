/*
 * Builds the contacts tab as a ListView of frequent contacts, with a header of entry rows and
 * per-organization blocks and a footer holding an add button. The fragment registers with EventBus
 * in onCreate and unregisters in onDestroy, so its onEventMainThread handlers can run before
 * onCreateView has built any views. Organizations are drawn first from the cache inside initViews;
 * each onResume then asks the database through ContactsLoadCallback, and an OrgListEvent replaces
 * myOrgs and redraws. The single onClick dispatches on view id to start activities and log
 * analytics events. The frequentUsers list is handed once to the adapter and never reassigned;
 * FrequentContactsEvent only calls notifyDataSetChanged on it.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.event.FrequentContactsEvent;
import com.belrebex.framework.event.OrgListEvent;
import com.belrebex.framework.event.OrgRefreshEvent;
import com.belrebex.framework.event.AppCenterEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.contacts.InviteActivity;
import com.belrebex.qoffice.biz.contacts.MyGroupActivity;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookActivity;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.MatchContactsActivity;
import com.belrebex.qoffice.biz.friends.MyFriendsActivity;
import com.belrebex.qoffice.biz.openaccount.OpenAccountMainActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code passed to SelectPersonActivity when the footer add button is clicked.
     */
    public static final int REQUEST_SELECT_PERSON = 50;
    /**
     * For this code, onActivityResult reads a "userVo" extra and starts a single phone call with
     * its uid, name and mobile.
     */
    public static final int REQUEST_PHONE_CALL = 111;

    /**
     * Kept from onCreateView so that showOrgs and addDepartmentViews can inflate rows later, when
     * events redraw the organization blocks.
     */
    private LayoutInflater inflater;
    Context context;

    private LinearLayout companyLayout;
    /**
     * Points at the department container of the organization row that showOrgs is building;
     * addDepartmentViews appends into whatever this holds, so it must be set before each call.
     */
    private LinearLayout departmentLayout;
    private View addressBookLayout;
    private View rolodexLayout;
    /**
     * Separator in the footer, shown only when there is at least one frequent contact.
     */
    private View footerLine;
    private RelativeLayout serviceNoLayout;

    private View inviteLayout;
    private View inviteDivider;
    private View companyText;
    private View companyDivider;

    private com.belrebex.qoffice.biz.contacts.adapter.FrequentContactsAdapter adapter;
    /**
     * Fetched once in onCreate and passed to the adapter; updateFooterLineVisibility and the add
     * button read this same reference.
     */
    List<FrequentUserVo> frequentUsers;
    private View searchView;
    ListView listView;
    private LinearLayout addLayout;
    ListDialog dialog;
    /**
     * Last organization list drawn; the cache load and OrgListEvent clear and refill it, and
     * OrgRefreshEvent redraws from it unchanged.
     */
    List<OrgAndBranchVO> myOrgs = new ArrayList<OrgAndBranchVO>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView means events may arrive while the view
        // fields are still null, which is why the handlers and showOrgs check for null first.
        EventBus.getDefault().register(this);
        // Must run before onCreateView, because initViews passes this list to the adapter and
        // checks its size for the footer line.
        frequentUsers = ServiceManager.getInstance().getFrequentContactsManager().getFrequentList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_contacts, container, false);
        // Stored for analytics calls, the adapter and the callbacks that later take a Context.
        context = getActivity();
        this.inflater = inflater;
        initViews(v, inflater);

        return v;
    }

    private void initViews(View v, LayoutInflater inflater) {
        searchView = v.findViewById(R.id.search);
        searchView.setOnClickListener(this);
        v.findViewById(R.id.add_friends).setOnClickListener(this);

        // Inflated without a parent and attached through addFooterView below, as the header is.
        LinearLayout footerLayout = (LinearLayout) inflater.inflate(R.layout.contacts_footer, null);
        //这个控件是点击的控件
        addLayout = (LinearLayout) footerLayout.findViewById(R.id.add_layout);
        footerLine = footerLayout.findViewById(R.id.line);
        addLayout.setOnClickListener(this);

        LinearLayout headLayout = (LinearLayout) inflater.inflate(R.layout.contacts_head, null);
        companyLayout = (LinearLayout) headLayout.findViewById(R.id.company_layout);
        headLayout.findViewById(R.id.service_phone_layout).setOnClickListener(this);
        headLayout.findViewById(R.id.contacts_my_group).setOnClickListener(this);
        headLayout.findViewById(R.id.contacts_my_friends).setOnClickListener(this);

        serviceNoLayout = (RelativeLayout) headLayout.findViewById(R.id.serviceno_layout);
        serviceNoLayout.setOnClickListener(this);
        serviceNoLayout.setVisibility(View.GONE);

        inviteDivider = headLayout.findViewById(R.id.invite_divide);
        inviteLayout = headLayout.findViewById(R.id.invite_layout);
        inviteLayout.setOnClickListener(this);

        companyText = headLayout.findViewById(R.id.company_text);
        companyDivider = headLayout.findViewById(R.id.company_devide);

        listView = (ListView) v.findViewById(R.id.listview);
        adapter = new com.belrebex.qoffice.biz.contacts.adapter.FrequentContactsAdapter(context, frequentUsers);

        // Needs footerLine, found just above, and frequentUsers from onCreate.
        updateFooterLineVisibility();

        // Header and footer are added before setAdapter, which older Android versions require;
        // passing false makes them non-selectable, but positions given to the item listeners still
        // count the header as position 0.
        listView.addHeaderView(headLayout, null, false);
        listView.addFooterView(footerLayout, null, false);

        listView.setAdapter(adapter);

        addressBookLayout = headLayout.findViewById(R.id.address_book_layout);
        addressBookLayout.setOnClickListener(this);

        rolodexLayout = headLayout.findViewById(R.id.rolodex_layout);
        rolodexLayout.setOnClickListener(this);
        // The rolodex row is shown only when the app center reports app "8"; the same check runs
        // again on each AppCenterEvent.
        if (ServiceManager.getInstance().getAppCenterManager().haveApp("8")) {
            rolodexLayout.setVisibility(View.VISIBLE);
        } else {
            rolodexLayout.setVisibility(View.GONE);
        }
        // Draws organizations at once from the cache so the tab is filled before onResume asks the
        // database.
        loadMyOrgsFromCache();

        bindListeners();
        // The service number row was set GONE above and only this method can make it visible.
        updateServiceNoVisibility();

    }

    /**
     * For an account that is not Caiyun the row is always shown. For a Caiyun account it is shown
     * only when the first local customize record returned for 4 has its open account switch on; a
     * null or empty result, or a false switch, leaves it GONE.
     */
    private void updateServiceNoVisibility() {
        if (!AccountManager.getInstance().isCaiyun()) {
            serviceNoLayout.setVisibility(View.VISIBLE);
        } else {
            ArrayList<Customize> customizes = ServiceManager.getInstance().getCustomizeManager().queryLocalCustomizes(4);
            if (customizes != null && customizes.size() != 0) {
                boolean openAccount = customizes.get(0).getOpenAccountSwitch();
                if (openAccount) {
                    serviceNoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateFooterLineVisibility() {
        if (frequentUsers == null || frequentUsers.size() == 0) {
            footerLine.setVisibility(View.GONE);
        } else {
            footerLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMyOrgs();
    }

    private void loadMyOrgs() {
        ServiceManager.getInstance().getContactManager().getMyOrgFromDB(new ContactsLoadCallback(this, getActivity()));
    }

    /**
     * Clearing before addAll means a null or empty cache leaves myOrgs empty, and showOrgs then
     * hides the invite and company headers.
     */
    private void loadMyOrgsFromCache() {
        List<OrgAndBranchVO> orgs = ServiceManager.getInstance().getContactManager().getMyOrgFromCache();
        myOrgs.clear();
        if (orgs != null && orgs.size() > 0) {
            myOrgs.addAll(orgs);
        }
        showOrgs(myOrgs);
    }

    /**
     * For each organization, inflates a company row tagged with its VO for onClick, adds the
     * user's own departments and then the frequent ones, and shows the manage button only to
     * admins. The frequent department list is read once per call and shrinks as it goes: a
     * department that is also one of the user's own is removed locally and through removeFreDepart
     * so it is not listed twice. Example: frequent [A1, A2, B2], org A with branches [A1]: A1 is
     * dropped from the frequent list, A shows A1 as its own and A2 as frequent, and B shows B2 as
     * frequent.
     */
    void showOrgs(List<OrgAndBranchVO> orgs) {
        // Views are built in onCreateView; events may arrive earlier. initViews shows myOrgs later.
        if (companyLayout == null) {
            return;
        }
        List<BranchVo> frequentDepartList = ServiceManager.getInstance().getContactManager().getFreqDepartList();
        if (orgs != null && orgs.size() > 0) {
            inviteLayout.setVisibility(View.VISIBLE);
            inviteDivider.setVisibility(View.VISIBLE);
            companyText.setVisibility(View.VISIBLE);
            companyDivider.setVisibility(View.VISIBLE);

            // Old rows are cleared only on this non-empty path, so each redraw rebuilds every
            // company row.
            companyLayout.removeAllViews();
            for (int i = 0; i < orgs.size(); i++) {
                OrgAndBranchVO vo = orgs.get(i);

                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.company_item, null);
                View contentLayout = layout.findViewById(R.id.company_item_layout);
                contentLayout.setTag(vo);
                contentLayout.setOnClickListener(this);

                TextView companyTv = (TextView) layout.findViewById(R.id.company_tv);
                companyTv.setText(vo.organizationVo.name);
                // Reassigned per organization before the addDepartmentViews calls below, which
                // append into it.
                departmentLayout = (LinearLayout) layout.findViewById(R.id.department_layout);

                List<BranchVo> branchs = vo.branchVos;

                if (branchs != null && branchs.size() > 0) {
                    addDepartmentViews(vo.organizationVo.id, branchs, false);
                    ServiceManager.getInstance().getContactManager().addMyDepartment(branchs);
                }
                if (frequentDepartList != null && frequentDepartList.size() > 0) {
                    for (int j = 0; branchs != null && j < branchs.size(); j++) {
                        // contains and remove compare by BranchVo.equals.
                        if (frequentDepartList.contains(branchs.get(j))) {
                            frequentDepartList.remove(branchs.get(j));
                            ServiceManager.getInstance().getContactManager().removeFreDepart(branchs.get(j), false, new FrequentDepartmentVersionCallback(this, getActivity()));
                        }
                    }
                    // Passes the whole remaining frequent list; addDepartmentViews keeps only
                    // branches whose orgId matches this organization.
                    addDepartmentViews(vo.organizationVo.id, frequentDepartList, true);
                }

                TextView manager = (TextView) layout.findViewById(R.id.company_manager);
                long orgId = vo.organizationVo.id;
                // Admins get the manage button, without the arrow, and its ManageClickListener
                // holds this organization's VO.
                if (AccountManager.getInstance().isOrgAdmin(orgId, AccountManager.getInstance().getUserId())) {
                    manager.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.company_arrow).setVisibility(View.GONE);
                    manager.setOnClickListener(new ManageClickListener(this, vo));
                } else {
                    manager.setVisibility(View.GONE);
                    layout.findViewById(R.id.company_arrow).setVisibility(View.VISIBLE);
                }
                // The last organization row hides its footer separator.
                if (i == orgs.size() - 1) {
                    layout.findViewById(R.id.footer).setVisibility(View.GONE);
                }
                companyLayout.addView(layout);
            }

        } else {
            inviteLayout.setVisibility(View.GONE);
            inviteDivider.setVisibility(View.GONE);
            companyText.setVisibility(View.GONE);
            companyDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Branches whose orgId differs from orgId are skipped. Each row gets the branch as its tag,
     * and the frequency flag chooses both the label and the value handed to
     * DepartmentClickListener.
     */
    private void addDepartmentViews(long orgId, List<BranchVo> branchs, boolean frequency) {
        for (BranchVo branch : branchs) {
            if (branch.orgId == orgId) {
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.company_department_item, null);
                TextView departmentTv = (TextView) layout.findViewById(R.id.department_tv);
                TextView frequentTextView = (TextView) layout.findViewById(R.id.department_desc);
                if (frequency) {
                    frequentTextView.setText(getString(R.string.frequent_department));
                } else {
                    frequentTextView.setText(getString(R.string.my_department));
                }
                departmentTv.setText(branch.name);
                departmentLayout.addView(layout);
                layout.setTag(branch);

                layout.setOnClickListener(new DepartmentClickListener(this, frequency));
            }
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new FrequentUserClickListener(this));

        listView.setOnItemLongClickListener(new FrequentUserLongClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events keep arriving across view
        // destruction until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Every company row shares the id company_item_layout, so the organization is taken from
        // the view's tag rather than from the id.
        switch (v.getId()) {
            case R.id.search:
                MobclickAgent.onEvent(getActivity(), "homepage_search_click");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                DataClick.onEvent(302);
                break;
            case R.id.add_friends:
                MobclickAgent.onEvent(getActivity(), "addfriend_click");
                MatchContactsActivity.start(getActivity());
                break;
            case R.id.add_layout://点击常用联系人(+)按钮
                MobclickAgent.onEvent(context, "addcommoncontacts_click");
                DataClick.onEvent(309);

                List<UserVo> us = new ArrayList<UserVo>();
                // Only uid is filled in each UserVo, converted with Long.valueOf, before the list
                // goes to SelectPersonActivity as the people to include.
                if (frequentUsers.size() > 0) {
                    for (FrequentUserVo u : frequentUsers) {
                        UserVo ue = new UserVo();
                        ue.uid = Long.valueOf(u.uid);
                        us.add(ue);
                    }
                }
                SelectPersonActivity.startWithIncludeFlag(getActivity(), 3, us, REQUEST_SELECT_PERSON, false);
                break;
            case R.id.company_item_layout:
                MobclickAgent.onEvent(context, "company_click");
                DataClick.onEvent(303);
                OrgAndBranchVO vo = (OrgAndBranchVO) v.getTag();
                Intent organizationIntent = new Intent(context, OrgStructActivity.class);
                organizationIntent.putExtra("orgId", vo.organizationVo.id);
                organizationIntent.putExtra("name", vo.organizationVo.name);
                // Sent as a Serializable extra, so the branch list must be a Serializable
                // implementation or this cast throws ClassCastException.
                organizationIntent.putExtra("myDepartment", (Serializable) vo.branchVos);
                startActivity(organizationIntent);
                break;
            case R.id.address_book_layout:
                MobclickAgent.onEvent(context, "mobilephone_click");
                DataClick.onEvent(306);
                Intent addressIntent = new Intent(getActivity(), AddressBookActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.contacts_my_friends:
                MyFriendsActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "contactstab_myfriend_click");
                DataClick.onEvent(335);
                break;
            case R.id.contacts_my_group:
                MobclickAgent.onEvent(context, "grouplist_click");
                DataClick.onEvent(305);
                MyGroupActivity.start(getActivity());
                break;
            case R.id.rolodex_layout:
                MobclickAgent.onEvent(context, "addresslist_namecard_click");
                DataClick.onEvent(308);
                RolodexMainActivity.start(getActivity());
                break;
            case R.id.invite_layout:
                InviteActivity.start(getActivity());
                break;
            case R.id.service_phone_layout:
                MobclickAgent.onEvent(context, "publicservice_click");
                DataClick.onEvent(307);
                PublicServiceActivity.start(getActivity());
                break;
            case R.id.serviceno_layout:
                MobclickAgent.onEvent(context, "serviceaccount_contactlist_serviceaccount_click");
                OpenAccountMainActivity.start(getActivity());
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so data is read only after a successful result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PHONE_CALL) {
            UserVo v = (UserVo) data.getSerializableExtra("userVo");
            if (v != null) {
                // The uid is turned into a String by concatenation with the empty literal.
                SinglePhoneCallActivity.start(getActivity(), v.uid + "", v.name, v.mobile);
            }
        }
    }


    /**
     * Removal goes through the frequent contacts manager; the callback receives this fragment and
     * the context.
     */
    void deleteFrequentUser(FrequentUserVo user) {
        ServiceManager.getInstance().getFrequentContactsManager().delFrequentContacts(user.uid,
                new ContactsVoidCallback(this, context));
    }

    /**
     * A failed event leaves myOrgs and the drawn rows as they were.
     */
    public void onEventMainThread(OrgListEvent event) {
        if (event.success) {
            myOrgs.clear();
            if (event.orgs != null && event.orgs.size() > 0) {
                myOrgs.addAll(event.orgs);
            }
            showOrgs(myOrgs);
        }
    }

    /**
     * Redraws from the current myOrgs without fetching, while showOrgs re-reads the frequent
     * department list and admin status.
     */
    public void onEventMainThread(OrgRefreshEvent event) {
        showOrgs(myOrgs);
    }

    public void onEventMainThread(AppCenterEvent event) { // 名片夹入口随应用列表显示或隐藏
        // Guarded because this event can arrive before onCreateView has found the row.
        if (rolodexLayout != null) {
            if (ServiceManager.getInstance().getAppCenterManager().haveApp("8")) {
                rolodexLayout.setVisibility(View.VISIBLE);
            } else {
                rolodexLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter keeps the same list object, so it is only told to refresh, and the footer line
     * is re-evaluated against frequentUsers.
     */
    public void onEventMainThread(FrequentContactsEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (footerLine != null) {
            updateFooterLineVisibility();
        }
    }
}
