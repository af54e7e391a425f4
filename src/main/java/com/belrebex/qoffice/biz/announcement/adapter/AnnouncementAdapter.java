/*
 * Feeds the announcement list to a ListView and recycles rows by storing each row's
 * AnnouncementItem in the view tag, then rebinding it on reuse. The list is the caller's own
 * object, so changes show after notifyDataSetChanged.
 */
package com.belrebex.qoffice.biz.announcement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AnnouncementAdapter<T> extends BaseAdapter {
    private Context context;
    private ArrayList<T> items;

    public AnnouncementAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        T t = null;
        // Out-of-range positions return null rather than throwing.
        if (position >= 0 && position < items.size()) {
            t = items.get(position);
        }
        return t;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        //返回Item中View类型的个数
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the full layout; TYPE_TIME rows are never requested here.
        return AnnouncementItem.TYPE_FULL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementItem item ;
        if (convertView == null) {
            item = AnnouncementItem.create(context, getItemViewType(position));
            convertView = item.createView();
            convertView.setTag(item);
        }else {
            item = (AnnouncementItem) convertView.getTag();
        }
        // Unlike getItem, this reads the list without a range check.
        item.bind(items.get(position), position);
        return convertView;
    }
}
