/*
 * Shows multi-party call records as list rows and passes taps and long presses back to the owner
 * through ItemClickListener. The adapter holds the caller's list by reference, so the owner edits
 * that list and then calls notifyDataSetChanged. Each row shows every member's name, turned red
 * when the record is unread. Both the call button and the row send the first member's name and id
 * plus the whole member list.
 */
package com.belrebex.qoffice.biz.umeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.a.r;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class QueryListViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	/**
	 * The same list object the owner passed in. A null list counts as zero rows.
	 */
	private List<PhoneRecordVo> beanList;
	ItemClickListener itemClickListener;;

	public QueryListViewAdapter(final Context context, List<PhoneRecordVo> list, ItemClickListener listener) {
		this.beanList = list;
		this.context = context;
		this.itemClickListener = listener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * clickItem receives the first member's display name and user id, all members, and a flag.
	 * longClickItem receives the row position.
	 */
	interface ItemClickListener {
		void clickItem(String name, String transCode, ArrayList<PhoneMemberVo> getFriendEntityList, boolean canTalk);
		void longClickItem(int position);
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView is never asked for a row.
		return beanList != null ? beanList.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their views in a ViewHolder set as the tag, so findViewById runs only
		// when a row is first inflated.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.query_umeet_lsitview_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.btnCallDetail =  convertView.findViewById(R.id.btnToCall);
			holder.callAgain = (RelativeLayout)convertView.findViewById(R.id.call_again);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhoneRecordVo umeet = beanList.get(position);
		// Shows all member names, separated
		holder.tvName.setText(getTwoMemberName(position));
		// Both branches set the colour. Without the else, a recycled row that had shown an unread
		// record would stay red.
		if(beanList.get(position).isUnread()){
			holder.tvName.setTextColor(context.getResources().getColor(R.color.s_red_color));
		}
		else{
			holder.tvName.setTextColor(context.getResources().getColor(R.color.phone_record_title_color));
		}
		// The record's time is passed through r.a before it is shown.
		holder.tvTime.setText(r.a(umeet.time));
		// Listeners are replaced on every bind so that a recycled row acts on its current record.
		// umeet is final so the inner classes can capture it.
		holder.btnCallDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.clickItem(umeet.umeetMembers.get(0).getDisplayName(), umeet.umeetMembers.get(0).getUserId(), 
						umeet.getUmeetMembers(), true);
			}
		});
		// The row area repeats the call button's action.
		holder.callAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.clickItem(umeet.umeetMembers.get(0).getDisplayName(), umeet.umeetMembers.get(0).getUserId(), 
						umeet.getUmeetMembers(), true);
			}
		});
		holder.callAgain.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				itemClickListener.longClickItem(position);
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
		return convertView;
	}
	class ViewHolder {
		public TextView tvName;
		public TextView tvTime;
		public View btnCallDetail;
		public RelativeLayout callAgain;
	}
	
	/**
	 * index counts the names already appended, so a separator goes only between names. For
	 * example, members A, B and C give "A、B、C". An empty member list gives "".
	 */
	private String getTwoMemberName(int position){
		StringBuilder sb = new StringBuilder();
		ArrayList<PhoneMemberVo> list = beanList.get(position).umeetMembers;
		int index=0;
		for (PhoneMemberVo umeetMemberEntity : list) {
			sb.append(umeetMemberEntity.getDisplayName());
			index++;
			if(index<list.size()){
				sb.append("、");
			}
		}
		return sb.toString();
	}
	private String getString(int resId) {
		return context.getResources().getString(resId);
	}
}
