/*
 * Expandable list adapter that groups a flat contact list by group name and shows each group as a
 * header with its contacts beneath. The constructor builds a map from group name to contacts plus
 * a list of keys, and every position-based getter resolves a group position through that key list
 * into the map. Each child row binds avatar, name and phone, and tags its call and message icons
 * with a Bundle that onClick reads to start a dial or SMS intent.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.protocol.login.ContactInfo;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ContactListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

	/**
	 * Group name to its contacts, kept in input order within each group.
	 */
	private HashMap<String, ArrayList<ContactInfo>> childrenByGroup;
	private LayoutInflater inflater;
	/**
	 * Group names in the map's key iteration order; this order decides group positions.
	 */
	private ArrayList<String> groupKeys;
	/**
	 * Kept for starting the call and SMS intents in onClick.
	 */
	private Context context;

	/**
	 * 按分组名把联系人归组
	 */
	public ContactListAdapter(Context context, ArrayList<ContactInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		childrenByGroup = new HashMap<String, ArrayList<ContactInfo>>();
		ArrayList<ContactInfo> child = new ArrayList<ContactInfo>();
		// An empty input list leaves no groups, so getGroupCount returns 0.
		for (int i = 0; i < list.size(); i++) {
			// A missing group gets a fresh list; an existing group is appended to, and the put in
			// the else branch stores the same list object that is already in the map.
			if (childrenByGroup.get(list.get(i).getGroupName()) == null) {
				Log.v("tag", "a");
				child = new ArrayList<ContactInfo>();
				child.add(list.get(i));
				childrenByGroup.put(list.get(i).getGroupName(), child);
			} else {
				Log.v("tag", "b");
				child = childrenByGroup.get(list.get(i).getGroupName());
				child.add(list.get(i));
				childrenByGroup.put(list.get(i).getGroupName(), child);
			}
		}
		groupKeys = new ArrayList<String>();
		// HashMap key order is not the input order, so groups may appear in any order.
		Iterator<String> iterator = childrenByGroup.keySet().iterator();
		while (iterator.hasNext()) {
			groupKeys.add(iterator.next());
		}
	}

	@Override
	public int getGroupCount() {
		return groupKeys.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childrenByGroup.get(groupKeys.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupKeys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childrenByGroup.get(groupKeys.get(groupPosition)).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids combine both positions, e.g. group 2, child 5 gives 205; they stay distinct
		// only while each group has fewer than 100 children.
		return groupPosition * 100 + childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids come from positions, which shift when the data changes, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		// Rows are recycled: a row is inflated and its holder stored as the tag only when no
		// convertView is given.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_loginnopremisson_itemtitle, null);
			holder.title = (TextView) convertView.findViewById(R.id.alit_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.title.setText(getGroup(groupPosition).toString());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_loginnopremisson_item, null);
			holder.avatar = (AvatarImageView) convertView.findViewById(R.id.ali_head);
			holder.name = (TextView) convertView.findViewById(R.id.ali_name);
			holder.phone = (TextView) convertView.findViewById(R.id.ali_telphone);
			holder.callIcon = (ImageView) convertView.findViewById(R.id.ali_phoneicon);
			holder.messageIcon = (ImageView) convertView.findViewById(R.id.ali_mmessageicon);
			holder.divider = convertView.findViewById(R.id.alpi_line);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		ContactInfo contact = (ContactInfo) getChild(groupPosition, childPosition);
		
		holder.avatar.setVisibility(View.VISIBLE);
		holder.avatar.setTextSize(13);
		holder.avatar.setAvatar(contact.getName(), null);
		holder.name.setText(contact.getName());
		holder.phone.setText(contact.getPhone());
		
		// The divider shows after every child except the last of a group, and also after the last
		// child of the final group; e.g. with 3 groups, the last child of group 2 shows it and the
		// last child of group 0 hides it.
		if(isLastChild){
			if(groupPosition==(groupKeys.size()-1)){
				holder.divider.setVisibility(View.VISIBLE);
			}else{
				holder.divider.setVisibility(View.GONE);
			}
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}

		// New bundles are set on every bind, so a recycled row's icons carry the current contact's
		// phone.
		Bundle callBundle = new Bundle();
		callBundle.putString("phone", contact.getPhone());
		callBundle.putString("type", "typephone");
		holder.callIcon.setTag(callBundle);
		// The adapter itself listens to both icons; the bundle's type decides the action.
		holder.callIcon.setOnClickListener(this);
		
		Bundle messageBundle = new Bundle();
		messageBundle.putString("phone", contact.getPhone());
		messageBundle.putString("type", "message");
		holder.messageIcon.setTag(messageBundle);
		holder.messageIcon.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; only the icons react to taps.
		return false;
	}

	class GroupViewHolder {
		TextView title;
	}

	class ChildViewHolder {
		AvatarImageView avatar;
		TextView name;
		TextView phone;
		ImageView callIcon;
		ImageView messageIcon;
		View divider;
	}
	
	@Override
	public void onClick(View v) {
		// Only icons tagged in getChildView are wired to this listener, so the tag is a Bundle
		// holding type and phone.
		Bundle callBundle = (Bundle) v.getTag();
		String type = callBundle.getString("type");
		String phone = callBundle.getString("phone");
		if(type.equals("typephone")){
			Intent intent2 = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer.
			intent2.setAction(Intent.ACTION_CALL);
			intent2.setData(Uri.parse("tel:"+phone));
			context.startActivity(intent2);
		}
		if(type.equals("message")){
			// smsto: opens a messaging app addressed to the number.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));
			context.startActivity(smsIntent);
		}
		
	}

}
