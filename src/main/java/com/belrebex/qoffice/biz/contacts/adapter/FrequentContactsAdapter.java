/*
 * Lists frequent contacts in the same row layout as the picker, with the check box hidden and no
 * selection state. The constructor keeps the caller's list, so updates show after
 * notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The frequent contacts of the contacts tab: avatar, name and mobile.
 */
public class FrequentContactsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<FrequentUserVo> users;

    public FrequentContactsAdapter(Context context, List<FrequentUserVo> users) {
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public FrequentUserVo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_person, parent, false);
            // Hiding the box only when the view is inflated is enough, because nothing in this
            // adapter shows it again on a recycled row.
            convertView.findViewById(R.id.check_box).setVisibility(View.GONE);
        }
        // Unlike the picker adapters, the uid is always passed as a string, including when it is
        // 0.
        FrequentUserVo user = users.get(position);
        ((AvatarImageView) convertView.findViewById(R.id.img_avatar)).setUserAvatar(user.name, String.valueOf(user.uid));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.name);
        ((TextView) convertView.findViewById(R.id.tv_sub_title)).setText(user.mobile);
        return convertView;
    }
}
