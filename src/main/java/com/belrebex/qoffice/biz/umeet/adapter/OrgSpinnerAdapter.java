/*
 * Lists organisation names inside an OrgPopupWindow, as one text row per string. On each bind the
 * adapter fetches the current selection listener from the popup and attaches an
 * OrgSpinnerItemClickListener that captures the row position. A tap stores that position in
 * selectedPosition, dismisses the popup and then calls the listener.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.biz.umeet.OrgPopupWindow;
import com.belrebex.uban.R;

import java.util.List;

public class OrgSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    /**
     * Package-visible, like selectedPosition and popupWindow, so OrgSpinnerItemClickListener can
     * use them on a tap.
     */
    OnItemClickListener listener;
    int selectedPosition;
    OrgPopupWindow popupWindow;

    @Override
    public int getCount() {
        // Unlike the other adapters here, there is no null check, so items must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public OrgSpinnerAdapter(OrgPopupWindow popupWindow, Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.popupWindow = popupWindow;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Re-read on every bind, so a listener set on the popup after construction is used by the
        // rows bound afterwards.
        listener = popupWindow.getSelectionListener();

        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            view = View.inflate(context, R.layout.orgspinner_list_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView)view.findViewById(R.id.tv_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }
        holder.textView.setText(items.get(position));

        // A new listener per bind keeps a recycled row's click tied to the position it now shows.
        view.setOnClickListener(new OrgSpinnerItemClickListener(this, position, convertView));
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private class ViewHolder {
        public TextView textView;
    }
}
