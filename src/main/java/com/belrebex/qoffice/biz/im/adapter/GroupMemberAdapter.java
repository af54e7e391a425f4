/*
 * Feeds a grid of group members from a list the caller owns. Rows are inflated from
 * item_group_member, convertView is reused, and each bind sets the avatar and name again. In
 * security mode the avatar gets null in place of the uid. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged itself.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Grid of group members: avatar and name. A security group shows no pictures, only the name's
 * first character.
 */
public class GroupMemberAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<GroupMemberVo> members;
    /**
     * Only stored and read back by callers; setting it does not redraw the grid.
     */
    private boolean deleteMode;
    private boolean security;

    public GroupMemberAdapter(Context context, List<GroupMemberVo> members) {
        inflater = LayoutInflater.from(context);
        this.members = members;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setSecurity(boolean security) {
        this.security = security;
        // Redraw so rows already on screen switch between a uid avatar and a name-only avatar.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public GroupMemberVo getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_member, parent, false);
        }
        // Avatar and name are set on every bind, because a reused view still shows the member it
        // held before.
        GroupMemberVo member = members.get(position);
        ((AvatarImageView) convertView.findViewById(R.id.member_avatar)).setUserAvatar(member.name,
                security ? null : member.uid);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(member.name);
        return convertView;
    }
}
