/*
 * Binds UserVo rows to item_select_person views and reuses recycled views. The check state and the
 * enabled look are handed to CommonUtils along with the selected and fixed lists and the select
 * mode and type. The constructor keeps the caller's lists themselves, so changes to them show
 * after the caller calls notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Rows of people to pick, each with its check. Fixed people show checked and dimmed; people the
 * select type can't take (no mobile, no mail, already logged in) are disabled. Select mode 1
 * (single pick) shows no checks.
 */
public class ContactSelectAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<UserVo> users;
    /**
     * Both may be null, as OrgStructActivity passes them, and they are handed to CommonUtils as
     * is.
     */
    private final List<UserVo> selectedUsers;
    private final List<UserVo> fixedUsers;
    private final int selectMode;
    private final int selectType;

    public ContactSelectAdapter(Context context, List<UserVo> users, List<UserVo> selectedUsers,
                                List<UserVo> fixedUsers, int selectMode, int selectType) {
        inflater = LayoutInflater.from(context);
        this.users = users;
        this.selectedUsers = selectedUsers;
        this.fixedUsers = fixedUsers;
        this.selectMode = selectMode;
        this.selectType = selectType;
    }

    @Override
    public int getCount() {
        // A null users list shows as empty, so getItem and getView are not reached for it.
        return users == null ? 0 : users.size();
    }

    @Override
    public UserVo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every bind below has to set each field again instead of relying
        // on what the row showed before.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_person, parent, false);
        }
        UserVo user = users.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        AvatarImageView avatar = (AvatarImageView) convertView.findViewById(R.id.img_avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
        TextView subView = (TextView) convertView.findViewById(R.id.tv_sub_title);
        // A uid of 0 or below is passed as null instead of "0".
        avatar.setUserAvatar(user.name, user.uid > 0 ? String.valueOf(user.uid) : null);
        CommonUtils.updateCheckBox(checkBox, user, selectedUsers, fixedUsers, selectMode, selectType);
        CommonUtils.updateUserItemView(checkBox, avatar, nameView, user, selectType);
        // The subtitle uses the department name, or else the organisation name, or else the mobile
        // number. For example, an empty departName with orgName set shows orgName.
        String sub = !TextUtils.isEmpty(user.departName) ? user.departName
                : !TextUtils.isEmpty(user.orgName) ? user.orgName : user.mobile;
        subView.setText(sub);
        // Set in both directions because a recycled row may have had its subtitle hidden or shown
        // before.
        subView.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
