/*
 * Adapts a list of replies to rows showing the replier's avatar and name, the formatted reply time
 * and the content. getView inflates or reuses a row and stores that row's ViewHolder in the shared
 * holder field. bindView then fills that holder from the reply at the given position, so the field
 * must be set before each bindView call.
 */
package com.belrebex.qoffice.biz.releaseNotes.adapter;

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

public class ReplayAdapter extends BaseAdapter {

    private Context					context;

    private LayoutInflater          inflater;

    private List<ReplayListVo>      replies;

    /**
     * Shared by getView and bindView. It points to the holder of the row being bound at that
     * moment, not to any fixed row.
     */
    ViewHolder						holder;

    public ReplayAdapter(Context context ,List<ReplayListVo> replies) {
        this.context = context;
        this.replies = replies;
        inflater = LayoutInflater.from(context);
    }
    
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
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_replay_listitem, null, false);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_image);
            holder.hostName  = (TextView) convertView.findViewById(R.id.host_name);
            holder.releaseTime  = (TextView) convertView.findViewById(R.id.release_time);
            holder.replyContent  = (TextView) convertView.findViewById(R.id.replay_content);
            
            bindView(position);
            convertView.setTag(holder);
        } else {
        	// A reused row's holder must be put back into the field before binding, or bindView
        	// would write into whichever row was bound last.
        	holder = (ViewHolder) convertView.getTag();
            bindView(position);
        }
        return convertView;
    }
    
    private void bindView(int position) {
    	holder.avatar.setAvatar(replies.get(position).attenderName,
                String.valueOf(replies.get(position).uid_));
    	holder.hostName.setText(replies.get(position).attenderName);
    	// The time is set only when gmtReply is non-empty. Otherwise the TextView is left
    	// unchanged, so a reused row keeps the time it last displayed.
    	if(!TextUtils.isEmpty(replies.get(position).gmtReply)){
    		 holder.releaseTime.setText(DateFormatUtils.formatTime(replies.get(position).gmtReply));
    	}
    	holder.replyContent.setText(replies.get(position).content);
	}
    
    static class ViewHolder{
    	AvatarImageView avatar;
    	TextView hostName ;
    	TextView releaseTime ;
    	TextView replyContent ;
    }
}
