/*
 * Shows a list of schedules, one row each, with a view holder cached in the row's tag. Each row
 * shows the time, the host (or the user's own label when the schedule belongs to the current
 * account), part of the creation time, the content, an audio marker, a priority dot and a source
 * label. The mail source label appears only when the referenced message can still be loaded
 * through MailManager.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.DraftFormatter;
import com.belrebex.uban.R;

import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {

    private Context context;
    private List<ScheduleVo> schedules;
    private MailManager mailManager;

    public ScheduleListAdapter(Context context, List<ScheduleVo> schedules) {
        super();
        this.context = context;
        this.schedules = schedules;
        mailManager = MailManager.getInstance();
    }

    @Override
    public int getCount() {
        // The schedule list must not be null.
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return getSchedule(position);
    }

    public ScheduleVo getSchedule(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and reused through the tag afterwards.
        if (v == null) {
            v = View.inflate(context, R.layout.item_schedule, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) v.findViewById(R.id.tv_item_time);
            holder.dotView = (ImageView) v.findViewById(R.id.iv_item_dot);
            holder.contentView = (TextView) v.findViewById(R.id.tv_item_content);
            holder.audioView = (ImageView) v.findViewById(R.id.iv_item_audio);
            holder.hostView = (TextView) v.findViewById(R.id.tv_item_hostName);
            holder.createTimeView = (TextView) v.findViewById(R.id.tv_item_createTime);
            holder.mailAttachView = (TextView) v.findViewById(R.id.tv_item_mailattach);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        ScheduleVo vo = getSchedule(position);
        holder.timeView.setText(DateUtils.timeOfDay(DateUtils.formatMinute(vo.scheduleTime)));
        // Schedules owned by the current account show the R.string.me label instead of the host
        // name.
        if (Long.valueOf(AccountManager.getInstance().getUserId()) == vo.uid) {
            holder.hostView.setText(context.getString(R.string.me));
        } else {
            holder.hostView.setText(vo.hostName);
        }
        // substring(5, 10) takes the characters at index 5 through 9 of createTime; a value
        // shorter than 10 characters throws.
        holder.createTimeView.setText(context.getString(R.string.schedule_create) + " " + vo.createTime.substring(5, 10));
        if (!TextUtils.isEmpty(vo.content)) {
            // Content goes through DraftFormatter, and empty content clears the text so a recycled
            // row keeps no old content.
            holder.contentView.setText(DraftFormatter.format(context, vo.content));
        } else {
            holder.contentView.setText("");
        }
        // The audio icon shows only when a media URL is present.
        if (!TextUtils.isEmpty(vo.mediaNetUrl)) {
            holder.audioView.setVisibility(View.VISIBLE);
        } else {
            holder.audioView.setVisibility(View.GONE);
        }
        // Priority 1 shows the dot and red time text; priority 0 hides the dot and uses the main
        // text color.
        if (vo.priority == 0) {
            holder.dotView.setVisibility(View.GONE);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
        } else if (vo.priority == 1) {
            holder.dotView.setVisibility(View.VISIBLE);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.uban_note_red_status));
        }
        // Mail-linked schedules show the mail label only if the message can still be fetched. A
        // lookup that throws leaves mail null, so the label is hidden.
        if (vo.mailInfo != null) {
            ScheduleAttach attach = vo.mailInfo;
            MailMessage mail = null;
            mailManager = MailManager.getInstance();
            try {
                mail = mailManager.getMessage(mailManager.getAccount(attach.mailAccount), attach.folder, attach.uid);
            } catch (Exception e) {
            }
            if (mail == null) {
                holder.mailAttachView.setVisibility(View.GONE);
            } else {
                holder.mailAttachView.setText(context.getString(R.string.from_mail));
                holder.mailAttachView.setVisibility(View.VISIBLE);
            }
        } else if (vo.type == 50551813) {
            // schedule created from a task
            holder.mailAttachView.setText(context.getString(R.string.schedule_from_task));
            holder.mailAttachView.setVisibility(View.VISIBLE);
        } else {
            holder.mailAttachView.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Holds the row's views so getView does not repeat findViewById on recycled rows.
     */
    class ViewHolder {

        TextView timeView, contentView, hostView, createTimeView, mailAttachView;
        ImageView dotView;
        ImageView audioView;
    }

}
