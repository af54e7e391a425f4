/*
 * Shows a list of replies, each row with an avatar, the attender name, a formatted reply time and
 * the reply text. getView inflates a row only when no recycled view is given, and keeps that row's
 * child views in a ViewHolder stored as the view's tag. bindView then fills whichever row the
 * shared holder field points to, so holder must be set before each bindView call.
 */
package com.belrebex.qoffice.biz.note.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.vo.youban.ReplayListVo;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

import java.util.List;

public class ReplayListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored as given, not copied; getCount, getItem and bindView all read it directly.
	 */
	private List<ReplayListVo> replies;
	private LayoutInflater inflater;
	/**
	 * Shared between getView and bindView: bindView takes no view argument and writes into
	 * whichever holder was last assigned here.
	 */
	ViewHolder holder;

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id stays valid only while the list order is
		// unchanged.
		return position;
	}

	public ReplayListAdapter(Context context, List<ReplayListVo> replies) {
		this.context = context;
		this.replies = replies;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_replay_listitem,
					null, false);
			holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_image);
			holder.hostName = (TextView) convertView.findViewById(R.id.host_name);
			holder.releaseTime = (TextView) convertView.findViewById(R.id.release_time);
			holder.replayContent = (TextView) convertView.findViewById(R.id.replay_content);
			bindView(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			bindView(position);
		}

		return convertView;
	}

	private void bindView(int position) {
		holder.avatar.loadAvatar(replies.get(position).attenderName, String.valueOf(replies.get(position).uid));
		holder.hostName.setText(replies.get(position).attenderName);
		// When gmtReply is null or empty, the time view is not written at all.
		if (!TextUtils.isEmpty(replies.get(position).gmtReply)) {
			holder.releaseTime.setText(DateFormatUtils.formatTime(replies.get(position).gmtReply));
		}
		holder.replayContent.setText(replies.get(position).content);
	}

	static class ViewHolder {
		TextView hostName;
		TextView releaseTime;
		TextView replayContent;
		com.belrebex.qoffice.widget.AvatarImageView avatar;
	}

}
