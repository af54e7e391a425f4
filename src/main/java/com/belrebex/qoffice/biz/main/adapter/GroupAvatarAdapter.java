/*
 * Supplies one avatar view per conversation member to a grid: setMembers swaps in the list,
 * setGridList links the CustomGridList, and refresh tells both the adapter's observers and that
 * grid to redraw. setMembers alone does not redraw, so refresh must follow it.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.qoffice.widget.groupavatar.CustomGridList;

import java.util.ArrayList;
import java.util.List;

/**
 * The member avatars of a group's grid avatar, each a small square avatar by name and uid.
 */
public class GroupAvatarAdapter extends BaseAdapter {

    private final Context context;
    private List<ConversationMember> members = new ArrayList<ConversationMember>();
    private CustomGridList gridList;

    public GroupAvatarAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<ConversationMember> members) {
        // A null list becomes empty, so getCount returns 0 instead of failing; a given list is
        // kept by reference, not copied.
        this.members = members == null ? new ArrayList<ConversationMember>() : members;
    }

    public void setGridList(CustomGridList gridList) {
        this.gridList = gridList;
    }

    /**
     * Shows the current members in the grid.
     */
    public void refresh() {
        notifyDataSetChanged();
        if (gridList != null) {
            gridList.refresh();
        }
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is already an AvatarImageView; radius 0 makes it
        // square, and text size 8 is set again on every bind.
        AvatarImageView avatar = convertView instanceof AvatarImageView ? (AvatarImageView) convertView : new AvatarImageView(context);
        ConversationMember member = members.get(position);
        avatar.setRadius(0);
        avatar.setTextSize(8);
        avatar.setAvatar(member.getName(), String.valueOf(member.getUid()));
        return avatar;
    }
}
