/*
 * Contract between DragGridView and its adapter for reordering during a drag.
 */
package com.belrebex.qoffice.biz.main.view;

/**
 * An adapter whose first getAppCount items DragGridView lets the user reorder by dragging.
 */
public interface DraggableAdapter {

    /** Moves the item at dragPosition to entering. */
    void moveItem(int dragPosition, int entering);

    /** The item being dragged, or -1 when a drag ends. */
    void setEditPosition(int position);

    /**
     * Items from 0 up to this count can be dragged and can be dropped onto.
     */
    int getAppCount();
}
