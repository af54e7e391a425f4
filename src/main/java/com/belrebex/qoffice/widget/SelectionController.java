/*
 * Turns a fixed list of TextViews into a single-choice group. The constructor copies the list,
 * gives every item one shared SelectionClickListener built on this controller, and paints each
 * item unselected. The click handling then works on the package-level fields and the two
 * background helpers.
 */
package com.belrebex.qoffice.widget;

import android.graphics.Color;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a row of TextViews act as one single-choice selector: a click selects that item, paints it
 * and reports it.
 */
public class SelectionController {

    /**
     * These fields are package-private, so other classes in this package, SelectionClickListener
     * among them, can read and change the selection state.
     */
    List<TextView> itemViews = new ArrayList<TextView>();
    int itemCount;
    /**
     * -1 means no item is selected yet.
     */
    int selectedIndex = -1;
    boolean selectable = true;
    OnItemSelectListener onItemSelectListener;
    private final int selectedColor;
    private final int normalColor;

    public SelectionController(List<TextView> items, int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // The list is copied, so later changes to the caller's list do not reach this group;
        // itemCount is fixed from this copy.
        itemViews.addAll(items);
        itemCount = itemViews.size();
        SelectionClickListener listener = new SelectionClickListener(this);
        for (TextView item : itemViews) {
            item.setOnClickListener(listener);
            setUnClickBackground(item);
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * The selected look is the selected colour behind white text; setUnClickBackground restores a
     * transparent background with the normal text colour.
     */
    void setClickBackground(TextView view) {
        view.setBackgroundColor(selectedColor);
        view.setTextColor(Color.WHITE);
    }

    void setUnClickBackground(TextView view) {
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setTextColor(normalColor);
    }

    public interface OnItemSelectListener {
        void onItemSelected(android.view.View view, int index);
    }
}
