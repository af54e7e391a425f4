/*
 * Row holder that shows only the raw gmtCreate string of an AnnouncementVo. createView must run
 * first to find the text view. bind casts unconditionally, so an item of another type throws
 * ClassCastException.
 */
package com.belrebex.qoffice.biz.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.uban.R;

public class AnnouncementTimeItem<T> extends AnnouncementItem<T> {

    private TextView timeView;
    public AnnouncementTimeItem(Context context){
        super(context);
    }
    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_announcement_time, null, false);
        timeView = (TextView) view.findViewById(R.id.time);
        return view;
    }

    @Override
    public void bind(T t, int position) {
        timeView.setText(((AnnouncementVo)t).gmtCreate);
    }
}
