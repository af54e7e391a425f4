/*
 * Single choice among a SelectionController's item views. A click does nothing when selectable is
 * false or when it lands on the item already selected. Otherwise the loop gives the clicked item
 * the clicked background, records it as selectedIndex and calls onItemSelectListener, and gives
 * every other item the normal background.
 */
package com.belrebex.qoffice.widget;

import android.view.View;
import android.widget.TextView;

class SelectionClickListener
        implements View.OnClickListener {
    final SelectionController controller;

    SelectionClickListener(SelectionController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (this.controller.selectable) {
            // A view that is not in itemViews gives -1, so every item is drawn unselected while
            // selectedIndex keeps its old value.
            int index = this.controller.itemViews.indexOf(v);
            if (index != this.controller.selectedIndex) {
                for (int i = 0; i < this.controller.itemCount; i++) {
                    if (i == index) {
                        this.controller.setClickBackground((TextView) this.controller.itemViews.get(i));
                        this.controller.selectedIndex = i;
                        if (this.controller.onItemSelectListener != null) {
                            this.controller.onItemSelectListener.onItemSelected(v, i);
                        }
                    } else {
                        this.controller.setUnClickBackground((TextView) this.controller.itemViews.get(i));
                    }
                }
            }
        }
    }
}
