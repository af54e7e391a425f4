/*
 * Draws the call record list, one PhoneRecordVo per row, from the dataList kept by
 * BaseListAdapter. getView builds the title, description, colour and direction icon in stages.
 * Group calls (type 2) get a group title with a repeat count and the joined member names. For
 * single meetings, the peer's name and department or phone then overwrite title and description.
 * Records not created by the user with no duration turn red. The row icon carries its position as
 * a tag and sends taps to onClick, which opens RecordDetailActivity for that record.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.umeet.RecordDetailActivity;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.uban.R;

import java.util.List;

public class PhoneRecordAdapter extends BaseListAdapter<PhoneRecordVo> implements View.OnClickListener {

    /**
     * Read once when the adapter is built; compared with each record's createId to find calls the
     * user started.
     */
    private String userId = AccountManager.getInstance().getUserId();

    public PhoneRecordAdapter(Context context, List<PhoneRecordVo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.phone_record_item, null);
        }
        TextView record_title = (TextView) ViewHolderUtils.get(convertView, R.id.phone_record_title);
        TextView record_desc = (TextView) ViewHolderUtils.get(convertView, R.id.phone_record_desc);
        TextView record_time = (TextView) ViewHolderUtils.get(convertView, R.id.phone_record_time);
        View icon = ViewHolderUtils.get(convertView, R.id.phone_record_icon);
        TextView inOut = (TextView) ViewHolderUtils.get(convertView, R.id.in_or_out);
        PhoneRecordVo phoneRecord = dataList.get(position);

        List<PhoneMemberVo> umeetMembers = phoneRecord.umeetMembers;
        String member = "";
        StringBuilder builder = new StringBuilder();
        // Names are joined with "、" and the last separator is cut off; for example, A and B give
        // "A、B、", then "A、B". With no members, member stays empty and the title colour is not set
        // here.
        if (umeetMembers.size() > 0) {
            for (PhoneMemberVo phoneMember : umeetMembers) {
                builder.append(phoneMember.getDisplayName()).append("、");
            }
            member = builder.substring(0, builder.length() - 1);
            record_title.setTextColor(context.getResources().getColor(R.color.s_text_main_color));
        }
        // Type 2 is a group call; a count above 1 is appended, so count 3 gives the group title
        // followed by "(3)".
        if (phoneRecord.type == 2) {

            inOut.setVisibility(View.VISIBLE);
            inOut.setText(R.string.icon_font_haoyou);
            if(phoneRecord.count > 1) {
                record_title.setText(context.getString(R.string.multi_call) + "(" + phoneRecord.count + ")");
            } else {
                record_title.setText(context.getString(R.string.multi_call));
            }
            record_desc.setText(member);
        } else {

            // For other types, the outgoing icon shows only when the user created the record;
            // otherwise the icon is hidden.
            if (userId.equals(phoneRecord.createId)) {
                inOut.setText(R.string.icon_font_bochudianhua);
                inOut.setVisibility(View.VISIBLE);
            } else {
                inOut.setVisibility(View.GONE);
                if (phoneRecord.duration <= 0) {
                    record_title.setTextColor(context.getResources().getColor(R.color.s_red_color));
                }
            }
        }

        // This check covers every type, group calls included, so any record not created by the
        // user with zero or negative duration gets a red title.
        if (!userId.equals(phoneRecord.createId)) {
            if (phoneRecord.duration <= 0) {
                record_title.setTextColor(context.getResources().getColor(R.color.s_red_color));
            }
        }
        // For single meetings, the peer's name replaces the title, and the department is shown, or
        // the phone when the department is empty; nothing changes if there is no peer.
        if (phoneRecord.isSingleMeeting()) {
            PhoneMemberVo memberVo = phoneRecord.getP2pMember();
            if (memberVo != null) {
                if(phoneRecord.count > 1) {
                    record_title.setText(memberVo.getDisplayName() + "(" + phoneRecord.count + ")");
                } else {
                    record_title.setText(memberVo.getDisplayName());
                }
                if (TextUtils.isEmpty(phoneRecord.department)) {
                    record_desc.setText(memberVo.getPhone());
                } else {
                    record_desc.setText(phoneRecord.department);
                }
            }
        }
        record_time.setText(DateFormatUtils.formatTime(phoneRecord.time));
        // onClick reads this tag to find which record was tapped.
        icon.setTag(position);
        icon.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_record_icon:
                int pos = (Integer) v.getTag();
                PhoneRecordVo record = dataList.get(pos);
                // The detail screen gets 1 when the user created the call or when it had a
                // positive duration, and 0 otherwise; for example, a call created by someone else
                // with duration 0 passes 0.
                boolean isOut = userId.equals(record.createId) ? true : (record.duration > 0 ? true : false);
                RecordDetailActivity.start(context, record, true, isOut ? 1 : 0);
                break;
        }

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<PhoneRecordVo> getRecords() {
        return dataList;
    }

}
