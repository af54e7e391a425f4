/*
 * Forwards gestures detected on a HorizontalListView to that view. Down and fling events go to the
 * view's own handlers. Scroll distances add to its pendingScrollX and then request a layout. Taps
 * and long presses are hit-tested against the visible children in screen coordinates to fire the
 * view's item listeners.
 */
package com.belrebex.qoffice.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	HorizontalListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The lock on the list view guards pendingScrollX against other code that synchronizes on
		// the same view, and requestLayout schedules the pass that sees the new offset.
		synchronized (listView) {
			listView.pendingScrollX += (int) distanceX;
		}
		listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		for (int index = 0; index < listView.getChildCount(); index++) {
			View child = listView.getChildAt(index);
			if (isTouchInView(e, child)) {
				if (listView.itemClickListener != null) {
					// The adapter position is leftViewIndex + 1 + child index; for example,
					// leftViewIndex 4 and the third child (index 2) give position 7.
					listView.itemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + index, listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				if (listView.itemSelectedListener != null) {
					listView.itemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + index, listView.adapter.getItemId(listView.leftViewIndex + 1 + index));
				}
				// Only the first child containing the touch fires listeners.
				break;
			}
		}
		return true;
	}

	@Override
    public void onLongPress(MotionEvent e) {
		int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (isTouchInView(e, child)) {
				if (listView.itemLongClickListener != null) {
					listView.itemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
				}
				break;
			}
		}
    }

	/**
	 * Both the event's raw coordinates and getLocationOnScreen are in screen space, so the list's
	 * own offset cancels out; Rect.contains excludes the right and bottom edges.
	 */
	private boolean isTouchInView(MotionEvent ev, View target) {
		Rect frame = new Rect();
		int []location = new int[2];
		target.getLocationOnScreen(location);
		int childLeft = location[0];
		int childRight = location[0] + target.getWidth();
		int childTop = location[1];
		int childBottom = location[1] + target.getHeight();
		frame.set(childLeft, childTop, childRight, childBottom);

		return frame.contains((int)ev.getRawX(), (int)ev.getRawY());
	}
}
