/*
 * Lists the receivers passed in through the "selectedList" extra. The user can untick and retick
 * them, toggle all of them with a header checkbox, or open SelectPersonActivity to add new ones.
 * originalList holds the rows shown, while selectedUsers is the working selection shared with the
 * adapter. Changes go through refreshSelectedState, which keeps the header box and the confirm
 * count in step. Each exit shown here returns RESULT_OK with "userList" and an "isBack" flag.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择接收者
 */
public class SelectReceiverActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView listView;
    private ContactSelectAdapter adapter;
    private CheckBox checkBox;
    private View selectNewReceiverView;
    private Button confirmButton;

    /**
     * Passed to the adapter and to the CommonUtils matching helpers; value 14 also routes
     * new-receiver picking to the organization-scoped picker.
     */
    private int type;
    /**
     * The receivers passed in: they are the rows shown and the set that select-all restores.
     */
    private List<UserVo> originalList;
    /**
     * Working selection, seeded with originalList's contents in onCreate; the adapter holds this
     * same instance.
     */
    private List<UserVo> selectedUsers = new ArrayList<UserVo>();

    private boolean deletePermission; // 是否允许移除已选人员

    /**
     * Opens the list for a result; count and include are not read here but are forwarded to
     * SelectPersonActivity when new receivers are added.
     */
    public static void startWithCount(Activity activity, int type, int count,
                                      List<UserVo> selectedList, int requestCode, boolean include, boolean deletePermission) {

        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        intent.putExtra("selectedList", (Serializable) selectedList);
        intent.putExtra("include", include);
        intent.putExtra("deletePermission", deletePermission);
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Organization variant that stores orgId and orgName, which onClick forwards only when type is
     * 14. include and deletePermission stay unset, so they read as false and true.
     */
    public static void startWithOrg(Activity activity, int type,
                                    List<UserVo> selectedList, int count, long orgId, String orgName, int requestCode) {

        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("count", count);
        intent.putExtra("selectedList", (Serializable) selectedList);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.select_receiver);
        // selectedList is required: it is copied into selectedUsers on the next line.
        originalList = (List<UserVo>) this.getIntent().getSerializableExtra(
                "selectedList");
        selectedUsers.addAll(originalList);
        // An absent extra reads as true, so callers from startWithOrg may remove receivers.
        deletePermission = getIntent().getBooleanExtra("deletePermission", true);

        initBackButton();
        initViews();
        // Must run after initViews, because it touches checkBox, confirmButton and adapter.
        refreshSelectedState();
    }

    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        View headerView = View.inflate(this, R.layout.select_receiver_header,
                null);
        checkBox = (CheckBox) headerView.findViewById(R.id.check_box);
        selectNewReceiverView = headerView
                .findViewById(R.id.select_new_receiver);
        // The activity's onClick serves the header row, the confirm button and R.id.back.
        selectNewReceiverView.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        listView.addHeaderView(headerView);
        // Rows come from originalList and ticks from selectedUsers, so in-place edits to
        // selectedUsers show after notifyDataSetChanged.
        adapter = new ContactSelectAdapter(this, originalList, selectedUsers,
                new ArrayList<UserVo>(), 0, type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        checkBox.setOnClickListener(new SelectReceiverCheckListener(this));

        // Without delete permission, select-all is disabled, since unticking it would clear the
        // whole selection.
        if (!deletePermission) {
            checkBox.setEnabled(false);
        }
    }

    /**
     * Reads the box's already toggled state: unchecked empties the selection, and checked replaces
     * it with a fresh copy of originalList.
     */
    final void onCheckAllChanged() {
        selectedUsers.clear();
        if (checkBox.isChecked()) {
            selectedUsers.addAll(originalList);
        }
        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * With nothing selected the plain confirm text shows; otherwise the count fills confirm2, so 3
     * selected gives the string formatted with "3".
     */
    private void updateConfirmButton() {
        int size = selectedUsers.size();
        if (size == 0) {
            confirmButton.setText(getString(R.string.confirm));
        } else {
            confirmButton.setText(getString(R.string.confirm2,
                    String.valueOf(size)));
        }
    }

    /**
     * Ticks the header box only when selectedUsers contains every originalList user under the
     * type-specific match; an empty selection is unchecked at once.
     */
    public void refreshSelectedState() {
        if (selectedUsers.size() == 0) {
            checkBox.setChecked(false);
        } else {
            boolean isAll = CommonUtils.containsAllUsers(selectedUsers,
                    originalList, type);
            checkBox.setChecked(isAll);
        }
        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishWithResult(selectedUsers, true);
                break;
            case R.id.btn_confirm:
                finishWithResult(selectedUsers, false);
                break;
            case R.id.select_new_receiver:
                // The count from the start intent goes to the picker with the current selection,
                // and the reply returns under request code 111.
                int count = getIntent().getIntExtra("count", 0);

                // Type 14 opens the organization-scoped picker with the stored orgId and orgName;
                // return skips the default picker.
                if (type == 14) {
                    long orgId = getIntent().getLongExtra("orgId", 0);
                    String orgName = getIntent().getStringExtra("orgName");
                    SelectPersonActivity.startWithSelectedOrg(this, type,
                            selectedUsers, count, orgId, orgName, 111);
                    return;
                }
                boolean include = getIntent().getBooleanExtra("include", false);
                SelectPersonActivity.startWithCountInclude(this, type, count,
                        selectedUsers, 111, include);
                break;
        }
    }

    /**
     * Back and confirm both return RESULT_OK, and isBack lets the caller tell them apart.
     */
    private void finishWithResult(List<UserVo> list, boolean isBack) {
        Intent intent = new Intent();
        intent.putExtra("userList", (Serializable) list);
        intent.putExtra("isBack", isBack);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK reply merges the picker's users into selectedUsers and finishes at once with
        // isBack false, so adding receivers also confirms. A null or empty reply still finishes
        // with the current selection.
        if (resultCode == RESULT_OK) {
            List<UserVo> list = (List<UserVo>) data
                    .getSerializableExtra("userList");
            if (list != null && list.size() > 0) {
                selectedUsers.addAll(list);
            }
            finishWithResult(selectedUsers, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // ListView positions include the header, so with one header a click at position 0 gives -1
        // and is ignored, and position 1 maps to originalList index 0.
        int realPosition = position - listView.getHeaderViewsCount();
        if (realPosition < 0 || realPosition >= originalList.size()) {
            return;
        }
        UserVo userVo = originalList.get(realPosition);
        // Membership is decided by CommonUtils with type, the same rule used for removal below.
        boolean isAdd = !CommonUtils.containsUser(selectedUsers, userVo, type);
        if (isAdd) {
            selectedUsers.add(userVo);
        } else {
            // Unticking needs deletePermission; without it a toast is shown and the selection
            // stays unchanged.
            if (deletePermission) {
                CommonUtils.removeUser(selectedUsers, userVo, type);
            } else {
                ToastUtils.show(SelectReceiverActivity.this, R.string.no_permission);
                return;
            }
        }
        refreshSelectedState();
        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key also returns the current selection, flagged isBack true.
        finishWithResult(selectedUsers, true);
    }
}
