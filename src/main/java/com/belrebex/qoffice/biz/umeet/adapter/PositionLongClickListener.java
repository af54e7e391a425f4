package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

class PositionLongClickListener implements View.OnLongClickListener {
    final PhoneRecordListAdapter adapter;
    final int position;

    PositionLongClickListener(PhoneRecordListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.listener.onPageSelected(position);
        // Returning false leaves the long press unconsumed, so further long-press handling on the
        // view can still run.
        return false;
    }
}
