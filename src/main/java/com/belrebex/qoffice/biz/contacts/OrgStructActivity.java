/*
 * Shows one level of an organisation tree from the local contact database. Department rows are
 * added to the ListView as header or footer views that carry their BranchVo as data. Members come
 * from a ContactSelectAdapter. Because of this, parent.getItemAtPosition returns either a BranchVo
 * or a UserVo, and onItemClick branches on the type. A tap on a department starts a new instance
 * of this activity for the child level, so going down the tree stacks one screen per level. The
 * remove button calls the contact service and closes the screen only on success.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.manager.DbContactManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.ContactsSettingVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of an organisation: at the top ("departmentId" 0) the user's own departments
 * ("myDepartment") first, then the departments under this level, then its members; with the
 * contacts display setting on employee first, the members come before the departments. A department
 * opens the next level, a member his detail. A frequent department ("isDepartment") can be
 * dropped from the frequent ones.
 */
public class OrgStructActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Both ids default to 0 when the extra is missing, and departmentId 0 means the top level of
     * the organisation.
     */
    private long orgId;
    private long departmentId;
    private String name;
    private List<UserVo> users = new ArrayList<>();
    private ListView listView;
    /** The contacts display setting: any value but 0 lists the members before the departments. */
    private boolean employeeFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);
        initBackButton();
        orgId = getIntent().getLongExtra("orgId", 0);
        departmentId = getIntent().getLongExtra("departmentId", 0);
        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(name);
        TextView right = (TextView) findViewById(R.id.btnRight);
        // Only a screen opened with isDepartment gets the button text and a click listener.
        // Otherwise no listener is set on btnRight here.
        if (getIntent().getBooleanExtra("isDepartment", false)) {
            right.setText(R.string.remove_frequent_department);
            right.setOnClickListener(this);
        }

        listView = (ListView) findViewById(R.id.list_view);
        ContactsSettingVO setting = (ContactsSettingVO) AppPrefs.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        // A setting that was never saved (null) keeps departments first.
        employeeFirst = setting != null && setting.getDisplayAdvance() != 0;
        // Read only on the top level; deeper levels never receive this extra.
        List<BranchVo> mine = (List<BranchVo>) getIntent().getSerializableExtra("myDepartment");
        DbContactManager db = DatabaseManager.getInstance().getContactManager();
        // With two own departments, for example Sales and Support, the rows read as the
        // my_department label followed by each name. They are added first, so they stay ahead of
        // the child departments in either mode.
        if (departmentId == 0 && mine != null) {
            for (BranchVo branch : mine) {
                addBranch(branch, getString(R.string.my_department) + " " + branch.name);
            }
        }
        // Child departments are added after the user's own ones. In header mode they come before
        // the members; in footer mode they come after them.
        for (BranchVo branch : db.queryChildDepartments(orgId, departmentId)) {
            addBranch(branch, branch.name);
        }
        // The adapter holds this list, and getItemAtPosition on a member row returns an element of
        // it.
        users = db.queryUsersByDepartment(orgId, departmentId);
        // Select mode 1 shows no checks. The selected and fixed lists are passed as null because
        // nothing is picked here.
        listView.setAdapter(new ContactSelectAdapter(this, users, null, null, 1, 0));
        listView.setOnItemClickListener(this);
    }

    /**
     * Inflates with listView as the parent so layout params apply, but does not attach the row.
     * The branch is stored as the view's data and the row is made selectable, so it can be clicked
     * and returned by getItemAtPosition. Headers and footers are added before setAdapter in
     * onCreate.
     */
    private void addBranch(BranchVo branch, String title) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_select_entry, listView, false);
        row.setText(title);
        if (employeeFirst) {
            listView.addFooterView(row, branch, true);
        } else {
            listView.addHeaderView(row, branch, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView's wrapping adapter accounts for the headers: a header or footer gives back
        // its stored BranchVo, and any other row gives back ContactSelectAdapter.getItem.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BranchVo) {
            BranchVo branch = (BranchVo) item;
            // The child intent carries neither isDepartment nor myDepartment, so deeper levels
            // show no remove button and no own-department rows.
            Intent intent = new Intent(this, OrgStructActivity.class);
            intent.putExtra("orgId", branch.orgId);
            intent.putExtra("departmentId", branch.departmentId);
            intent.putExtra("name", branch.name);
            startActivity(intent);
        } else if (item instanceof UserVo) {
            UserVo user = (UserVo) item;
            PersonDetailActivity.start(this, user.name, String.valueOf(user.uid), user.mobile, SourceEnum.SOURCE_CONTACTS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            // Builds the department to remove from this screen's own extras instead of reading a
            // list row.
            BranchVo branch = new BranchVo();
            branch.orgId = orgId;
            branch.departmentId = departmentId;
            branch.name = name;
            showLoading();
            // On success the screen finishes, so the parent list is shown again. On failure the
            // base callback handles the error, and this screen only hides the progress and stays
            // open.
            ServiceManager.getInstance().getContactManager().removeFreDepart(branch, true, new DataCallback<Long>(this) {
                @Override
                protected void onDataSuccess(Long version) {
                    dismissProgress();
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    dismissProgress();
                }
            });
        } else {
            // Other clicks, such as the back button set up by initBackButton, go to BaseActivity.
            super.onClick(v);
        }
    }
}
