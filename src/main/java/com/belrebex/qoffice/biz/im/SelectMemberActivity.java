/*
 * Lets the user pick members of one conversation, and the type extra sets what confirming does:
 * return their uids, return the chosen member objects, or create a group from them. The type also
 * fixes the selection cap and whether the check-all row is shown. initData requests the member
 * list through MembersLoadCallback. allMembers holds the full list, displayedMembers is the
 * filtered list the adapter draws, and selectedMembers, keyed by numeric uid, is shared with the
 * adapter, so each change is followed by notifyDataSetChanged and updateConfirmButton. Outside
 * list mode the current user normally counts as one selected entry, so confirming needs at least
 * two.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.im.adapter.MemberSelectAdapter;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.StringUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 多人会话时选择人
 */
public class SelectMemberActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Mode values read from the type extra. List mode returns GroupMemberVo objects, uids mode
     * returns a long array capped at 20, and create mode builds a new group.
     */
    public static final int TYPE_RETURN_LIST = 1;
    public static final int TYPE_RETURN_UIDS = 2;
    public static final int TYPE_CREATE_GROUP = 3;

    String userId;//当前用户id
    int type;//进入此界面的type：分为创建群组/选择@人员
    /**
     * Set once in onCreate: 20 in uids mode, 500 otherwise. Clicks enforce it only in uids mode,
     * and outside list mode it appears in the button text.
     */
    private int maxCount;//最多可选人数

    private EditText searchEdit;
    private TextView confirmButton;//确定按钮
    private View deleteView;//清空输入框图标
    CheckBox checkBox;//全文成员选择box
    View checkboxLayout;//全选布局
    private ListView listView;//成员list

    MemberSelectAdapter adapter;//成员适配器

    /**
     * This is the same list object the adapter was built with, so it is refilled in place and
     * never replaced.
     */
    List<GroupMemberVo> displayedMembers = new ArrayList<>();//显示到列表的的成员
    List<GroupMemberVo> allMembers = new ArrayList<>();//群内全部人员的集合
    /**
     * Keyed by the uid parsed to long, so a member appears at most once. The adapter reads this
     * same map.
     */
    Map<Long, GroupMemberVo> selectedMembers = new HashMap<>();//被选中的人员
    private EditText nameEdit;
    private ConfirmDialog dialog;

    /**
     * Opens the screen without expecting a result. defaultName becomes the name extra, which
     * create mode uses as the fallback peer name for a two-person group.
     */
    public static void start(Activity context, String cid, String defaultName, int fromType) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", fromType);
        intent.putExtra("name", defaultName);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result under the given request code. No name extra is passed, which
     * suits the uids and list modes, whose confirm calls setResult.
     */
    public static void startForResult(final Activity context, String cid, int fromType, final int code) {
        Intent intent = new Intent(context, SelectMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", fromType);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.select_member);

        initBackButton();
        userId = AccountManager.getInstance().getUserId();
        type = getIntent().getIntExtra("type", 0);
        // The cap must be fixed before initViews and initData, because updateConfirmButton prints
        // it.
        if (type == TYPE_RETURN_UIDS) {
            maxCount = 20;
        } else {
            maxCount = 500;
        }
        // initViews must run first, because initData uses the adapter, button and check-all views
        // it creates.
        initViews();
        initData();
    }

    private void initViews() {
        confirmButton = (TextView) findViewById(R.id.complete);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. deleteView is only read here, and initViews assigns it
                // below before any text can change. An empty string restores the full list, since
                // every name contains "".
                String name = s.toString();
                if (!StringUtils.isEmpty(name)) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.INVISIBLE);
                }

                filterMembers(name);
            }

        });
        checkboxLayout = findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) findViewById(R.id.check_box);

        // Only list mode relabels the check-all box.
        if (type == TYPE_RETURN_LIST) {
            checkBox.setText(getString(R.string.all_member2));
        }

        checkBox.setOnClickListener(CheckAllClickListener());
        deleteView = findViewById(R.id.img_delete);
        deleteView.setOnClickListener(this);
        listView = (ListView) findViewById(android.R.id.list);
        // The adapter keeps a reference to displayedMembers, which is why filterMembers mutates
        // that list.
        adapter = new MemberSelectAdapter(this, displayedMembers, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        //添加数据到adapter中
        adapter.setSelectedMembers(selectedMembers);

        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        // Runs before any member is loaded, so the button starts disabled: size 0 fails both the
        // list-mode and the other-mode thresholds.
        updateConfirmButton();

        // The check-all row is shown only in create and list modes. In uids mode it is hidden, so
        // the 20-member cap cannot be bypassed by selecting everyone.
        if (type == TYPE_CREATE_GROUP || type == TYPE_RETURN_LIST) {
            checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            checkboxLayout.setVisibility(View.GONE);
        }

        //加载该群下所有成员
        String cid = getIntent().getStringExtra("cid");

        // The cid extra names the conversation whose members are loaded. MembersLoadCallback
        // receives the result together with a reference to this activity.
        ServiceManager.getInstance().getConversationManager().getMembers(cid, new MembersLoadCallback(this, this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the filtered displayedMembers, not allMembers, so a tap during a search
        // resolves to the row actually shown.
        GroupMemberVo member = displayedMembers.get(position);
        // The current user cannot be toggled by tapping.
        if (member.uid.equals(userId)) {
            return;//跳过当前用户自己
        }

        // The uid must parse as a long, otherwise Long.valueOf throws NumberFormatException.
        long mId = Long.valueOf(member.uid);

        // Removing anyone means not everyone is selected, so the check-all box is cleared.
        if (selectedMembers.containsKey(mId)) {
            checkBox.setChecked(false);
            selectedMembers.remove(mId);
        } else {
            // Example: in uids mode with 20 entries already selected (the current user included),
            // a 21st tap shows the error toast and changes nothing.
            if (type == TYPE_RETURN_UIDS && selectedMembers.size() >= maxCount) {
                ToastUtils.show(this, getString(R.string.phone_select_error));
                return;
            } else {
                selectedMembers.put(mId, member);
            }
        }
        // Selecting the last remaining member turns the check-all box on.
        if (selectedMembers.size() == allMembers.size()) {
            checkBox.setChecked(true);
        }

        updateConfirmButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * In list mode one selection is enough and the label is plain. Other modes show a counter such
     * as the confirm text plus "3/20" and need at least 2 entries, because the current user is
     * normally one of them.
     */
    final void updateConfirmButton() {
        int size = selectedMembers.size();
        if (type == TYPE_RETURN_LIST) {
            confirmButton.setText(getString(R.string.confirm));
            if (size > 0) {
                confirmButton.setEnabled(true);

            } else {
                confirmButton.setEnabled(false);
            }
        } else {
            confirmButton.setText(getString(R.string.confirm) + size + "/" + maxCount);
            if (size <= 1) {
                confirmButton.setEnabled(false);
            } else {
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * 默认选中当前用户自己
     */
    final void selectSelf() {
        // In list mode the current user is not preselected.
        if (type == TYPE_RETURN_LIST) {
            return;
        }

        // Scans allMembers for the current user. If the user is not in the list, nothing is added.
        for (GroupMemberVo member : allMembers) {
            if (member.uid.equals(userId)) {
                selectedMembers.put(Long.valueOf(member.uid), member);
                break;
            }
        }
    }

    /**
     * 过滤成员
     */
    final void filterMembers(String filter) {
        // Matching is a case-sensitive substring test on the name, and the results keep
        // allMembers' order.
        displayedMembers.clear();
        for (GroupMemberVo member : allMembers) {
            if (member.name.contains(filter)) {
                displayedMembers.add(member);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When fewer members are selected than loaded, a click selects everyone. Otherwise it
     * deselects: list mode clears everything, while other modes keep only the current user. For
     * example, with 5 loaded members all selected, a click leaves 1 in create mode and 0 in list
     * mode.
     */
    View.OnClickListener CheckAllClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断目前是全选状态还是全部取消状态
                if (selectedMembers.size() < allMembers.size()) {

                    // Clearing first and then calling selectSelf puts the current user in before
                    // the loop in non-list modes.
                    selectedMembers.clear();
                    selectSelf();
                    //恢复全选
                    for (GroupMemberVo member : allMembers) {
                        // Non-list modes skip the current user, who was already added above. List
                        // mode adds every member, the current user included.
                        if (!member.uid.equals(userId) && type != TYPE_RETURN_LIST) {
                            long mId = Long.valueOf(member.uid);
                            selectedMembers.put(mId, member);
                        } else if (type == TYPE_RETURN_LIST) {
                            long mId = Long.valueOf(member.uid);
                            selectedMembers.put(mId, member);
                        }
                    }
                } else {
                    if (type == TYPE_RETURN_LIST) {
                        // Unchecking here keeps the box in step with the now-empty selection.
                        selectedMembers.clear();
                        checkBox.setChecked(false);
                    } else {
                        // Non-list modes fall back to a selection holding only the current user.
                        // If the user is not in allMembers, the selection is left unchanged.
                        for (GroupMemberVo member : allMembers) {
                            if (member.uid.equals(userId)) {
                                selectedMembers.clear();
                                long mId = Long.valueOf(member.uid);
                                selectedMembers.put(mId, member);
                                break;
                            }
                        }
                    }

                }

                updateConfirmButton();
                adapter.notifyDataSetChanged();

            }
        };
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles any clicks this switch does not match.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_delete:
                // Clearing the text fires afterTextChanged, which hides deleteView and restores
                // the full list.
                searchEdit.setText("");
                break;
            case R.id.complete:
                onConfirm();
                break;

            default:
                break;
        }

    }

    private void onConfirm() {

        switch (type) {
            case TYPE_RETURN_UIDS:
                // With one or fewer entries (usually just the current user), the screen closes
                // without setResult, so the caller receives the default cancelled result.
                if (selectedMembers == null || selectedMembers.size() <= 1) {
                    finish();
                    return;
                }

                //最多邀请20个人到群里
                if (selectedMembers.size() > maxCount) {
                    // Only reachable if more than maxCount entries are selected.
                    ToastUtils.show(this, getString(R.string.phone_select_error));
                    return;
                }
                // 返回邀请的人员id
                Intent intent = new Intent();
                // The array follows HashMap iteration order, not list order, and includes the
                // current user when selected.
                long[] uids = new long[selectedMembers.size()];

                int i = 0;
                for (Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
                    uids[i] = entry.getKey();
                    i++;
                }
                intent.putExtra("uids", uids);
                setResult(RESULT_OK, intent);

                finish();
                break;
            case TYPE_RETURN_LIST:
                // 返回选中的人员列表
                Intent intent2 = new Intent();
                // isAll is only added when the box is checked, so callers see the extra as absent
                // otherwise.
                if (checkBox.isChecked()) {
                    intent2.putExtra("isAll", true);
                }
                List<GroupMemberVo> returnList = new ArrayList<>();
                Iterator<Entry<Long, GroupMemberVo>> iter = selectedMembers.entrySet().iterator();
                while (iter.hasNext()) {
                    Entry<Long, GroupMemberVo> entry = iter.next();

                    GroupMemberVo value = entry.getValue();
                    returnList.add(value);
                }

                // The cast makes putExtra use its Serializable overload, so every GroupMemberVo
                // must be serializable for the intent to be delivered.
                intent2.putExtra("data", (ArrayList<?>) returnList);
                setResult(RESULT_OK, intent2);

                finish();
                break;
            case TYPE_CREATE_GROUP:
                // Create mode sets no result. It starts the group request instead.
                onCreateGroupClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Copies each selected entry into a ConversationMember, turning the long key back into a
     * string: key 1024 becomes uid "1024".
     */
    private ArrayList<ConversationMember> buildUserList() {
        ArrayList<ConversationMember> conversationMembers = new ArrayList<>();
        for (Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
            ConversationMember conversationMember = new ConversationMember();
            conversationMember.setUid(String.valueOf(entry.getKey()));
            conversationMember.setName(entry.getValue().name);
            conversationMembers.add(conversationMember);
        }
        return conversationMembers;
    }

    private void createGroup(String name) {
        // The name is validated before trimming, and only the trimmed form is sent.
        if (!CommonUtils.isValidName(name)) {
            ToastUtils.show(this, getString(R.string.name_error));
            return;
        }

        name = name.trim();

        // The loading indicator is shown before the asynchronous request.
        // CreateConversationCallback receives the outcome with a reference to this activity.
        showLoading();
        ServiceManager.getInstance().getConversationManager().createConversation(buildUserList(), name, true, new CreateConversationCallback(this, this));
    }

    /**
     * 1、选中不足2人时不创建
     * 2、选中2人时群名默认为“当前用户&对方”
     * 3、其他使用默认群名
     */
    private void onCreateGroupClicked() {
        // Example: with the current user "Wang" (100) and "Li" (200) selected, the name is
        // "Wang&Li". With three or more, default_group is formatted with the user's name. With one
        // or none, nothing happens.
        if (selectedMembers.size() > 1) {
            String defGroupName = getIntent().getStringExtra("name");
            if (selectedMembers.size() == 2) {
                for (Entry<Long, GroupMemberVo> entry : selectedMembers.entrySet()) {
                    // Keeps the name of whichever entry is not the current user. If every key
                    // equals userId, the name extra from start() remains.
                    defGroupName = !userId.equals(String.valueOf(entry.getKey())) ? entry.getValue().name : defGroupName;
                }
                defGroupName = AccountManager.getInstance().getName() + "&" + defGroupName;
                createGroup(defGroupName);
            } else {
                createGroup(getString(R.string.default_group, AccountManager.getInstance().getName()));
            }

        }
    }

}
