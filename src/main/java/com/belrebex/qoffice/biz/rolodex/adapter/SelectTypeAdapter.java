/*
 * Lists a fixed array of type names, one per row, and shows a check image on the row whose text
 * equals the selected type while hiding it on every other row.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.ViewHolderUtils;
import com.belrebex.uban.R;

public class SelectTypeAdapter extends BaseAdapter {

    private String[] items;
    private Context context;
    private LayoutInflater inflater;
    private String selectedType;

    public SelectTypeAdapter(Context context, String[] items, String selectedType) {
        this.context = context;
        this.items = items;
        this.selectedType = selectedType;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // getView indexes items directly and relies on the count being zero when the array is
        // null.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_type, null);
        }
        TextView type = (TextView) ViewHolderUtils.get(view, R.id.type);
        type.setText(items[i]);
        ImageView selected = (ImageView) ViewHolderUtils.get(view, R.id.select);
        // Visibility is set in both branches because a recycled row may still show the mark from
        // the row it displayed before; the selection is fixed at construction.
        if (selectedType.equals(items[i])) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }
        return view;
    }
}
