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
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }
}
