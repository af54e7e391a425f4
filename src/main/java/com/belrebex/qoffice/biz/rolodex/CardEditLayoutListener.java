/*
 * Runs on every global layout pass of the card edit screen. It refreshes the scroll fields that
 * the activity shares and keeps the header placeholder as tall as the header.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class CardEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActCardEditActivity activity;

    CardEditLayoutListener(ActCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.handleScroll(activity.scrollView.getScrollY());
        // maxScrollY is the content height minus the visible height, e.g. 2000 px of content in an
        // 800 px view gives 1200.
        activity.maxScrollY = activity.scrollView.computeVerticalScrollRange() - activity.scrollView.getHeight();

        activity.headerHeight = activity.headerView.getHeight();

        // 占位视图与头部视图保持同高
        ViewGroup.LayoutParams layoutParams = activity.headerPlaceholder.getLayoutParams();
        // Params are set only when the height differs; setting them on every pass would request
        // another layout and fire this listener again.
        if (layoutParams.height != activity.headerView.getHeight()) {
            layoutParams.height = activity.headerView.getHeight();
            activity.headerPlaceholder.setLayoutParams(layoutParams);
        }
    }
}
