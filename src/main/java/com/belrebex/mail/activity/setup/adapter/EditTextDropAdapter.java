/*
 * List adapter that shows a list of strings, one row each. The row whose text equals the selected
 * text gets a visible icon and a link color. Rows are inflated once and reused through a holder
 * kept in the view tag. Both setters replace their state and call notifyDataSetChanged, so the
 * list redraws after each call.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class EditTextDropAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows and getItemText returns null.
     */
    private ArrayList<String> items;
    private Context           context;
    /**
     * Compared by equals with each row's text; null highlights no row.
     */
    private String            selectedText; // 选中的text

    public EditTextDropAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedText(String selectedText) {

        this.selectedText = selectedText;

        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * Returns null when there is no list. A position outside 0 to size minus 1 throws from
     * ArrayList.get.
     */
    public String getItemText(int position) {

        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // stored in the tag. A recycled row reads its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.drop_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // items is read here without a null check; when it is null, getCount is 0, so no position
        // reaches this method.
        viewHolder.textTv.setText(items.get(position));
        // Both branches set visibility and color because a recycled row may still carry the
        // previous row's highlight.
        if (items.get(position).equals(selectedText)) {
            viewHolder.selectIv.setVisibility(View.VISIBLE);
            viewHolder.textTv.setTextColor(context.getResources().getColor(R.color.s_text_link_color));
        } else {
            viewHolder.selectIv.setVisibility(View.GONE);
            viewHolder.textTv.setTextColor(context.getResources().getColor(R.color.item_content_color));
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.address_tv)
        TextView textTv;
        @Bind(R.id.select_iv)
        FontIcon selectIv;

        /**
         * ButterKnife fills textTv and selectIv from the row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
