/*
 * Lists phone call records, one row per PhoneRecordVo. Each row shows the member names joined by
 * "、" and the formatted time, with red name text for unread records. Each bind attaches three
 * listeners built from this adapter and either the record or the row index: record details,
 * calling again, and a long press on the call-again area. Those listener classes read the
 * package-private context and listener fields.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneRecordListAdapter extends BaseAdapter {

    Context context;
    private List<PhoneRecordVo> records;
    private LayoutInflater inflater;
    /**
     * Receives row actions forwarded by the per-row listeners.
     */
    RecordActionListener listener;

    public interface RecordActionListener{
        void onFastCallClicked(String callGroupId, ArrayList<PhoneMemberVo> records , boolean fromRecallOrUsual);
        void onPageSelected(int position);
    }

    class ViewHolder {
        TextView nameView;
        TextView timeView;
        View toCallButton;
        RelativeLayout callAgainLayout;
    }

    public PhoneRecordListAdapter(Context context, List<PhoneRecordVo> records, RecordActionListener listener) {
        this.records = records;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null record list shows as empty rather than failing.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // Rows are inflated once and then reuse the ViewHolder stored as the view's tag, so the
        // findViewById lookups run only for new views.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.query_umeet_lsitview_item, null);
            holder.nameView = ((TextView) view.findViewById(R.id.tvName));
            holder.timeView = ((TextView) view.findViewById(R.id.tvTime));
            holder.toCallButton = (View) view.findViewById(R.id.btnToCall);
            holder.callAgainLayout = (RelativeLayout) view.findViewById(R.id.call_again);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        PhoneRecordVo prv = records.get(i);
        holder.nameView.setText(getMemberNames(i));
        // Unread rows get the red name colour. Read rows set the normal colour explicitly, so a
        // recycled view never keeps the red.
        if (records.get(i).isUnread()) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.s_red_color));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.phone_record_title_color));
        }
        holder.timeView.setText(DateFormatUtils.formatTime(prv.time));
        // Listeners are recreated on every bind, so they capture the record and index of the row
        // now shown, not the row a recycled view first held.
        holder.toCallButton.setOnClickListener(new RecordDetailClickListener(this, prv));
        holder.callAgainLayout.setOnClickListener(new CallRecordClickListener(this, prv));
        holder.callAgainLayout.setOnLongClickListener(new PositionLongClickListener(this, i));
        return view;
    }

    private String getMemberNames(int position) {
        StringBuilder builder = new StringBuilder();
        int i=0;
        ArrayList<PhoneMemberVo> umeetMembers = records.get(position).umeetMembers;
        for (PhoneMemberVo member : umeetMembers) {
            builder.append(member.getDisplayName());
            // The separator goes after every name but the last: three members give "A、B、C", one
            // member gives just the name, and an empty member list gives an empty string.
            if (++i < umeetMembers.size()) {
                builder.append("、");
            }
        }
        return builder.toString();
    }

    private String getStringById(int id) {
        return context.getResources().getString(id);
    }
}
