/*
 * Lists group members to choose from, one checkbox per row. Whether a row is checked comes from a
 * map keyed by uid that the caller owns. setSelectedMembers keeps the map by reference and does
 * not redraw, so the caller must call notifyDataSetChanged after changing the selection. showCheck
 * is fixed at construction, and when false it hides the checkbox completely.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;
import java.util.Map;

/**
 * Group members to pick, checked when their uid is in the selected map.
 */
public class MemberSelectAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<GroupMemberVo> members;
    private final boolean showCheck;
    /**
     * May stay null; then every row shows unchecked.
     */
    private Map<Long, GroupMemberVo> selectedMembers;

    public MemberSelectAdapter(Context context, List<GroupMemberVo> members, boolean showCheck) {
        inflater = LayoutInflater.from(context);
        this.members = members;
        this.showCheck = showCheck;
    }

    public void setSelectedMembers(Map<Long, GroupMemberVo> selectedMembers) {
        this.selectedMembers = selectedMembers;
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
            convertView = inflater.inflate(R.layout.select_member_item, parent, false);
        }
        GroupMemberVo member = members.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        // GONE rather than INVISIBLE, so the row lays out with no space kept for the checkbox.
        checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        // The checked state is rebuilt from the map on every bind, so a recycled row never keeps
        // the tick of the row it showed before. Long.valueOf turns the uid into the map's key
        // type.
        checkBox.setChecked(selectedMembers != null && selectedMembers.containsKey(Long.valueOf(member.uid)));
        ((AvatarImageView) convertView.findViewById(R.id.select_member_item_avatar)).setUserAvatar(member.name, member.uid);
        ((TextView) convertView.findViewById(R.id.select_member_item_name)).setText(member.name);
        return convertView;
    }
}
