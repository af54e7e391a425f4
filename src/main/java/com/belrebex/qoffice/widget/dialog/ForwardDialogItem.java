/*
 * Send-confirmation dialog built on ConfirmDialog that previews a forwarding target with an avatar
 * or a group avatar grid plus a name. The constructor inflates the preview and hands it to
 * setCustomView. The caller then picks one of three show methods, each of which records the target
 * id, the name and a mode (1 user, 2 group, 3 URL avatar). These are read later through getCid,
 * getName and getMode.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.groupavatar.CustomGridList;
import com.belrebex.uban.R;

import java.util.List;

public class ForwardDialogItem extends ConfirmDialog {
    private String targetId;
    private String targetName;
    private int mode;

    AvatarImageView avatarView;
    TextView nameView;
    CustomGridList groupAvatarView;

    public ForwardDialogItem(Context context, ConfirmListener listener) {
        super(context, listener);
        // The preview is inflated in the constructor so the show methods can fill it before the
        // dialog is created.
        View view = View.inflate(context, R.layout.forward_dialog_item, null);
        avatarView = view.findViewById(R.id.select_chat_item_avatar);
        nameView = view.findViewById(R.id.select_chat_item_name);
        groupAvatarView = view.findViewById(R.id.select_chat_item_group_avatar);
        setCustomView(view);
        setTitleText(getContext().getString(R.string.sure_to_send));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the parent's initViews so the send label replaces the confirm text set there.
        confirmButton.setText(getContext().getString(R.string.send));
    }

    public void showUser(String uid, String name) {
        targetId = uid;
        targetName = name;
        mode = 1;
        // Visibility is only ever set to GONE in these methods, so calling a second show method on
        // the same dialog leaves both avatar views hidden.
        groupAvatarView.setVisibility(View.GONE);
        avatarView.setUserAvatar(name, uid);
        nameView.setText(name);
    }

    public void showGroup(String cid, List<ConversationMember> members, String name) {
        targetId = cid;
        targetName = name;
        mode = 2;
        avatarView.setVisibility(View.GONE);
        // A new adapter is bound on each call, and it receives the members and the grid before
        // refresh draws them.
        GroupAvatarAdapter adapter = new GroupAvatarAdapter(getContext());
        groupAvatarView.setAdapter(adapter);
        adapter.setMembers(members);
        adapter.setGridList(groupAvatarView);
        adapter.refresh();
        nameView.setText(name);
    }


    public void showAvatarName(String id, String url, String text) {
        targetId = id;
        targetName = text;
        mode = 3;
        groupAvatarView.setVisibility(View.GONE);
        avatarView.setUrlAvatar(text, url);
        nameView.setText(text);
    }

    /**
     * Returns the id of whichever target was shown last (a user id, a conversation id or the
     * generic id), or null if no show method has run.
     */
    public String getCid() {
        return targetId;
    }

    public String getName() {
        return targetName;
    }

    public int getMode() {
        return mode;
    }
}
