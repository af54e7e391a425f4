/*
 * Shows one step leaderboard, for either company or department scope and for either today or the
 * month, as set by the newInstance arguments. onCreateView binds the views, attaches a RankAdapter
 * over an initially empty list, fetches the user's organizations and shows progress. Once that
 * list is present, onResume resolves the organization and department and then requests the
 * leaderboard; the callback hides progress and fills the adapter. In department scope the user can
 * pick among several departments from a dialog, and an OrgSwitchEvent from EventBus repeats the
 * resolve-and-load step.
 */
package com.belrebex.qoffice.biz.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.protocol.QueryRequest;
import com.belrebex.framework.event.OrgSwitchEvent;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.pedometer.PedometerItem;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.biz.clouddisk.MBaseFragment;
import com.belrebex.qoffice.biz.pedometer.rank.adapter.RankAdapter;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends MBaseFragment {
    /**
     * Scope values read in onCreate; they decide which request type loadLeaderboard sends and
     * whether refreshDepartmentInfo looks up departments.
     */
    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_DEPARTMENT = 2;

    public static final int MAX_RANK_COUNT = 200;

    private static final String TYPE_KEY = "type";

    private static final String IS_MONTH_KEY = "is_month";


    private int rankType;
    private long orgId;
    /**
     * Stays 0 in company scope. In department scope it holds the first of the user's departments
     * until the dialog picks another.
     */
    long departmentId;
    private List<OrgAndBranchVO> orgList;

    private RankAdapter adapter;
    List<BranchVo> departments;
    @Bind(R.id.listview)
    ListView listView;
    ListDialog departmentDialog;

    private boolean isMonth;
    @Bind(R.id.switch_layout)
    RelativeLayout switchLayout;
    @Bind(R.id.tv_switch_title)
    TextView tvSwitchTitle;

    private List<PedometerItem> items = new ArrayList<>();

    public static RankFragment newInstance(int type, boolean isMonth) {
        RankFragment fragment = new RankFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE_KEY, type);
        args.putBoolean(IS_MONTH_KEY, isMonth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getInt(TYPE_KEY);
            isMonth = getArguments().getBoolean(IS_MONTH_KEY);
        }
        // Registering here and unregistering in onDestroy lets onEventMainThread receive
        // organization switches for the fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // orgList is assigned in onCreateView; while it is null, no lookup or request is made.
        if (orgList != null) {
            refreshDepartmentInfo();
            loadLeaderboard();
        }
    }

    private void refreshDepartmentInfo() {
        // The saved organization id takes precedence. When it is 0 and the user has organizations,
        // the first one is used, so with an empty list orgId stays 0.
        orgId = AppPrefs.getUserPrefs().getLong("pedometerorgid");
        if (orgId == 0 && orgList.size() > 0) {
            orgId = orgList.get(0).organizationVo.id;
        }
        if (rankType == TYPE_DEPARTMENT) {
            String uid = AccountManager.getInstance().getUserId();
            //抓取所有用户部门信息
            departments = DatabaseManager.getInstance().getContactManager().queryMyDepartments(orgId, Long.valueOf(uid));
            // The switch row is shown only when there are at least two departments to choose from.
            if (departments == null || departments.size() <= 1) {
                switchLayout.setVisibility(View.GONE);

            } else {
                switchLayout.setVisibility(View.VISIBLE);
            }


            // A null department list leaves departmentId unchanged; an empty list or a null first
            // entry resets it to 0.
            if (departments != null) {
                if (departments.size() == 0 || departments.get(0) == null) {
                    departmentId = 0;
                } else {
                    departmentId = departments.get(0).departmentId;
                }
            }
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this, rootView);

        // The adapter wraps the items list; results arrive later through setItems.
        adapter = new RankAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        orgList = ServiceManager.getInstance().getContactManager().getMyOrg();
        // The progress indicator stays visible until loadLeaderboard finds no network or the
        // callback returns.
        showProgress();
        return rootView;
    }

    final void loadLeaderboard() {
        // Without a network the request is skipped and the rows already shown are left as they
        // are.
        if (!CommonUtils.isNetworkAvailable()) {
            dismissProgress();
            showToast(getString(R.string.net_error));
        } else {
            QueryRequest request = new QueryRequest();
            // Request type by scope and period: company month 1, company today 3, department month
            // 2, department today 4. Any other scope leaves the type unset.
            if (rankType == TYPE_COMPANY) {
                request.setType(isMonth ? 1 : 3);
            } else if (rankType == TYPE_DEPARTMENT) {
                request.setType(isMonth ? 2 : 4);
            }
            request.setOrgId(orgId);
            request.setDeptId(departmentId);
            // The date is always the current day, formatted by DateFormatUtils, in both today and
            // month modes.
            request.setDate(DateFormatUtils.formatDate(System.currentTimeMillis()));
            ServiceManager.getInstance().getPedometerManager().getLeaderboard(request, new LeaderboardCallback(getActivity()));
        }
    }

    /**
     * As an inner class, the callback can reach the enclosing fragment's progress indicator and
     * adapter. An error clears the list by passing null to setItems.
     */
    class LeaderboardCallback extends DataCallback<List<PedometerItem>> {

        public LeaderboardCallback(Context context) {
            super(context);
        }

        @Override
        public void onDataSuccess(List<PedometerItem> result) {
            showResult(result);
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            super.onException(errorCode, errorMsg);
            dismissProgress();
            adapter.setItems(null);
        }

        public void showResult(List<PedometerItem> list) {
            dismissProgress();
            adapter.setItems(list);
        }
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Both switch views open the same department chooser.
     */
    @OnClick({R.id.switch_layout, R.id.tv_switch_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_switch_title:
            case R.id.switch_layout:
                showDepartmentDialog();
                break;
        }
    }


    private void showDepartmentDialog()

    {
        // The dialog receives the department list and the current departmentId. Picking a row
        // stores that department's id, closes the dialog and reloads the leaderboard for that
        // department.
        departmentDialog = new ListDialog(getActivity(), null, departments, departmentId, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                departmentId = departments.get(position).departmentId;
                departmentDialog.dismiss();
                loadLeaderboard();
            }
        });
        departmentDialog.show();
    }

    public void onEventMainThread(OrgSwitchEvent event) {
        // Only events whose type is 1 re-resolve the organization and department and reload the
        // leaderboard.
        if (event.type == 1) {
            refreshDepartmentInfo();
            loadLeaderboard();
        }
    }

}
