/*
 * Shows call participants in a grid, with an optional trailing "add people" cell. When showAll is
 * false and the list has fewer than 20 members, getCount adds one cell, and getView draws the
 * position just past the list as the add button. Every other cell is a member, and each member
 * cell gets a DeleteMemberClickListener bound to its position. That listener calls removeMember,
 * which refreshes the grid. The member list is held by reference, so the caller and the adapter
 * see the same list.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class MemberGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so DeleteMemberClickListener can read the member before removing it.
     */
    ArrayList<PhoneMemberVo> members = new ArrayList<PhoneMemberVo>();

    /**
     * When true there is no add cell, and the count is exactly the member count.
     */
    private boolean showAll;

    private boolean deletable;

    public MemberGridAdapter(Context context, ArrayList<PhoneMemberVo> members, boolean deletable) {
        inflater = LayoutInflater.from(context);
        this.members = members;

        this.deletable = deletable;
    }

    public void setShowAll(boolean showAll) {
        // Does not call notifyDataSetChanged, so the new mode appears only on the next refresh.
        this.showAll = showAll;
    }

    public void setMembers(ArrayList<PhoneMemberVo> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example without showAll: 5 members give 6 cells (the last is the add cell); 20 or more
        // members give 20 cells with no add cell, so members past the twentieth are not shown.
        int count = 20;
        if (!showAll) {
            // one extra cell for the "add" button while below the limit
            if (members.size() < 20) {
                count = members.size() + 1;
            }

        } else {
            count = members.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the list, that is the add cell, return null.
        return position < members.size() ? members.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        AvatarImageView avatar;
        TextView name;
        LinearLayout deleteButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.umeet_txl_gridview, null);
            holder = new ViewHolder();
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.imv_txl_grid);
            holder.name = (TextView) convertView.findViewById(R.id.tv_txl_name);
            holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.delete_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // True for every cell when showAll is set or the list has reached 20 (the count is then
        // capped at 20, inside the list); otherwise only positions inside the list are members,
        // and position == size is the add cell.
        if (showAll || position < members.size() || members.size() >= 20) {
            PhoneMemberVo member = members.get(position);
            if (!TextUtils.isEmpty(member.getName())) {
                holder.name.setText(member.getName());
            } else {
                holder.name.setText(member.getPhone());
            }
            holder.avatar.setAvatar(member.getDisplayName(), member.getUserId());
            holder.avatar.setTextSize(10);
            // A fresh listener on each bind keeps a recycled cell's delete button tied to its
            // current position.
            holder.deleteButton.setOnClickListener(new DeleteMemberClickListener(this, position));
            // The first member never shows a delete button, and no member does unless the adapter
            // was created deletable.
            if (!deletable || position == 0) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.name.setText(R.string.add_people);
            holder.avatar.setImageResource(R.drawable.yb_xjsx_ic);
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void removeMember(int position) {
        try {
            // An out-of-range position is caught and printed, and the grid is still refreshed.
            members.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }
}
