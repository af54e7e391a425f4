/*
 * Drives paging in NoteFragment. Each time the list is scrolled to its last item, it stops a
 * running pull-to-refresh indicator. When neither hasMore nor refreshPending is set, it then
 * requests the page after the last shown note and marks the request pending.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.widget.AbsListView;

import com.belrebex.framework.vo.youban.NoteVo;

class NoteScrollListener implements AbsListView.OnScrollListener {
    final NoteFragment fragment;

    NoteScrollListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reached the end of the list: load the page after the last shown note
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (this.fragment.refreshView.isRefreshing()) {
                this.fragment.refreshView.setRefreshing(false);
            }
            if ((!this.fragment.hasMore) && (!this.fragment.refreshPending)) {
                // With no notes the reference id stays 0; if the last note has refId 57,
                // loadNotes(57, true) is called.
                long refId = 0L;
                if (this.fragment.notes.size() > 0) {
                    refId = ((NoteVo) this.fragment.notes.get(this.fragment.notes.size() - 1)).refId;
                }
                // Set before loading so the scroll events that arrive during the request do not
                // start another one; paging stays blocked until it is cleared again.
                this.fragment.refreshPending = true;
                this.fragment.loadNotes(refId, true);
            }
        }
    }
}
