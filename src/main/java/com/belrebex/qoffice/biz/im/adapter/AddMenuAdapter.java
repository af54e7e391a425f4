/*
 * Adapter for the add panel's grid. Three parallel arrays give, per index, a font icon, a colour
 * resource and a title, and each cell is the inflated menu item filled from them.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;

/**
 * The entries of the chat's add panel: icon, its colour and title at the same index. An item is
 * its icon, which tells the entries apart.
 */
public class AddMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Each array must be at least as long as titles, since the count comes from titles and getView
     * indexes all three arrays at the same position.
     */
    private final Integer[] icons;
    private final Integer[] colors;
    private final String[] titles;

    public AddMenuAdapter(Context context, Integer[] icons, Integer[] colors, String[] titles) {
        this.context = context;
        this.icons = icons;
        this.colors = colors;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Integer getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.chat_add_menu_item, null);
        FontIcon icon = (FontIcon) view.findViewById(R.id.chat_add_icon);
        icon.setText(icons[position]);
        // colors holds resource ids, resolved to a colour value on every bind.
        icon.setTextColor(context.getResources().getColor(colors[position]));
        ((TextView) view.findViewById(R.id.chat_add_title)).setText(titles[position]);
        return view;
    }
}
