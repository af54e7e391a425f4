/*
 * Builds and fills the standard announcement row. createView inflates the layout and caches its
 * text views. bind runs for every shown or recycled row and writes the title, attachment count,
 * time line and date divider from an AnnouncementVo. Items of any other type are left untouched.
 */
package com.belrebex.qoffice.biz.announcement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrebex.framework.vo.youban.AnnouncementVo;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;

public class AnnouncementFullItem<T> extends AnnouncementItem<T> {
    public  TextView titleView; // 标题
    public  TextView contentIntroView; // 内容简介
    public  TextView timeView; // 日期
    public  TextView readMoreView; // 全文链接
    public  TextView dividerTimeView; // 时段分割条
    public  TextView attachmentCountView; // 附件数

    Context itemContext;

    public AnnouncementFullItem(Context context) {
        super(context);
        itemContext = context;
    }

    @Override
    public View createView() {

        // 布局文件
        View view = LayoutInflater.from(itemContext).inflate(R.layout.adapter_annnouncement, null, false);
        titleView = (TextView) view.findViewById(R.id.annou_title);
        attachmentCountView = (TextView) view.findViewById(R.id.attachment_count);
        timeView = (TextView) view.findViewById(R.id.time);
        dividerTimeView = (TextView) view.findViewById(R.id.divider_time);
        readMoreView = (TextView) view.findViewById(R.id.read_more);
        contentIntroView = (TextView) view.findViewById(R.id.annoument_content_intro);
        return view;
    }

    @Override
    public void bind(T t, int position) {
        if (t instanceof AnnouncementVo){
            // Concatenating with an empty string makes a null title display as the text null.
            titleView.setText("" + ((AnnouncementVo) t).title);
            // Visibility is reset first because a recycled row may still be hidden from an earlier
            // item.
            attachmentCountView.setVisibility(View.VISIBLE);
            if (((AnnouncementVo) t).attachmentCount > 0) {
                // A count of 3 fills the format string with 3; a count of zero hides the view.
                attachmentCountView.setText(String.format(itemContext.getResources().getString(R.string.anno_attachment_count), ((AnnouncementVo) t).attachmentCount));
            } else {
                attachmentCountView.setVisibility(View.GONE);
            }

            timeView.setText(itemContext.getString(R.string.guanliyuan) + DateUtils.formatMinute(((AnnouncementVo) t).gmtCreate));
            // gmtCreate is formatted to minutes for the time line and parsed separately to a long
            // for the date divider.
            long d = DateUtils.parseSecondsOrZero(((AnnouncementVo) t).gmtCreate);
            dividerTimeView.setText(DateFormatUtils.formatDate(d));
        }
    }


}
