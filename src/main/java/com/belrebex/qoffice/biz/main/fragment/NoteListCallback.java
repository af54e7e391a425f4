/*
 * Receives one page of notes for the note fragment and merges it into the fragment's list, using a
 * sequence token so replies from superseded requests are ignored. onBegin takes a token from
 * fragment.nextSeq, and onNotesLoaded and onEnd act only while that token still equals
 * fragment.requestSeq, so onBegin must run before the result arrives. A zero offset replaces the
 * list and any other offset appends. The merged list is then re-sorted with
 * NoteUtils.noteComparator, and the footer is set from the page size.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.biz.note.NoteUtils;
import com.belrebex.uban.R;

import java.util.Collections;
import java.util.List;

class NoteListCallback extends SimpleCallback {
    final NoteFragment fragment;

    /**
     * Offset the request was made with; 0 marks a first page or a refresh.
     */
    final long offset;

    /**
     * Stays 0 until onBegin runs.
     */
    public long requestToken;

    NoteListCallback(NoteFragment fragment, Context context, long offset) {
        super(context);
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    protected void onDataSuccess(Object data) {
        onNotesLoaded((List<NoteVo>) data);
    }

    protected void onNotesLoaded(List<NoteVo> result) {
        // If a newer request has moved requestSeq on, the tokens differ and this stale page is
        // dropped entirely.
        if (requestToken == fragment.requestSeq) {
            // Footer by page size: 20 or more shows the spinner and the load-more text with
            // hasMore false; 6 to 19, e.g. 12, shows the no-more-data text; 0 to 5 hides both
            // footer views. The last two cases set hasMore true.
            if (result.size() < 20) {
                if (result.size() > 5) {
                    fragment.hasMore = true;
                    fragment.footerProgressBar.setVisibility(View.GONE);
                    fragment.footerContentView.setVisibility(View.VISIBLE);
                    fragment.footerContentView.setText(fragment.getText(R.string.no_more_data));
                } else {
                    fragment.hasMore = true;
                    fragment.footerProgressBar.setVisibility(View.GONE);
                    fragment.footerContentView.setVisibility(View.GONE);
                }
            } else {
                fragment.hasMore = false;
                fragment.footerProgressBar.setVisibility(View.VISIBLE);
                fragment.footerContentView.setVisibility(View.VISIBLE);
                fragment.footerContentView.setText(fragment.getText(R.string.load_more));
            }
            // Clearing only on offset 0 lets a refresh replace the old notes while later pages
            // append to them.
            if (offset == 0) {
                fragment.notes.clear();
                // 清空并重新当前loader的数据
            }

            fragment.notes.addAll(result);
            // Sorting the whole list after each merge orders it by the comparator rather than by
            // arrival.
            Collections.sort(fragment.notes, NoteUtils.noteComparator);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors are ignored, and the list and footer keep their previous state.
     */
    @Override
    protected void onDataException(int errorCode, String message) {
    }

    @Override
    public void onBegin() {
        requestToken = fragment.nextSeq();
    }

    @Override
    public void onEnd() {
        // Only the newest request resets the refresh state, so an older request that ends late
        // does not reset it while a newer one is still running.
        if (requestToken == fragment.requestSeq) {
            fragment.resetRefreshState();
        }
    }

}
