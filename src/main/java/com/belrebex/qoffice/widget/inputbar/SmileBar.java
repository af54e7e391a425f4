/*
 * Builds one clickable ImageView per drawable id, tags each with its index and tracks the selected
 * index. onClick highlights the tapped tab and notifies the listener only when the index changes.
 * setCurSelectedItem only repaints and never notifies.
 */
package com.belrebex.qoffice.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The row of emoji group tabs under the emoji panel: one image per group, the current one
 * highlighted; a tap reports the group's index.
 */
public class SmileBar extends LinearLayout implements View.OnClickListener {

    private OnSmileSelectListener smileSelectListener;
    private int curSelectedItem;

    public SmileBar(Context context) {
        this(context, null);
    }

    public SmileBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setResIds(int[] resIds) {
        removeAllViews();
        // Each tab is 48 dp wide and full height; at density 2 that is 96 px with 19 px padding
        // (96 / 5).
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = size / 5;
        for (int i = 0; i < resIds.length; i++) {
            ImageView item = new ImageView(getContext());
            item.setImageResource(resIds[i]);
            item.setPadding(padding, padding, padding, padding);
            // onClick reads this index tag back.
            item.setTag(i);
            item.setOnClickListener(this);
            addView(item, new LayoutParams(size, LayoutParams.MATCH_PARENT));
        }
        // A new set of tabs always starts with the first one highlighted, and the listener is not
        // notified.
        setCurSelectedItem(0);
    }

    public void setCurSelectedItem(int index) {
        curSelectedItem = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The selected tab gets light grey and the others a transparent background; an
            // out-of-range index highlights none but is still stored.
            getChildAt(i).setBackgroundColor(i == index ? 0xFFE6E6E6 : 0);
        }
    }

    public void setSmileSelectListener(OnSmileSelectListener listener) {
        this.smileSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Tapping the tab that is already selected does nothing.
        if (index != curSelectedItem) {
            setCurSelectedItem(index);
            if (smileSelectListener != null) {
                smileSelectListener.onSmileSelected(index);
            }
        }
    }

    public interface OnSmileSelectListener {
        void onSmileSelected(int index);
    }
}
