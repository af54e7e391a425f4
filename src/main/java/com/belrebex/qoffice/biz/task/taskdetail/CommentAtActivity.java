/*
 * Picks the task members to @mention. The full list arrives in the "members" extra, a search box
 * narrows displayedMembers, and taps toggle entries in selectedMap, keyed by numeric uid. The
 * confirm button is enabled only while something is selected. It sends the selection back under
 * "data", plus "isAll" when the select-all box is checked, which CommentActivity reads in its
 * REQUEST_AT_MEMBERS branch. The same selectedMap object is handed to the adapter through
 * setSelectedMap.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.task.taskdetail.adapter.SelectMemberAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 发送@通知选择人
 *
 */
public class CommentAtActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    SelectMemberAdapter adapter;
    ArrayList<TaskUserVO> displayedMembers = new ArrayList<>();
    ArrayList<TaskUserVO> allMembers = new ArrayList<>();
    ListView listView;
    CheckBox selectAllCheckBox;
    /**
     * Keyed by the uid parsed as a Long, so a member is held at most once whatever the current
     * filter.
     */
    Map<Long, TaskUserVO> selectedMap = new HashMap<>();
    private EditText searchEdit;
    private View checkboxLayout;
    private TextView completeButton;
    private View deleteButton;

    /**
     * The caller receives the result in onActivityResult under reqCode.
     */
    public static void start(Activity context, ArrayList<TaskUserVO> members, int reqCode) {
        Intent i = new Intent(context, CommentAtActivity.class);
        i.putExtra("members", members);
        context.startActivityForResult(i, reqCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_member);
        initBackButton();

        allMembers = (ArrayList<TaskUserVO>) getIntent().getSerializableExtra("members");

        // Starts unfiltered; filterMembers refills this same list in place because it is the
        // instance given to the adapter.
        displayedMembers.addAll(allMembers);

        initViews();

        setupSelection();
    }

    private void initViews() {
        completeButton = (TextView) findViewById(R.id.complete);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        checkboxLayout = findViewById(R.id.checkbox_layout);
        selectAllCheckBox = (CheckBox) findViewById(R.id.check_box);
        selectAllCheckBox.setText(getString(R.string.all_member2));
        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));
        deleteButton = findViewById(R.id.img_delete);
        deleteButton.setOnClickListener(this);
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new SelectMemberAdapter(this, displayedMembers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void setupSelection() {
        adapter.setSelectedMap(selectedMap);

        completeButton.setVisibility(View.VISIBLE);
        completeButton.setOnClickListener(this);
        updateConfirmButton();
        checkboxLayout.setVisibility(View.VISIBLE);
    }

    final void updateConfirmButton() {
        int count = selectedMap.size();
        completeButton.setText(getString(R.string.confirm));
        if (count > 0) {
            completeButton.setEnabled(true);
        } else {
            completeButton.setEnabled(false);
        }
    }

    /**
     * Case-sensitive substring match on the name, and an empty string matches every member. The
     * selection is left untouched, so filtered-out members stay selected.
     */
    final void filterMembers(String name) {
        displayedMembers.clear();
        for (TaskUserVO m : allMembers) {
            if (m.getName().contains(name)) {
                displayedMembers.add(m);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.complete:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_taskdetail_comment_input_at_finish_click");
                returnSelection();
                break;
            case R.id.img_delete:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    private void returnSelection() {
        Intent intent = new Intent();
        // isAll is written only when the box is checked; otherwise the extra is absent.
        if (selectAllCheckBox.isChecked()) {
            intent.putExtra("isAll", true);
        }
        ArrayList<TaskUserVO> selectedMembers = new ArrayList<>();
        Collection<TaskUserVO> collection = selectedMap.values();
        // The order follows HashMap iteration, not list order, so the mentions are appended in no
        // fixed order.
        for (TaskUserVO m : collection) {
            selectedMembers.add(m);
        }
        intent.putExtra("data", selectedMembers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, final long id) {
        // position indexes the filtered list, which is the list the adapter displays.
        TaskUserVO member = displayedMembers.get(position);
        // getUid must be decimal digits, or Long.valueOf throws NumberFormatException.
        Long uid = Long.valueOf(member.getUid());
        if (selectedMap.containsKey(uid)) {
            // Deselecting any member clears the select-all box.
            selectAllCheckBox.setChecked(false);
            selectedMap.remove(uid);
        } else {
            selectedMap.put(uid, member);
        }

        // The box is ticked when the counts match, for example 3 selected out of 3 members; only
        // sizes are compared.
        if (selectedMap.size() == allMembers.size()) {
            selectAllCheckBox.setChecked(true);
        }

        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

}
