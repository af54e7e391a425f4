/*
 * Reuses SingleChatDetailActivity's screen and flow for a group chat. init finds the GroupVo for
 * the conversation id, and the overridden hooks add the group rows and call the group variants of
 * each setting. The members fetched in initData are kept so the add-member picker can receive
 * everyone already in the group. ConversationChangeEvent closes the screen when the group ends or
 * the user is removed, and refreshes the name when it changes.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a group chat: its members (add, list and remove), name, mute, pin, background and
 * records, and leaving the group; its creator disbands it instead.
 */
public class GroupChatDetailActivity extends SingleChatDetailActivity {
    /**
     * Cached group. Its name is updated in place after a rename, so the screen and the event
     * handler read the new title from it.
     */
    private GroupVo group;
    /**
     * Empty until the members fetch returns; before that, the add-member picker gets an empty
     * selected list.
     */
    private final List<GroupMemberVo> members = new ArrayList<GroupMemberVo>();
    private TextView groupNameView;

    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, GroupChatDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // conversationId must be a numeric string, or Long.valueOf throws NumberFormatException.
        group = ServiceManager.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
        if (group == null) {
            finish();
            return;
        }
        avatarClickable = true;
        conversationName = group.name;
        setContentView(R.layout.chat_single_detail);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.group_members).setVisibility(View.VISIBLE);
        findViewById(R.id.group_members).setOnClickListener(this);
        findViewById(R.id.group_name_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.group_name_layout).setOnClickListener(this);
        groupNameView = (TextView) findViewById(R.id.group_name);
        TextView quitView = (TextView) findViewById(R.id.group_quit);
        quitView.setVisibility(View.VISIBLE);
        // The same row reads disband for the creator and quit for everyone else; showQuitDialog
        // makes the same check when it acts.
        quitView.setText(isCreator() ? R.string.chat_destroy_group : R.string.chat_quit_group);
        quitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Starts from the cached group and is replaced by the fetched list's size when the fetch
        // returns.
        memberCount = group.memberCount;
        groupNameView.setText(group.name);
        notifySwitch.setChecked(group.isNotification);
        topSwitch.setChecked(group.isTop);
        conversationManager.getMembers(conversationId, new DataCallback<List<GroupMemberVo>>(this) {
            @Override
            protected void onDataSuccess(List<GroupMemberVo> list) {
                // A null list leaves members, memberCount and the avatar row untouched.
                if (list == null) {
                    return;
                }
                members.clear();
                members.addAll(list);
                memberCount = list.size();
                // The row is emptied first so a repeated fetch does not add a second set of
                // avatars.
                avatarLayout.removeAllViews();
                // The first members are shown; the member list has them all.
                for (int i = 0; i < list.size() && i < 4; i++) {
                    // Example: with 10 members, the first 4 in the list get avatars and
                    // memberCount becomes 10.
                    avatarLayout.addView(createAvatarView(list.get(i).uid, list.get(i).name));
                }
            }
        });
    }

    /**
     * Decides both the quit row's label and whether confirming disbands or quits.
     */
    private boolean isCreator() {
        return AccountManager.getInstance().getUserId().equals(group.createId);
    }

    @Override
    public void onEventMainThread(ConversationChangeEvent event) {
        if (!conversationId.equals(event.cid)) {
            return;
        }
        // && binds tighter than ||, so the screen closes when the group is closed, or when a
        // removal names the current user. Removing someone else falls through to the name check.
        if (event.closed || event.removed && AccountManager.getInstance().getUserId().equals(event.memberId)) {
            finish();
        } else if (event.nameChanged && group != null) {
            // The name is re-read from the cached group, so a new name shows only once it has
            // already been written into group.name.
            groupNameView.setText(group.name);
        }
    }

    @Override
    protected void setNotificationEnabled(boolean checked) {
        conversationManager.setGroupNotification(conversationId, checked);
    }

    @Override
    protected void setTopEnabled(boolean checked) {
        conversationManager.setGroupTop(conversationId, checked);
    }

    @Override
    protected void openAddMember() {
        // Each member becomes a UserVo in the picker's selected list; member uids must be numeric
        // for Long.valueOf.
        List<UserVo> selected = new ArrayList<UserVo>();
        for (GroupMemberVo member : members) {
            UserVo user = new UserVo();
            user.uid = Long.valueOf(member.uid);
            user.name = member.name;
            selected.add(user);
        }
        SelectPersonActivity.startWithCid(this, SelectPersonActivity.TYPE_TASK, conversationId, selected);
    }

    @Override
    protected void openChangeBackground() {
        SelectBackgroudActivity.start(this, conversationId, 2);
    }

    @Override
    protected void openChatJunge() {
        ChatJungeActivity.start(this, conversationId, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_members:
                ChatMemberActivity.start(this, group.cid, group.isSecurit);
                break;
            case R.id.group_name_layout:
                showRenameDialog();
                break;
            case R.id.group_quit:
                showQuitDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showRenameDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_text, null);
        final EditText nameEdit = (EditText) view.findViewById(R.id.editText);
        nameEdit.setText(group.name);
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The raw text is validated, but the trimmed text is what gets sent and stored.
                // Blank input such as three spaces is refused before anything is sent.
                final String name = nameEdit.getText().toString();
                if (TextUtils.isEmpty(name.trim()) || !CommonUtils.isValidName(name)) {
                    ToastUtils.show(GroupChatDetailActivity.this, getString(R.string.name_error));
                    return;
                }
                showLoading();
                conversationManager.changeTitle(group.cid, name.trim(), new DataCallback<Void>(GroupChatDetailActivity.this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        dismissProgress();
                        // The cache and label change only after the server accepts the rename, so
                        // a failure leaves the old name on screen.
                        group.name = name.trim();
                        groupNameView.setText(group.name);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        dismissProgress();
                    }
                });
            }
        });
        dialog.setTitleText(getString(R.string.chat_group_name));
        dialog.setCustomView(view);
        dialog.show();
    }

    private void showQuitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showLoading();
                // One callback serves both requests: success closes the screen, failure hides the
                // progress and leaves the screen open.
                DataCallback<Void> callback = new DataCallback<Void>(GroupChatDetailActivity.this) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        dismissProgress();
                        finish();
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        dismissProgress();
                    }
                };
                // Checked again at confirm time, matching the label and message chosen by the same
                // check.
                if (isCreator()) {
                    conversationManager.destroyGroup(conversationId, callback);
                } else {
                    conversationManager.quitGroup(conversationId, callback);
                }
            }
        });
        dialog.setMessage(getString(isCreator() ? R.string.chat_destroy_group_confirm : R.string.chat_quit_group_confirm));
        dialog.show();
    }
}
