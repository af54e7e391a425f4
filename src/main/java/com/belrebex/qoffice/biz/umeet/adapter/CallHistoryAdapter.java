/*
 * Shows one row per entry of a list that mixes call records (PhoneRecordVo) with date separators
 * (DateHolder), using a single row layout. For each row, getView shows either the date tag or the
 * detail block, depending on the item's type. A record counts as outgoing when its createId equals
 * the logged-in user's id, and formatDuration then writes its duration text. A DateHolder becomes
 * a relative label ("today", "yesterday", "the day before yesterday") or a formatted date through
 * formatDateLabel. The caller's list is used by reference, so changes to it show after the next
 * redraw.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.umeet.model.DateHolder;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CallHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds PhoneRecordVo and DateHolder entries in display order; getView fills the row only for
     * these two types.
     */
    private List items;


    public CallHistoryAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.listview_umeet_detail_history, null);
            viewHolder = new HistoryViewHolder();
            viewHolder.dateTag = (TextView) convertView.findViewById(R.id.date_tag);
            viewHolder.dateTime = (TextView) convertView.findViewById(R.id.date_time);
            viewHolder.callState = (TextView) convertView.findViewById(R.id.call_state);
            viewHolder.callTime = (TextView) convertView.findViewById(R.id.call_time);
            viewHolder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.detail_linear);
            // The holder is stored as the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) convertView.getTag();
        }

        Object tmpObj = items.get(position);
        if (tmpObj instanceof PhoneRecordVo) {
            PhoneRecordVo bean = (PhoneRecordVo) tmpObj;
            // Each branch sets both visibilities because a recycled row may last have shown the
            // other item type.
            viewHolder.dateTag.setVisibility(View.GONE);
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
            viewHolder.dateTime.setText(DateFormatUtils.formatCallTime(bean.time));
            // An empty or null createId never matches, so such records fall through to the
            // incoming or missed branch.
            if (!TextUtils.isEmpty(bean.createId) && bean.createId.equals(AccountManager.getInstance().getUserId())) {
                viewHolder.callState.setText(context.getResources().getString(R.string.outgoing_call));
                String time = formatDuration(bean.duration, true);
                viewHolder.callTime.setText(time);
            } else {
                // A duration of zero or less means an incoming call that was never answered, shown
                // in red; answered calls set the normal colour back, since a recycled row may
                // still be red.
                if (bean.duration <= 0) {
                    viewHolder.callState.setText(context.getResources().getString(R.string.missed_call));
                    viewHolder.callState.setTextColor(context.getResources().getColor(R.color.s_red_color));
                } else {
                    viewHolder.callState.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
                    viewHolder.callState.setText(context.getResources().getString(R.string.inbound_call));
                }
                String time = formatDuration(bean.duration, false);
                viewHolder.callTime.setText(time);
            }
        } else if (tmpObj instanceof DateHolder) {
            DateHolder bean = (DateHolder) tmpObj;
            viewHolder.detailLayout.setVisibility(View.GONE);
            viewHolder.dateTag.setVisibility(View.VISIBLE);
            // Date rows only fill the tag; the hidden detail views keep whatever text they had.
            viewHolder.dateTag.setText(formatDateLabel(bean.date));
        }
        return convertView;
    }

    /**
     * 对时间格式格式化
     */
    private String formatDateLabel(Date time) {
        String formatItemTime = "";
        Calendar itemCalendar = Calendar.getInstance();

        // Index 0 is read as the year, 1 as the 1-based month and 2 as the day; a non-numeric part
        // makes parseInt throw NumberFormatException.
        String[] res = DateFormatUtils.getTodayDateParts();

        // Builds today's midnight from the date parts; the month is zero-based in Calendar, hence
        // the minus one. Calendar.set leaves milliseconds as they were from getInstance, so they are cleared.
        itemCalendar.set(Integer.parseInt(res[0]), Integer.parseInt(res[1]) - 1, Integer.parseInt(res[2]), 0, 0, 0);
        itemCalendar.set(Calendar.MILLISECOND, 0);
        // A positive delta means the call time lies before today's midnight, by delta
        // milliseconds.
        long delta = itemCalendar.getTimeInMillis() - time.getTime();
        // A delta of zero or less means the time is at or after today's midnight, so it is today. Under 24
        // hours before midnight is yesterday, and under 48 hours is the day before. For example,
        // 30 hours before midnight gives the day before yesterday.
        if (delta <= 0) {
            formatItemTime = this.context.getString(R.string.today);
        } else if (delta > 0 && Math.abs(delta) < 24 * 60 * 60 * 1000) {
            formatItemTime = this.context.getString(R.string.yesterday);
        } else if (delta > 0 && Math.abs(delta) < 24 * 60 * 60 * 1000 * 2) {
            formatItemTime = this.context.getString(R.string.the_day_before_yesterday);
        } else {
            // Anything 48 hours or more before midnight gets an absolute date; for example, 50
            // hours before.
            formatItemTime = DateFormatUtils.formatDate(time.getTime());
        }
        return formatItemTime;
    }

    /**
     * 格式化通话时长
     *
     * @param time 通话时长
     */
    private String formatDuration(int time, boolean isOut) {
        // Treats time as seconds and joins the non-zero hour, minute and second parts with their
        // localized unit strings.
        StringBuffer buffer = new StringBuffer();
        // Zero means the call never connected, so the text depends on direction: not sent for
        // outgoing, not received for incoming.
        if (time == 0) {
            if (isOut) {
                return context.getString(R.string.un_send);
            } else {
                return context.getString(R.string.un_receiver);
            }
        } else {
            // Example: 3725 gives hour 1, min 2, second 5, which become "1", hours, "2", minute,
            // "5", seconds; 3600 gives only the hour part.
            int hour = time / 3600;
            int min = (time % 3600) / 60;
            int second = time % 60;
            buffer.append(hour > 0 ? hour + context.getString(R.string.hours) : "");
            buffer.append(min > 0 ? min + context.getString(R.string.minute) : "");
            buffer.append(second > 0 ? second + context.getString(R.string.second_for_umeet) : "");
            // The buffer can only be empty when every part is non-positive, which happens for
            // negative durations; these show the fail string.
            if (TextUtils.isEmpty(buffer.toString())) {
                return context.getString(R.string.fail);
            }
            return buffer.toString();
        }
    }

    class HistoryViewHolder {
        TextView dateTag;
        TextView dateTime;
        TextView callState;
        TextView callTime;
        RelativeLayout detailLayout;
    }
}
