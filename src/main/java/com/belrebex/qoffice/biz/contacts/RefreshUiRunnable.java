/*
 * Forms the UI-thread half of the invite list refresh. It hides progress and replaces contactList
 * with the loaded list. It then re-enables the switch view and redraws the letter bar and the
 * list.
 */
package com.belrebex.qoffice.biz.contacts;

class RefreshUiRunnable implements Runnable {
    final RefreshRunnable refreshRunnable;

    RefreshUiRunnable(RefreshRunnable refreshrunnable) {
        refreshRunnable = refreshrunnable;
    }

    @Override
    public void run() {
        refreshRunnable.callback.activity.dismissProgress();
        // Clearing first means a null or empty load leaves an empty list instead of the previous
        // rows.
        refreshRunnable.callback.activity.contactList.clear();
        refreshRunnable.callback.activity.mSwichView.setEnabled(true);
        if (refreshRunnable.list != null && refreshRunnable.list.size() > 0) {
            refreshRunnable.callback.activity.contactList.addAll(refreshRunnable.list);
        }
        refreshRunnable.callback.activity.mLetterView.invalidate();
        // notifyDataSetChanged comes after contactList is refilled so the adapter shows the new
        // contents.
        refreshRunnable.callback.activity.adapter.notifyDataSetChanged();
    }
}
