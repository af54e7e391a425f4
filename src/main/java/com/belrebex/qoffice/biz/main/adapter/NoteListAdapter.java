/*
 * Binds NoteVo rows for a list. getView inflates the row layout once per recycled view, caches its
 * child views in a ViewHolder tag, then fills them from the note at that position. Edits to the
 * list appear once notifyDataSetChanged is called.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Rows of the note list: the publisher, when it was sent, the text, its schedule time and a mark
 * on a received note not read yet or an own note with new replies. It keeps the list passed in.
 */
public class NoteListAdapter extends BaseAdapter {
    private Context context;
    private List<NoteVo> notes;

    public NoteListAdapter(Context context, List<NoteVo> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_note_list_item, null, false);
            holder = new ViewHolder();
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.publisher_name);
            holder.time = (TextView) convertView.findViewById(R.id.release_time);
            holder.content = (TextView) convertView.findViewById(R.id.note_content);
            holder.scheduleTime = (TextView) convertView.findViewById(R.id.sync_time);
            holder.newMark = convertView.findViewById(R.id.new_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoteVo note = notes.get(position);
        holder.avatar.setAvatar(note.publisherName, String.valueOf(note.uid));
        holder.name.setText(note.publisherName);
        // A null release time or null content shows an empty string rather than passing null to
        // the formatters.
        holder.time.setText(note.releaseTime == null ? "" : DateFormatUtils.formatTime(note.releaseTime));
        holder.content.setText(note.content == null ? "" : DraftFormatter.format(context, note.content));
        // Every field is set on every bind, visibility included, because a recycled row still
        // shows the previous note's values.
        holder.scheduleTime.setVisibility(TextUtils.isEmpty(note.scheduleTime) ? View.GONE : View.VISIBLE);
        holder.scheduleTime.setText(note.scheduleTime);
        // Own notes (type NOTE_FROM_ME) are new when they have new replies; others are new when
        // their state equals NOTESTATE_UNREAD, and a null state counts as read. For example, a
        // received note in the unread state shows the mark.
        boolean isNew = note.type == NoteVo.NOTE_FROM_ME ? note.hasNewReplay : NoteVo.NOTESTATE_UNREAD.equals(note.noteState);
        holder.newMark.setVisibility(isNew ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Child views of one row, cached so getView skips findViewById on reuse.
     */
    static class ViewHolder {
        AvatarImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        TextView scheduleTime;
        View newMark;
    }
}
