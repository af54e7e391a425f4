/*
 * Adapts a caller-owned list of SelectorItem to a grid of thumbnails with check boxes. The list is
 * kept by reference, so its owner changes it and then calls notifyDataSetChanged. Each getView
 * call reloads the thumbnail from the item's file, asks the ItemFilter whether to show a check,
 * and sets new click listeners bound to that position and item.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.belrebex.qoffice.biz.selector.support.SelectorItem;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

/**
 * Grid of media to pick. The check reports to the check listener; a tap on the picture reports
 * to the click listener, or without one (mode 0) toggles the check too. Which items are checked
 * comes from the ItemFilter.
 */
public class MediaSelectAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SelectorItem> items;
    /**
     * Must be non-null: the check box always calls it, and picture taps fall back to it.
     */
    private final OnItemCheckListener checkListener;
    private final OnItemClickListener clickListener;
    private final int mode;
    private ItemFilter itemFilter;

    public MediaSelectAdapter(Context context, List<SelectorItem> items, OnItemCheckListener checkListener,
                              OnItemClickListener clickListener, int mode) {
        inflater = LayoutInflater.from(context);
        // The list is kept, not copied, so getCount and getView see the caller's list as it is at
        // each call.
        this.items = items;
        this.checkListener = checkListener;
        this.clickListener = clickListener;
        this.mode = mode;
    }

    public void setItemFilter(ItemFilter itemFilter) {
        this.itemFilter = itemFilter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SelectorItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every property and listener below is set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_media_select, parent, false);
        }
        final SelectorItem item = items.get(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.media_image);
        image.setImageURI(Uri.fromFile(new File(item.getPath())));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.media_check);
        // A single pick (mode 1) has no checks.
        check.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        // With no filter set, nothing shows as checked.
        check.setChecked(itemFilter != null && itemFilter.isSelected(item));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkListener.onItemCheck(position, item);
            }
        });
        // A picture tap goes to the click listener when there is one and otherwise toggles through
        // the check listener. In mode 0, tapping the picture therefore does the same as tapping
        // the box.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, item);
                } else {
                    checkListener.onItemCheck(position, item);
                }
            }
        });
        return convertView;
    }

    public interface ItemFilter {
        boolean isSelected(SelectorItem item);
    }

    public interface OnItemCheckListener {
        void onItemCheck(int position, SelectorItem item);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SelectorItem item);
    }
}
