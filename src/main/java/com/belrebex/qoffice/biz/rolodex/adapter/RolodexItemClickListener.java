/*
 * Forwards a tap on a rolodex row to the fragment's SearchAction with the row's card and its card
 * id, then asks the list adapter to redraw all rows.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.view.View;

import com.belrebex.framework.database.generator.RolodexInfo;

class RolodexItemClickListener implements View.OnClickListener {
    final RolodexListAdapter adapter;
    final RolodexInfo info;

    RolodexItemClickListener(RolodexListAdapter adapter, RolodexInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onClick(info, info.getCardId());
        adapter.notifyDataSetChanged();
    }
}
