/*
 * Base for list row holders. create picks the subclass from a view type and returns null for any
 * type other than TYPE_TIME or TYPE_FULL. Callers must call createView before bind, because bind
 * writes into the views that createView found.
 */
package com.belrebex.qoffice.biz.announcement.adapter;

import android.content.Context;
import android.view.View;

public abstract class AnnouncementItem<T> {

    //时间类型
    public static final int TYPE_TIME = 0;
    //普通的
    public static final int TYPE_FULL = 1;
    protected Context context;

    public AnnouncementItem(Context context){
        this.context = context;
    }

    public static AnnouncementItem create(Context context, int type) {
        AnnouncementItem aa = null;
        switch (type) {
            case TYPE_TIME:
                aa = new AnnouncementTimeItem(context);
                break;
            case TYPE_FULL:
                aa = new AnnouncementFullItem(context);
                break;
        }
        return aa;
    }

    public abstract View createView();
    public abstract void bind(T t, int position);

}
