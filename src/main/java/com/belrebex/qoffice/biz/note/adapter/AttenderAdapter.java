/*
 * BaseAdapter over a list of attenders for a grid: each cell is inflated once from the grid item
 * layout, cached through a ViewHolder tag, and rebound on every call with the attender's name and
 * an avatar built from name and uid.
 */
package com.belrebex.qoffice.biz.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.vo.youban.AttenderListVo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Grid of a note's attenders, an avatar and a name each. It keeps the list passed in, so callers
 * call notifyDataSetChanged after changing it.
 */
public class AttenderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AttenderListVo> attenders;

    public AttenderAdapter(Context context, List<AttenderListVo> attenders) {
        this.attenders = attenders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is read on every call, so a null list passed to the constructor fails here.
        return attenders.size();
    }

    @Override
    public Object getItem(int position) {
        return attenders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an attender when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the inflater ignores the layout_ attributes on the item's root
            // view.
            convertView = inflater.inflate(R.layout.adapter_note_confirm_gridview_item, null, false);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            // A recycled cell already carries its holder, so findViewById runs once per cell, not
            // once per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        AttenderListVo attender = attenders.get(position);
        holder.name.setText(attender.name);
        // String.valueOf turns the uid into the text form loadAvatar-style calls take here.
        holder.avatar.setAvatar(attender.name, String.valueOf(attender.uid));
        return convertView;
    }

    static class ViewHolder {
        AvatarImageView avatar;
        TextView name;
    }
}
