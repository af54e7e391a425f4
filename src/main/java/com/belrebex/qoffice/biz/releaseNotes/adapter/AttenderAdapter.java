/*
 * Adapts a list of attenders to grid cells that show each attender's name and an avatar built from
 * the name and uid. Cells are recycled through a ViewHolder kept in the view tag, so findViewById
 * runs only when a new cell is inflated. Both the new and the recycled branch rebind the name and
 * avatar for the requested position.
 */
package com.belrebex.qoffice.biz.releaseNotes.adapter;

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

public class AttenderAdapter extends BaseAdapter {

    private Context                 context;

    private LayoutInflater          inflater;

    /**
     * The caller's list is held by reference, so the caller's changes show here after
     * notifyDataSetChanged.
     */
    private List<AttenderListVo> attenders;
    

    public AttenderAdapter(Context context ,List<AttenderListVo> attenders) {
        this.context = context;
        this.attenders = attenders;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return attenders.size();
    }

    @Override
    public Object getItem(int position) {
        return attenders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
            // With a null root and attachToRoot false, the cell gets no layout params here; the
            // grid supplies default ones when it adds the cell.
            convertView = inflater.inflate(R.layout.adapter_note_confirm_gridview_item, null, false);
            holder.avatar = (AvatarImageView) convertView.findViewById(R.id.head_image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.name.setText(attenders.get(position).name);
            // uid is turned into its decimal string form for setAvatar.
            holder.avatar.setAvatar(attenders.get(position).name, String.valueOf(attenders.get(position).uid));
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        	holder.name.setText(attenders.get(position).name);
        	holder.avatar.setAvatar(attenders.get(position).name, String.valueOf(attenders.get(position).uid));
        }
        
        return convertView;
    }
    
    
    static class ViewHolder{
    	AvatarImageView avatar;
    	TextView name;
    }
}
