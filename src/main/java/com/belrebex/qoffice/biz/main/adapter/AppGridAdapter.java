/*
 * Backs a four-column app grid that supports drag reordering. getCount pads the item count up to
 * whole rows, and getView blanks both the padding cells and the cell being dragged. Through the
 * DraggableAdapter methods, moveItem shifts entries in the data list and setEditPosition marks the
 * dragged cell; passing -1 ends the drag and sends the new app id order to the app center manager.
 * A final entry of type 4 is held at the end and left out of getAppCount.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.appcenter.AppInfo;
import com.belrebex.qoffice.biz.main.view.DraggableAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppGridAdapter extends BaseListAdapter<AppInfo> implements DraggableAdapter {

    public static final int COLUMN_COUNT = 4;
    /**
     * Position of the cell being dragged, which getView leaves blank; -1 means no drag is in
     * progress.
     */
    private int dragPosition = -1;

    /**
     * Padding positions past the data return null, through getAppInfo.
     */
    @Override
    public Object getItem(int position) {
        return getAppInfo(position);
    }

    public AppGridAdapter(Context context, List<AppInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_info_item, null);
        }
        SimpleDraweeView iconView = ViewHolderUtils.get(convertView, R.id.app_icon);
        TextView nameView = ViewHolderUtils.get(convertView, R.id.app_name);
        TextView descView = ViewHolderUtils.get(convertView, R.id.app_desc);
        ImageView dotView = ViewHolderUtils.get(convertView, R.id.app_dot);
        View dotNewView = ViewHolderUtils.get(convertView, R.id.app_dot_new);
        View itemView = ViewHolderUtils.get(convertView, R.id.item_view);
        View lineView = ViewHolderUtils.get(convertView, R.id.line);
        // Cells in the last column (positions 3, 7, 11 and so on) hide their separator line.
        if (position % COLUMN_COUNT == COLUMN_COUNT - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // The dragged cell is left blank, and so are the padding cells past the end of the data.
        if (position == dragPosition) {
            itemView.setVisibility(View.INVISIBLE);
        } else if (position >= dataList.size()) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            AppInfo appInfo = dataList.get(position);
            nameView.setText(appInfo.getName());
            descView.setText(appInfo.getDesc());
            if (ServiceManager.getInstance().getAppCenterManager().isShowAppDot(appInfo.getAppId())) {
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(appInfo.getIcon())) {
                iconView.setImageURI(Uri.parse(appInfo.getIcon()));
            }
            if (ServiceManager.getInstance().getAppCenterManager().isShowAppNew(appInfo.getAppId())) {
                dotNewView.setVisibility(View.VISIBLE);
            } else {
                dotNewView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        } else {
            // Pads the count to a full row: 6 apps leave remainder 2, so 2 blank cells are added
            // and the count is 8, while 8 apps stay at 8.
            int surplus = dataList.size() % COLUMN_COUNT;
            if (surplus == 0) {
                surplus = 0;
            } else {
                surplus = COLUMN_COUNT - surplus;
            }
            return surplus + dataList.size();
        }
    }

    public AppInfo getAppInfo(int position) {
        return position >= dataList.size() ? null : dataList.get(position);
    }

    @Override
    public void moveItem(int dragPosition, int entering) {
        // When the last entry has type 4, offset keeps it fixed at the end: entering is clamped to
        // size - 2 instead of size - 1.
        int offset = 0;
        if (dataList.get(dataList.size() - 1).getType() == 4) {
            offset = 1;
        }
        if (entering >= dataList.size() - 1 - offset) {
            entering = dataList.size() - 1 - offset;
        }
        // A drag position outside the list is ignored and the order stays unchanged.
        if (dragPosition < 0 || dragPosition >= dataList.size()) {
            return;
        }
        AppInfo dragInfo = dataList.get(dragPosition);
        // Adjacent swaps bubble the dragged entry to entering and shift the entries between by one
        // place. Dragging 1 to 3 swaps (1,2) then (2,3), so [A,B,C,D] becomes [A,C,D,B].
        if (dragPosition < entering) {
            for (int i = dragPosition; i < entering; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else if (dragPosition > entering) {
            for (int i = dragPosition; i > entering; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        // After the swaps the entry is already at entering; this set writes it there again.
        dataList.set(entering, dragInfo);
    }

    @Override
    public void setEditPosition(int position) {
        // Redraws so the newly dragged cell is blanked, or shown again when position is -1.
        dragPosition = position;
        notifyDataSetChanged();
        // -1 means the drag has ended, so the current order of all entries, including any final
        // type-4 entry, is saved through sequece.
        if (position == -1) {
            ServiceManager.getInstance().getAppCenterManager().sequece(getAppIds(dataList));
        }
    }

    public List<String> getAppIds(List<AppInfo> list) {
        List<String> ids = new ArrayList<>();
        // A null or empty list yields an empty id list.
        if (list != null && list.size() > 0) {
            for (AppInfo appInfo:list) {
                ids.add(appInfo.getAppId());
            }
        }
        return ids;
    }

    @Override
    public int getAppCount() {
        // Counts real apps only: five entries ending in a type-4 entry give 4.
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        if (dataList.get(dataList.size() - 1).getType() == 4) {
            return dataList.size() - 1;
        } else {
            return dataList.size();
        }
    }
}
